/*
 * Submits a mobile number and its verification key for the stored user to the verify-mobile
 * endpoint. On success it turns the reply into a Login and copies most of its fields into the
 * Cookie store. getResponseString reads UserId from the Cookie's SharedPreferences, signs the
 * request with an MD5 of user id, mobile and timestamp, and posts it. parseJson reads ResultType
 * and Message and unpacks AppendData only when ResultType is 0. mCookie is created in
 * getResponseString and written in parseJson, so getResponseString must run first on the same
 * instance; otherwise the first set call throws and parseJson returns null.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.Children;
import com.garlaria.question.question_teacher.entity.Login;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类功能说明：绑定手机
 */
public class BindMobileManager extends AbstractManager<Login> {

    private Context mContext;

    /**
     * The mobile number being bound; it is sent as "mobile" and is also mixed into the tk
     * signature.
     */
    private String result;
    /**
     * Verification key sent as "key"; unlike result, it is not part of the signature.
     */
    private String key;
    /**
     * Created anew on each getResponseString call and reused by parseJson to persist the returned
     * profile.
     */
    private Cookie mCookie;

    public BindMobileManager(Context context, String result, String key) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        mContext = context;
        this.result = result;
        this.key = key;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        // A missing UserId falls back to "", so the request still goes out with an empty uid and a
        // signature over only the mobile and the timestamp.
        String UserId = share.getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "" + UserId));
        Long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk is the MD5 of a plain concatenation with no separators, e.g. UserId "42", mobile
        // "123" and timestamp 1000 hash "421231000"; the same timestamp variable feeds the
        // timestamp parameter above, so both values match.
        params.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(UserId + result + timestamp)));
        params.add(new BasicNameValuePair("mobile", result));
        params.add(new BasicNameValuePair("key", key));
        CSInteraction csInteraction = CSInteraction.getInstance();
        return csInteraction.requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Account/VerifyMobile"), params, false, false).responseString;
    }

    @Override
    protected Login parseJson(String json) {

        Login login = null;
        try {
            login = new Login();
            JSONObject object = new JSONObject(json);
            // getInt and getString throw when a key is missing, and the catch below turns that
            // into a null result; a non-zero ResultType still returns a Login carrying only error
            // and msg.
            login.error = object.getInt("ResultType");
            login.msg = object.getString("Message");
            // 成功再存数据
            if (login.error == 0) {
                object = object.getJSONObject("AppendData");
                login.UserId = object.getString("UserId");
                login.Account = object.getString("Account");
                login.NickName = object.getString("NickName");
                login.RealName = object.getString("RealName");
                login.Head = object.getString("Head");
                login.Sex = object.getString("Sex");
                login.Birthday = object.getString("Birthday");
                login.Tel = object.getString("Tel");
                login.IdCard = object.getString("IdCard");
                login.Mobile = object.getString("Mobile");
                login.IsVerifyMobile = object.getString("IsVerifyMobile");
                login.Email = object.getString("Email");
                login.IsVerifyEmail = object.getString("IsVerifyEmail");
                login.QQ = object.getString("QQ");
                login.Address = object.getString("Address");
                login.ZipCode = object.getString("ZipCode");
                login.CityId = object.getString("CityId");
                login.CityName = object.getString("CityName");
                login.IsRealVerify = object.getString("IsRealVerify");
                login.Token = object.getString("Token");
                login.LogType = object.getString("LogType");
                login.LogTypeName = object.getString("LogTypeName");
                login.Bureaus = object.getString("Bureaus");
                login.Student = object.getString("Student");
                login.Teacher = object.getString("Teacher");
                // Only LogType "3" replies are read for a Parent object; getJSONObject and
                // getJSONArray throw when "Parent" or "Children" is absent, which makes the whole
                // parse return null.
                if ("3".equals(login.LogType)) {
                    // 家长角色需要解析
                    JSONObject parentObj = object.getJSONObject("Parent");
                    if (parentObj != null) {
                        JSONArray ja = parentObj.getJSONArray("Children");
                        if (ja != null) {
                            /* 遍历列表数据 */
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = ja.getJSONObject(i);
                                Children children = new Children();
                                children.StudentId = obj.getString("StudentId");
                                children.RelationId = obj.getString("StudentId");
                                children.StudentName = obj.getString("StudentName");
                                children.IdCard = obj.getString("IdCard");
                                children.RealtionName = obj.getString("RealtionName");
                                // Only the first child is written to the Cookie as the current
                                // student; later children are still parsed, so a malformed later
                                // entry fails the whole parse, but none of their values is stored.
                                if (i == 0) {
                                    mCookie.set("StudentId", children.StudentId);
                                    mCookie.set("StudentId", children.StudentId);
                                    mCookie.set("StudentName", children.StudentName);
                                    // This "IdCard" is overwritten by the account's own IdCard in
                                    // the save block below, so after a successful parse the key
                                    // holds the account value.
                                    mCookie.set("IdCard", children.IdCard);
                                    mCookie.set("RealtionName", children.RealtionName);
                                }
                            }
                        }
                    }
                }
                // 保存一部分数据
                mCookie.set("NickName", login.NickName);
                // These writes run only after every AppendData field has been read without error,
                // so a reply missing any profile key leaves the stored values as they were.
                mCookie.set("RealName", login.RealName);
                mCookie.set("Head", login.Head);
                mCookie.set("Sex", login.Sex);
                mCookie.set("Birthday", login.Birthday);
                mCookie.set("Tel", login.Tel);
                mCookie.set("IdCard", login.IdCard);
                mCookie.set("Mobile", login.Mobile);
                mCookie.set("IsVerifyMobile", login.IsVerifyMobile);
                mCookie.set("Email", login.Email);
                mCookie.set("IsVerifyEmail", login.IsVerifyEmail);
                mCookie.set("QQ", login.QQ);
                mCookie.set("Address", login.Address);
                mCookie.set("ZipCode", login.ZipCode);
                mCookie.set("CityId", login.CityId);
                mCookie.set("CityName", login.CityName);
                mCookie.set("IsRealVerify", login.IsRealVerify);
                mCookie.set("Token", login.Token);
                // The server's UserId replaces the stored one, and later requests read it back as
                // uid.
                mCookie.set("UserId", login.UserId);
                mCookie.set("Account", login.Account);
                mCookie.set("UserTypes", login.UserTypes);
                mCookie.set("Teacher", login.Teacher);
                mCookie.set("Student", login.Student);
                mCookie.set("Bureaus", login.Bureaus);
                mCookie.set("LogTypeName", login.LogTypeName);
                mCookie.set("LogType", login.LogType);
            }
        } catch (Exception e) {
            // Cookie writes already made for the first child are not undone when a later step
            // throws.
            login = null;
            e.printStackTrace();
        }
        return login;
    }
}
