/*
 * Sends an email address and key to the VerifyEmail endpoint and, on success, overwrites the
 * stored account profile with the one in the reply. getResponseString signs the request with tk,
 * the MD5 of uid, email and timestamp joined as text. parseJson reads AppendData into a Login and
 * writes its fields into Cookie. For LogType "3" it also walks Parent.Children and stores the
 * first child's details. parseJson writes through the Cookie created in getResponseString, so the
 * request must run first.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.Children;
import com.garlaria.question.question_teacher.entity.Login;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BindManager extends AbstractManager<Login> {

    private Context mContext;
    private Cookie mCookie;

    /**
     * The email address, posted as "email"; it is also part of the tk hash.
     */
    private String result;
    /**
     * Posted unchanged as "key" and not included in the tk hash.
     */
    private String key;

    public BindManager(Context context, String result, String key) {
        super(context);
        // Sets the base class's log tag to "BindManager".
        TAG = this.getClass().getSimpleName();
        mContext = context;
        this.result = result;
        this.key = key;
    }


    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);

        String loadUrl = "http://api.example/Account/VerifyEmail";
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", uid));
        long tt = System.currentTimeMillis();
        list.add(new BasicNameValuePair("timestamp", "" + tt));
        // Here the hash also covers the email: uid "7", email "x" and tt 1000 sign "7x1000".
        list.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode("" + uid + result + tt)));
        list.add(new BasicNameValuePair("email", result));
        list.add(new BasicNameValuePair("key", key));

        String responseString = CSInteraction.getInstance().requestServerWithPost(context, loadUrl, list, false, false).responseString;
        return responseString;
    }

    @Override
    protected Login parseJson(String responseString) {
        Login ledDetails = null;
        try {
            ledDetails = new Login();
            JSONObject jsonObject = new JSONObject(responseString);
            // ResultType lands in error and Message in msg; error 0 is the only value that reads
            // the profile and touches Cookie.
            ledDetails.error = jsonObject.getInt("ResultType");
            ledDetails.msg = jsonObject.getString("Message");
            if (ledDetails.error == 0) {
                jsonObject = jsonObject.getJSONObject("AppendData");

                // Each getString throws on a missing key, which sends control to the catch and
                // returns null before anything is written.
                ledDetails.UserId = jsonObject.getString("UserId");
                ledDetails.Account = jsonObject.getString("Account");
                ledDetails.NickName = jsonObject.getString("NickName");
                ledDetails.RealName = jsonObject.getString("RealName");
                ledDetails.Head = jsonObject.getString("Head");
                ledDetails.Sex = jsonObject.getString("Sex");
                ledDetails.Birthday = jsonObject.getString("Birthday");
                ledDetails.Tel = jsonObject.getString("Tel");
                ledDetails.IdCard = jsonObject.getString("IdCard");
                ledDetails.Mobile = jsonObject.getString("Mobile");
                ledDetails.IsVerifyMobile = jsonObject.getString("IsVerifyMobile");
                ledDetails.Email = jsonObject.getString("Email");
                ledDetails.IsVerifyEmail = jsonObject.getString("IsVerifyEmail");
                ledDetails.QQ = jsonObject.getString("QQ");
                ledDetails.Address = jsonObject.getString("Address");
                ledDetails.ZipCode = jsonObject.getString("ZipCode");
                ledDetails.CityId = jsonObject.getString("CityId");
                ledDetails.CityName = jsonObject.getString("CityName");
                ledDetails.IsRealVerify = jsonObject.getString("IsRealVerify");
                ledDetails.Token = jsonObject.getString("Token");
                ledDetails.LogType = jsonObject.getString("LogType");
                ledDetails.LogTypeName = jsonObject.getString("LogTypeName");
                ledDetails.Bureaus = jsonObject.getString("Bureaus");

                ledDetails.Student = jsonObject.getString("Student");
                ledDetails.Teacher = jsonObject.getString("Teacher");


                // log type "3" carries the parent's children; the first child is stored
                if("3".equals(ledDetails.LogType)) {
                    // getJSONObject and getJSONArray throw when the key is absent, so a LogType
                    // "3" reply without Parent.Children fails as a whole.
                    JSONObject chObject = jsonObject.getJSONObject("Parent");
                    if (chObject != null) {
                        JSONArray chJsonArray = chObject.getJSONArray("Children");
                        if (chJsonArray != null) {
                            for (int i = 0; i < chJsonArray.length(); i++) {
                                JSONObject s = chJsonArray.getJSONObject(i);
                                Children item = new Children();
                                item.StudentId = s.getString("StudentId");
                                item.RelationId = s.getString("StudentId");
                                item.StudentName = s.getString("StudentName");
                                item.IdCard = s.getString("IdCard");
                                item.RealtionName = s.getString("RealtionName");
                                // Only the first child is written to Cookie, and the write happens
                                // inside the loop. A later child with a missing key therefore
                                // still leaves child 0 stored, even though the method returns
                                // null.
                                if (i == 0) {
                                    mCookie.set("StudentId", item.StudentId);
                                    mCookie.set("StudentId", item.StudentId);
                                    mCookie.set("StudentName", item.StudentName);
                                    // The account's IdCard, written further down under the same
                                    // key, replaces this value.
                                    mCookie.set("IdCard", item.IdCard);
                                    mCookie.set("RealtionName", item.RealtionName);
                                }
                            }
                        }
                    }
                }

                // Profile writes start only after every field has been read, and for LogType "3"
                // every child as well.
                mCookie.set("NickName", ledDetails.NickName);
                mCookie.set("RealName", ledDetails.RealName);
                mCookie.set("Head", ledDetails.Head);
                mCookie.set("Sex", ledDetails.Sex);
                mCookie.set("Birthday", ledDetails.Birthday);
                mCookie.set("Tel", ledDetails.Tel);
                mCookie.set("IdCard", ledDetails.IdCard);
                mCookie.set("Mobile", ledDetails.Mobile);
                mCookie.set("IsVerifyMobile", ledDetails.IsVerifyMobile);
                mCookie.set("Email", ledDetails.Email);
                mCookie.set("IsVerifyEmail", ledDetails.IsVerifyEmail);
                mCookie.set("QQ", ledDetails.QQ);
                mCookie.set("Address", ledDetails.Address);
                mCookie.set("ZipCode", ledDetails.ZipCode);
                mCookie.set("CityId", ledDetails.CityId);
                mCookie.set("CityName", ledDetails.CityName);
                mCookie.set("IsRealVerify", ledDetails.IsRealVerify);
                mCookie.set("Token", ledDetails.Token);
                mCookie.set("UserId", ledDetails.UserId);
                mCookie.set("Account", ledDetails.Account);
                mCookie.set("UserTypes", ledDetails.UserTypes);
                mCookie.set("Teacher", ledDetails.Teacher);
                mCookie.set("Student", ledDetails.Student);
                mCookie.set("Bureaus", ledDetails.Bureaus);

                mCookie.set("LogTypeName", ledDetails.LogTypeName);
                mCookie.set("LogType", ledDetails.LogType);

            }
        } catch (Exception e) {
            // Any exception gives null; for LogType "3" some child values may already be in Cookie
            // by then.
            ledDetails = null;
            e.printStackTrace();
        }

        return ledDetails;
    }

}
