/*
 * Keeps values such as login details in one private SharedPreferences file named "cookie". Each
 * set overload writes a single key with commit, so the value is on disk before the call returns.
 * getShare exposes the same preferences for reading.
 */
package com.garlaria.question.question_teacher.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息等本地保存（SharedPreferences）
 */
public class Cookie {

    private static final String NAME = "cookie";

    private final SharedPreferences share;

    public Cookie(Context context) {
        share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Cookie getInstance(Context context) {
        // Builds a new wrapper on every call instead of caching one; every instance still reads
        // and writes the same file.
        return new Cookie(context);
    }

    public SharedPreferences getShare() {
        return share;
    }

    public void set(String key, String value) {
        share.edit().putString(key, value).commit();
    }

    public void set(String key, boolean value) {
        share.edit().putBoolean(key, value).commit();
    }

    public void set(String key, int value) {
        share.edit().putInt(key, value).commit();
    }

    public void set(String key, long value) {
        share.edit().putLong(key, value).commit();
    }

    public void set(String key, float value) {
        share.edit().putFloat(key, value).commit();
    }
}
