/*
 * Sends a request to the /Teacher/Board/ChangeStates endpoint carrying the state code given at
 * construction, and reads the reply's ResultType and Message into a BaseEntry. getResponseString
 * reads the stored UserId from the Cookie preferences, signs it with the current time and posts
 * the form, and parseJson turns a reply text into the result.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.entity.AbstractManager;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyChangeStatesManage extends AbstractManager<BaseEntry> {
    Cookie mCookie = null;
    String uid;
    public int States;

    public MyChangeStatesManage(Context context, int States) {
        super(context);
        this.context = context;
        mCookie = new Cookie(context);
        this.States = States;
    }


    @Override
    protected String getResponseString(Bundle param) {
        try {
            SharedPreferences share = mCookie.getShare();
            // If no UserId is stored, the literal text "uid" is sent and signed; if reading the
            // preferences throws, uid keeps whatever it held before, which is null on the first
            // call.
            uid = share.getString("UserId", "uid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("States",States+""));
        list.add(new BasicNameValuePair("uid", uid));
        long currentTimeMillis = System.currentTimeMillis();
        list.add(new BasicNameValuePair("timestamp", currentTimeMillis + ""));
        // The token is the MD5 of uid followed by the millisecond timestamp in decimal, so uid 42
        // at 1000 ms hashes "421000"; the same timestamp is sent alongside it.
        list.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(uid + currentTimeMillis)));

        return CSInteraction.getInstance()
                .requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/Board/ChangeStates"), list, false, true).responseString;
    }


    @Override
    protected BaseEntry parseJson(String responseString) {
        // A reply that is not JSON leaves the result null, while a missing ResultType or Message
        // after construction returns a partly filled entry, since the catch does not reset it.
        BaseEntry baseEntry = null;
        try {
            JSONObject jb = new JSONObject(responseString);

            baseEntry = new BaseEntry();
            baseEntry.ResultType = jb.getInt("ResultType");
            baseEntry.Message = jb.getString("Message");

        } catch (Exception e) {

            e.printStackTrace();
        }

        return baseEntry;
    }

}
