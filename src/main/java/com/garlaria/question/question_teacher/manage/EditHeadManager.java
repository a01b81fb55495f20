/*
 * Sends a new avatar URL for the stored user to the change-data endpoint and reports back the
 * server's ResultType and Message. getResponseString takes UserId from the Cookie's
 * SharedPreferences, signs with an MD5 of UserId and timestamp, and posts uid, timestamp, tk, h
 * and a fixed appid. parseJson builds an EditHead, or returns null on any JSON error. Nothing from
 * the reply is stored locally.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.EditHead;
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
 * 类功能说明：EditHeadManager 修改头像
 */
public class EditHeadManager extends AbstractManager<EditHead> {

    private Context mContext;
    /**
     * Avatar address, sent under the "h" key.
     */
    private String url;
    private Cookie mCookie;

    public EditHeadManager(Context context, String url) {

        super(context);
        this.TAG = this.getClass().getSimpleName();
        mContext = context;

        this.url = url;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        // With no stored UserId this is "", and the request is sent with an empty uid.
        String UserId = share.getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "" + UserId));
        Long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk covers only UserId and timestamp, e.g. "42" and 1000 hash "421000"; the avatar URL is
        // not part of the signature.
        params.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("h", url));
        params.add(new BasicNameValuePair("appid", "13"));
        CSInteraction csInteraction = CSInteraction.getInstance();
        return csInteraction.requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Account/ChangeData"), params, false, true).responseString;
    }

    @Override
    protected EditHead parseJson(String json) {
        EditHead entry = null;
        try {
            entry = new EditHead();
            JSONObject object = new JSONObject(json);
            // getInt throws when ResultType is missing or not numeric, which yields null rather
            // than an entry with a default code.
            entry.ResultType = object.getInt("ResultType");
            entry.Message = object.getString("Message");
        } catch (Exception e) {
            entry = null;
            e.printStackTrace();
        }
        return entry;
    }
}
