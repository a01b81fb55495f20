/*
 * Fetches the current teacher's profile from the login-log endpoint and stores it in the app's
 * preferences. getResponseString takes the UserId saved in Cookie and posts it with a timestamp
 * and a tk token, the MD5 of the user id followed by the timestamp. parseJson turns the JSON reply
 * into a TeacherInfo; when ResultType is 0 it copies the AppendData fields into that object and
 * then writes them into Cookie. parseJson writes through the Cookie that getResponseString
 * creates, so the request has to run first.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.TeacherInfo;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ALoginManager extends AbstractManager<TeacherInfo> {

    private Context mContext;
    /**
     * Created in getResponseString and reused by parseJson for every preference write; it stays
     * null until a request has been built.
     */
    private Cookie mCookie;

    private String account;
    private String password;

    public ALoginManager(Context context) {
        super(context);
        mContext = context;
        // Replaces the base class's log tag with the simple class name, "ALoginManager".
        TAG = this.getClass().getSimpleName();
    }


    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        mCookie = new Cookie(mContext);
        // With no saved id the default "" is used, so uid is sent empty and tk becomes the MD5 of
        // the timestamp alone.
        String UserId = mCookie.getShare().getString("UserId", "");

        // tk signs the user id together with the request time
        long tt = System.currentTimeMillis();
        list.add(new BasicNameValuePair("uid", "" + UserId));
        list.add(new BasicNameValuePair("timestamp", "" + tt));
        // The token is the MD5 of the two values joined as text: user id "42" at tt 1000 signs the
        // string "421000".
        list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + tt)));
        list.add(new BasicNameValuePair("PhoneType", "1"));
        list.add(new BasicNameValuePair("BoardLevel", "2"));
        String usrl = "http://api.example/login/LoginLog";
        Log.e("TAG", "鸣人===============" + usrl + "?uid=" + UserId + "&timestamp=" + tt + "&tk=" + Question_MD5.MD5Encode(UserId + tt));
        // Only the body text of the POST reply is returned; the rest of the result object is
        // dropped.
        return CSInteraction.getInstance().requestServerWithPost(context, usrl, list, false, true).responseString;
    }

    @Override
    protected TeacherInfo parseJson(String responseString) {
        // Logs the body length, not the body. A null response logs 0 and then throws in the
        // JSONObject constructor, and the catch turns that into null.
        Log.e("TAG", "======" + (responseString == null ? 0 : responseString.length()));
        TeacherInfo teacherInfo = null;
        try {
            teacherInfo = new TeacherInfo();
            JSONObject jsonObject = new JSONObject(responseString);
            teacherInfo.ResultType = jsonObject.getInt("ResultType");
            teacherInfo.Message = jsonObject.getString("Message");
            // Any ResultType other than 0 returns a TeacherInfo holding just ResultType and
            // Message, and leaves the stored preferences unchanged.
            if (teacherInfo.ResultType == 0) {
                jsonObject = jsonObject.getJSONObject("AppendData");

                // getString and getInt throw on a missing key, so one absent field jumps to the
                // catch and discards the whole result.
                teacherInfo.UserId = jsonObject.getString("UserId");
                teacherInfo.UserIdStr = jsonObject.getString("UserIdStr");
                teacherInfo.UserHead = jsonObject.getString("UserHead");
                teacherInfo.UserName = jsonObject.getString("UserName");
                teacherInfo.Mobile = jsonObject.getString("Mobile");
                teacherInfo.SchoolId = jsonObject.getString("SchoolId");
                teacherInfo.SubjectId = jsonObject.getString("SubjectId");
                teacherInfo.SubjectIds = jsonObject.getString("SubjectIds");
                teacherInfo.SchoolClassIds = jsonObject.getString("SchoolClassIds");
                teacherInfo.ProvinceId = jsonObject.getString("ProvinceId");
                teacherInfo.ProvinceName = jsonObject.getString("ProvinceName");
                teacherInfo.CityId = jsonObject.getString("CityId");
                teacherInfo.CityName = jsonObject.getString("CityName");
                teacherInfo.DistrictId = jsonObject.getString("DistrictId");
                teacherInfo.DistrictName = jsonObject.getString("DistrictName");
                teacherInfo.RoomCode = jsonObject.getString("RoomCode");
                teacherInfo.Profiles = jsonObject.getString("Profiles");
                teacherInfo.SchoolName = jsonObject.getString("SchoolName");
                teacherInfo.PeriodName = jsonObject.getString("PeriodName");
                teacherInfo.Sex = jsonObject.getString("Sex");
                teacherInfo.PeriodId = jsonObject.getString("PeriodId");
                teacherInfo.TeacherTypeName = jsonObject.getString("TeacherTypeName");
                teacherInfo.GradeName = jsonObject.getString("GradeName");
                teacherInfo.SubjectName = jsonObject.getString("SubjectName");
                // The JSON key is "TeachingAge", while the field and the preference key use
                // TeacherAge.
                teacherInfo.TeacherAge = jsonObject.getString("TeachingAge");
                teacherInfo.YXAccid = jsonObject.getString("YXAccid");
                teacherInfo.YXToken = jsonObject.getString("YXToken");

                teacherInfo.TeacherBankName = jsonObject.getString("TeacherBankName");
                teacherInfo.TeacherBankCardId = jsonObject.getString("TeacherBankCardId");
                teacherInfo.IsEasyPassWord = jsonObject.getInt("IsEasyPassWord");
                //PlatformApiUrl,AliOssBucket
                teacherInfo.PlatformApiUrl = jsonObject.getString("PlatformApiUrl");
                // The JSON key is "AliOssBucket", but the value is kept in the field bucket and
                // stored under the key "bucket".
                teacherInfo.bucket = jsonObject.getString("AliOssBucket");

                // Every read above finishes before this first write, so a reply missing any field
                // leaves the stored profile as it was.
                mCookie.set("PlatformApiUrl", teacherInfo.PlatformApiUrl);
                mCookie.set("bucket", teacherInfo.bucket);
                mCookie.set("TeacherBankCardId", teacherInfo.TeacherBankCardId);
                mCookie.set("TeacherBankName", teacherInfo.TeacherBankName);

                mCookie.set("Mobile", teacherInfo.Mobile);
                mCookie.set("TeacherAge", teacherInfo.TeacherAge);
                mCookie.set("RoomCode", teacherInfo.RoomCode);
                mCookie.set("DistrictId", teacherInfo.DistrictId);
                mCookie.set("DistrictName", teacherInfo.DistrictName);
                mCookie.set("CityId", teacherInfo.CityId);
                mCookie.set("CityName", teacherInfo.CityName);
                mCookie.set("CityId", teacherInfo.CityId);
                // PeriodId is stored under the key "Question_PeriodId" rather than under its field
                // name.
                mCookie.set("Question_PeriodId", teacherInfo.PeriodId);

                mCookie.set("ProvinceName", teacherInfo.ProvinceName);

                mCookie.set("UserId", teacherInfo.UserIdStr);
                mCookie.set("UserIdStr", teacherInfo.UserId);

                mCookie.set("UserHead", teacherInfo.UserHead);
                mCookie.set("UserName", teacherInfo.UserName);
                mCookie.set("SchoolId", teacherInfo.SchoolId);
                mCookie.set("SubjectId", teacherInfo.SubjectId);
                mCookie.set("SubjectIds", teacherInfo.SubjectIds);
                mCookie.set("SchoolClassIds", teacherInfo.SchoolClassIds);
                mCookie.set("ProvinceId", teacherInfo.ProvinceId);
                mCookie.set("Profiles", teacherInfo.Profiles);
                mCookie.set("SchoolName", teacherInfo.SchoolName);
                mCookie.set("PeriodName", teacherInfo.PeriodName);
                mCookie.set("Sex", teacherInfo.Sex);
                mCookie.set("TeacherTypeName", teacherInfo.TeacherTypeName);
                mCookie.set("GradeName", teacherInfo.GradeName);
                mCookie.set("SubjectName", teacherInfo.SubjectName);
                mCookie.set("YXAccid", teacherInfo.YXAccid);
                mCookie.set("YXToken", teacherInfo.YXToken);
                mCookie.set("IsEasyPassWord", teacherInfo.IsEasyPassWord);
            }
        } catch (Exception e) {
            // Any exception makes the result null, including the null mCookie when parseJson runs
            // before any request, so null means the parse failed.
            teacherInfo = null;
            e.printStackTrace();
        }

        return teacherInfo;
    }

}
