/*
 * Registers a push device token for the account whose mobile number is stored in the Cookie,
 * posting it with a fixed app system name and "android" as os. getResponseString builds the signed
 * form and sends it to a fixed push service address. parseJson reads back the generic ResultType
 * and Message into a BaseEntry, or returns null when the JSON cannot be read.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.xlistview.XinGe_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 类功能说明：绑定信鸽推送设备
 */
public class Bind_XinGe_Manager extends AbstractManager<BaseEntry> {

    private Context mContext;
    private Cookie mCookie;
    /**
     * Device token, sent as deviceToken and also used as the first part of the signature.
     */
    private String token;

    public Bind_XinGe_Manager(Context context, String token) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        mContext = context;

        this.token = token;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        // The account sent is the stored Mobile, not UserId; if none is stored it is "".
        String Mobile = share.getString("Mobile", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("account", "" + Mobile));
        params.add(new BasicNameValuePair("appSystemName", "answerno1_v1"));
        params.add(new BasicNameValuePair("deviceToken", token));
        params.add(new BasicNameValuePair("os", "android"));
        // sign is XinGe_MyMD5 of the token followed by the mobile with no separator, e.g. token
        // "ab" and mobile "123" hash "ab123"; no timestamp is included.
        params.add(new BasicNameValuePair("sign", XinGe_MyMD5.MD5Encode(token + Mobile)));
        CSInteraction csInteraction = CSInteraction.getInstance();
        return csInteraction.requestServerWithPost(context, "http://push.example/PushMessage/DeviceRegister", params, false, false).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        Log.e("TAG", "鼬=====xx" + json);
        BaseEntry entry = null;
        try {
            entry = new BaseEntry();
            JSONObject object = new JSONObject(json);
            // A missing key or a non-JSON body throws and becomes null below, while a non-zero
            // ResultType is still returned as an entry.
            entry.ResultType = object.getInt("ResultType");
            entry.Message = object.getString("Message");
        } catch (Exception e) {
            entry = null;
            e.printStackTrace();
        }
        return entry;
    }
}
