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
    private Cookie mCookie;

    private String account;
    private String password;

    public ALoginManager(Context context) {
        super(context);
        mContext = context;
        TAG = this.getClass().getSimpleName();
    }


    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        mCookie = new Cookie(mContext);
        String UserId = mCookie.getShare().getString("UserId", "");

        // tk signs the user id together with the request time
        long tt = System.currentTimeMillis();
        list.add(new BasicNameValuePair("uid", "" + UserId));
        list.add(new BasicNameValuePair("timestamp", "" + tt));
        list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + tt)));
        list.add(new BasicNameValuePair("PhoneType", "1"));
        list.add(new BasicNameValuePair("BoardLevel", "2"));
        String usrl = "http://api.example/login/LoginLog";
        Log.e("TAG", "鸣人===============" + usrl + "?uid=" + UserId + "&timestamp=" + tt + "&tk=" + Question_MD5.MD5Encode(UserId + tt));
        return CSInteraction.getInstance().requestServerWithPost(context, usrl, list, false, true).responseString;
    }

    @Override
    protected TeacherInfo parseJson(String responseString) {
        Log.e("TAG", "======" + (responseString == null ? 0 : responseString.length()));
        TeacherInfo ledDetails = null;
        try {
            ledDetails = new TeacherInfo();
            JSONObject jsonObject = new JSONObject(responseString);
            ledDetails.ResultType = jsonObject.getInt("ResultType");
            ledDetails.Message = jsonObject.getString("Message");
            if (ledDetails.ResultType == 0) {
                jsonObject = jsonObject.getJSONObject("AppendData");

                ledDetails.UserId = jsonObject.getString("UserId");
                ledDetails.UserIdStr = jsonObject.getString("UserIdStr");
                ledDetails.UserHead = jsonObject.getString("UserHead");
                ledDetails.UserName = jsonObject.getString("UserName");
                ledDetails.Mobile = jsonObject.getString("Mobile");
                ledDetails.SchoolId = jsonObject.getString("SchoolId");
                ledDetails.SubjectId = jsonObject.getString("SubjectId");
                ledDetails.SubjectIds = jsonObject.getString("SubjectIds");
                ledDetails.SchoolClassIds = jsonObject.getString("SchoolClassIds");
                ledDetails.ProvinceId = jsonObject.getString("ProvinceId");
                ledDetails.ProvinceName = jsonObject.getString("ProvinceName");
                ledDetails.CityId = jsonObject.getString("CityId");
                ledDetails.CityName = jsonObject.getString("CityName");
                ledDetails.DistrictId = jsonObject.getString("DistrictId");
                ledDetails.DistrictName = jsonObject.getString("DistrictName");
                ledDetails.RoomCode = jsonObject.getString("RoomCode");
                ledDetails.Profiles = jsonObject.getString("Profiles");
                ledDetails.SchoolName = jsonObject.getString("SchoolName");
                ledDetails.PeriodName = jsonObject.getString("PeriodName");
                ledDetails.Sex = jsonObject.getString("Sex");
                ledDetails.PeriodId = jsonObject.getString("PeriodId");
                ledDetails.TeacherTypeName = jsonObject.getString("TeacherTypeName");
                ledDetails.GradeName = jsonObject.getString("GradeName");
                ledDetails.SubjectName = jsonObject.getString("SubjectName");
                ledDetails.TeacherAge = jsonObject.getString("TeachingAge");
                ledDetails.YXAccid = jsonObject.getString("YXAccid");
                ledDetails.YXToken = jsonObject.getString("YXToken");

                ledDetails.TeacherBankName = jsonObject.getString("TeacherBankName");
                ledDetails.TeacherBankCardId = jsonObject.getString("TeacherBankCardId");
                ledDetails.IsEasyPassWord = jsonObject.getInt("IsEasyPassWord");
                //PlatformApiUrl,AliOssBucket
                ledDetails.PlatformApiUrl = jsonObject.getString("PlatformApiUrl");
                ledDetails.bucket = jsonObject.getString("AliOssBucket");

                mCookie.set("PlatformApiUrl", ledDetails.PlatformApiUrl);
                mCookie.set("bucket", ledDetails.bucket);
                mCookie.set("TeacherBankCardId", ledDetails.TeacherBankCardId);
                mCookie.set("TeacherBankName", ledDetails.TeacherBankName);

                mCookie.set("Mobile", ledDetails.Mobile);
                mCookie.set("TeacherAge", ledDetails.TeacherAge);
                mCookie.set("RoomCode", ledDetails.RoomCode);
                mCookie.set("DistrictId", ledDetails.DistrictId);
                mCookie.set("DistrictName", ledDetails.DistrictName);
                mCookie.set("CityId", ledDetails.CityId);
                mCookie.set("CityName", ledDetails.CityName);
                mCookie.set("CityId", ledDetails.CityId);
                mCookie.set("Question_PeriodId", ledDetails.PeriodId);

                mCookie.set("ProvinceName", ledDetails.ProvinceName);

                mCookie.set("UserId", ledDetails.UserIdStr);
                mCookie.set("UserIdStr", ledDetails.UserId);

                mCookie.set("UserHead", ledDetails.UserHead);
                mCookie.set("UserName", ledDetails.UserName);
                mCookie.set("SchoolId", ledDetails.SchoolId);
                mCookie.set("SubjectId", ledDetails.SubjectId);
                mCookie.set("SubjectIds", ledDetails.SubjectIds);
                mCookie.set("SchoolClassIds", ledDetails.SchoolClassIds);
                mCookie.set("ProvinceId", ledDetails.ProvinceId);
                mCookie.set("Profiles", ledDetails.Profiles);
                mCookie.set("SchoolName", ledDetails.SchoolName);
                mCookie.set("PeriodName", ledDetails.PeriodName);
                mCookie.set("Sex", ledDetails.Sex);
                mCookie.set("TeacherTypeName", ledDetails.TeacherTypeName);
                mCookie.set("GradeName", ledDetails.GradeName);
                mCookie.set("SubjectName", ledDetails.SubjectName);
                mCookie.set("YXAccid", ledDetails.YXAccid);
                mCookie.set("YXToken", ledDetails.YXToken);
                mCookie.set("IsEasyPassWord", ledDetails.IsEasyPassWord);
            }
        } catch (Exception e) {
            ledDetails = null;
            e.printStackTrace();
        }

        return ledDetails;
    }

}
