/*
 * Posts the stored user's new profile text to the teacher description update endpoint and returns
 * the server's ResultType and Message. getResponseString reads UserId from the Cookie's
 * SharedPreferences and signs uid and timestamp with User_MyMD5. parseJson wraps the reply in a
 * BaseEntry, or returns null on any JSON error. The local copy of the profile is not changed here.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 类功能说明：EditProfilesManager 修改个人简介
 */
public class EditProfilesManager extends AbstractManager<BaseEntry> {

    private Context mContext;
    /**
     * Profile text sent as "Profiles"; it is not part of the signature, so any text is accepted
     * here as given.
     */
    private String content;
    private Cookie mCookie;

    public EditProfilesManager(Context context, String content) {

        super(context);
        this.TAG = this.getClass().getSimpleName();
        mContext = context;

        this.content = content;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        // A missing UserId gives "", so both uid and the signed value start empty.
        String UserId = share.getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "" + UserId));
        Long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk is the MD5 of UserId followed directly by the timestamp digits, e.g. "42" and 1000
        // hash "421000".
        params.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("Profiles", content));
        CSInteraction csInteraction = CSInteraction.getInstance();
        return csInteraction.requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/Desc/Update"), params, false, true).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        BaseEntry entry = null;
        try {
            entry = new BaseEntry();
            JSONObject object = new JSONObject(json);
            // A missing key throws and becomes null below; callers must check for null before
            // reading ResultType.
            entry.ResultType = object.getInt("ResultType");
            entry.Message = object.getString("Message");
        } catch (Exception e) {
            entry = null;
            e.printStackTrace();
        }
        return entry;
    }
}
