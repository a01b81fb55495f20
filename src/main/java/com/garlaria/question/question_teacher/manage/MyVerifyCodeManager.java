/*
 * Sends a phone number and a verification key to the account service's verify-by-name endpoint and
 * reads back only the ResultType and Message into a BaseEntry. The request is signed with a
 * timestamp token, and parseJson returns null when the reply cannot be read.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyVerifyCodeManager extends AbstractManager<BaseEntry> {

    private Context mContext;
    private Cookie mCookie;
    private String key;

    /**
     * Holds the phone number passed to the constructor; it is sent as the name field and is the
     * first part of the token.
     */
    private String result;

    public MyVerifyCodeManager(Context context,String _phone,String _key) {
        super(context);
        TAG = this.getClass().getSimpleName();

        this.mContext = context;

        this.key = _key;
        this.result = _phone;
    }

    @Override
    protected String getResponseString(Bundle map) {
        mCookie = new Cookie(mContext);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long times = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", times + ""));
        // The token hashes phone, key and timestamp concatenated in that order, so "138", "9f" and
        // 123456 give "1389f123456". The same times value is sent as timestamp.
        params.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(result + key + times)));
        params.add(new BasicNameValuePair("name", result));
        params.add(new BasicNameValuePair("key", key));
        Log.e("TAG","鼬====="+"http://api.example/Account/VerifyCodeByName?&timestamp="+times+"&name="+result+"&tk="+User_MyMD5.MD5Encode(result + times));
        return CSInteraction.getInstance()
                .requestServerWithPost(context,
                        "http://api.example/Account/VerifyCodeByName", params
                        , false, false).responseString;
    }

    @Override
    protected BaseEntry parseJson(String result) {
        Log.e("TAG","鼬====="+result);
        // The parameter shadows the phone field. Unlike the list managers, a failure here returns
        // null without printing the stack trace.
        BaseEntry mEntity=null;
        try {
            mEntity = new BaseEntry();
            JSONObject jsonObject = new JSONObject(result);
            mEntity.ResultType = jsonObject.getInt("ResultType");
            mEntity.Message = jsonObject.getString("Message");
        } catch (Exception e) {
            mEntity=null;
        }
        return mEntity;
    }

}
