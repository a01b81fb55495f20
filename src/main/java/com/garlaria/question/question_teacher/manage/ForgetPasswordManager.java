/*
 * Resets a password without a logged-in session by posting the mobile, the verification code, the
 * new password and a fixed UserType to a fixed service address. It returns the server's ResultType
 * and Message in a BaseEntry, or null when the reply cannot be parsed. No Cookie is read, so the
 * request carries no stored user id.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 类功能说明：找回密码
 */
public class ForgetPasswordManager extends AbstractManager<BaseEntry> {

    private Context mContext;

    private String name;
    private String key;
    private String newpwd;

    /**
     * The parameter order is name, newpwd, key while the fields are declared name, key, newpwd;
     * callers must pass the new password second and the code third.
     */
    public ForgetPasswordManager(Context context, String name, String newpwd, String key) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        mContext = context;

        this.name = name;
        this.newpwd = newpwd;
        this.key = key;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk signs mobile, code and timestamp with no separators, e.g. "123", "9999" and 1000 hash
        // "12399991000"; the new password is not part of the signature.
        params.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(name + key + timestamp)));
        params.add(new BasicNameValuePair("mobile", name));
        params.add(new BasicNameValuePair("code", key));
        params.add(new BasicNameValuePair("UserType", "1"));
        // The password is sent exactly as passed; no hashing happens in this class.
        params.add(new BasicNameValuePair("password", newpwd));
        CSInteraction csInteraction = CSInteraction.getInstance();
        return csInteraction.requestServerWithPost(context, "http://service.example/Account/ForgetPassWrod", params, false, true).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        BaseEntry entry = null;
        try {
            entry = new BaseEntry();
            JSONObject object = new JSONObject(json);
            // A non-zero ResultType is still returned as an entry, so callers distinguish success
            // by its value.
            entry.ResultType = object.getInt("ResultType");
            entry.Message = object.getString("Message");
        } catch (Exception e) {
            entry = null;
            e.printStackTrace();
        }
        return entry;
    }
}
