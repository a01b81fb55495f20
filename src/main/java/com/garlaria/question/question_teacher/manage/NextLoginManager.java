/*
 * Re-runs the teacher login using the user id already stored in the Cookie, then copies the
 * returned profile into a Question_User and back into the Cookie under Question_-prefixed keys.
 * getResponseString creates the Cookie and posts uid, timestamp and token. parseJson reuses that
 * same Cookie instance to store the profile, so it relies on getResponseString having run first on
 * this object.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.Question_User;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class NextLoginManager extends AbstractManager<Question_User> {

    private Context mContext;
    /**
     * Assigned only in getResponseString and read again in parseJson; it is the state the two
     * methods share.
     */
    private Cookie mCookie;

    public NextLoginManager(Context context) {
        super(context);
        this.TAG = this.getClass().getSimpleName();

        this.mContext = context;
    }

    @Override
    protected String getResponseString(Bundle map) {
        mCookie = new Cookie(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        long times = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", times + ""));

        TelephonyManager tm = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        // tk is the MD5 of the stored uid followed by the timestamp, so "42" and 123456 give
        // "42123456". No password is sent, only the stored id.
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + times)));

        // Uses a fixed login address rather than RequestUrl, so building the URL does not depend
        // on the cookie.
        return CSInteraction.getInstance()
                .requestServerWithPost(context,
                        "http://api.example/login/TeacherLogin", params
                        , false, false).responseString;
    }

    @Override
    protected Question_User parseJson(String result) {
        Question_User mEntity=null;
        try {
            mEntity = new Question_User();
            JSONObject jsonObject = new JSONObject(result);
            mEntity.ResultType = jsonObject.getInt("ResultType");
            mEntity.Message = jsonObject.getString("Message");
            // Profile fields are read and stored only for ResultType 0. A refusal returns the code
            // and message and leaves the stored values untouched.
            if(mEntity.ResultType==0) {
                JSONObject mObj = jsonObject.getJSONObject("AppendData");
                mEntity.UserId = mObj.getString("UserId");
                mEntity.SchoolId = mObj.getString("SchoolId");
                mEntity.PeriodId = mObj.getString("PeriodId");
                mEntity.SubjectId = mObj.getString("SubjectId");
                mEntity.SubjectIds = mObj.getString("SubjectIds");
                mEntity.SchoolClassIds = mObj.getString("SchoolClassIds");
                mEntity.ProvinceId = mObj.getString("ProvinceId");
                mEntity.ProvinceName = mObj.getString("ProvinceName");
                mEntity.CityId = mObj.getString("CityId");
                mEntity.CityName = mObj.getString("CityName");
                mEntity.DistrictId = mObj.getString("DistrictId");
                mEntity.DistrictName = mObj.getString("DistrictName");
                mEntity.RoomCode = mObj.getString("RoomCode");

                // All reads above finish before the first write, so a missing key throws before
                // anything is stored. A failure during these writes, including a null mCookie when
                // getResponseString has not run, is caught and the method returns null, with any
                // earlier writes kept.
                mCookie.set("Question_UserId", mEntity.UserId);
                mCookie.set("Question_SchoolId", mEntity.SchoolId);
                mCookie.set("Question_SubjectId", mEntity.SubjectId);
                mCookie.set("Question_SchoolClassIds", mEntity.SchoolClassIds);
                mCookie.set("Question_PeriodId", mEntity.PeriodId);
                mCookie.set("Question_ProvinceId", mEntity.ProvinceId);
                mCookie.set("Question_ProvinceName", mEntity.ProvinceName);
                mCookie.set("Question_CityId", mEntity.CityId);
                mCookie.set("Question_CityName", mEntity.CityName);
                mCookie.set("Question_DistrictId", mEntity.DistrictId);
                mCookie.set("Question_DistrictName", mEntity.DistrictName);
                mCookie.set("Question_RoomCode", mEntity.RoomCode);
            }
        } catch (Exception e) {
            mEntity=null;
        }
        return mEntity;
    }

}
