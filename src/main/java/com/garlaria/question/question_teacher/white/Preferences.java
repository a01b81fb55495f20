/*
 * Stores the whiteboard account and token as strings in the app-private preference file "white".
 */
package com.garlaria.question.question_teacher.white;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlaria.question.question_teacher.MyAppLication;

/**
 * 白板（云信）帐号与 token 的本地保存
 */
public class Preferences {

    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    private static void saveString(String key, String value) {
        // commit writes synchronously and blocks the caller until the data is saved; its result is
        // ignored.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    private static SharedPreferences getSharedPreferences() {
        // Goes through the application instance, so it works without an activity.
        return MyAppLication.getInstance().getSharedPreferences("white", Context.MODE_PRIVATE);
    }
}
