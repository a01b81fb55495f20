/*
 * Fetches a teacher's reservation list for one course and status from the server and turns the
 * JSON reply into a MyReservation holding one MyReservationDetail per entry. getResponseString
 * signs a POST with the stored user id and a timestamp, and adds the course and status filters
 * fixed at construction. parseJson reads the reply and yields null when any part of it cannot be
 * parsed.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;

import com.garlaria.question.question_teacher.entity.MyReservation;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.entity.AbstractManager;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class MyReservationManager extends AbstractManager<MyReservation> {

    private Context mContext;
    private Cookie mCookie;

	/**
	 * Filters fixed for the life of the instance and sent unchanged as the CourseId and States
	 * form fields on every request.
	 */
	private String	CourseId;
	private String	States;

    public MyReservationManager(Context context,String _CourseId,String _States) {
        super(context);
        this.mContext = context;

        this.CourseId = _CourseId;
        this.States = _States;
    }

    @Override
    protected String getResponseString(Bundle map) {
        // The user id is read from the Cookie's shared store on each call. When no UserId is
        // stored the empty string is used, and the token is then the hash of the timestamp alone.
        mCookie = new Cookie(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        long times = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", times + ""));
        // The token is the MD5 of the user id followed by the decimal timestamp, so uid "42" at
        // 123456 ms hashes "42123456". The timestamp sent must be the same value, which is why
        // times is captured once and reused.
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + times)));

        params.add(new BasicNameValuePair("CourseId", this.CourseId));
        params.add(new BasicNameValuePair("States", this.States));

        // Posts to the reservation list path resolved through RequestUrl with the cookie, and
        // returns only the response text of the CSInteraction result.
        return CSInteraction.getInstance()
                .requestServerWithPost(context,
                        RequestUrl.getUri(mCookie,"/Teacher/OrderQuestion/GetList"), params
                        , false, false).responseString;
    }

    @Override
    protected MyReservation parseJson(String result) {
        // Stays null if the reply is not valid JSON or lacks a required key. Every getInt,
        // getString and getJSONArray below throws JSONException on a missing or mistyped key, and
        // the catch resets the entity to null.
        MyReservation mEntity=null;
        try {
            mEntity = new MyReservation();
            JSONObject jsonObject = new JSONObject(result);
            mEntity.ResultType = jsonObject.getInt("ResultType");
            mEntity.Message = jsonObject.getString("Message");
            // Entries are read only when ResultType is 0. Any other code leaves the entity with
            // just ResultType and Message, so callers can tell a server refusal (non-null,
            // non-zero code) from a broken reply (null).
            if(mEntity.ResultType==0) {
                JSONArray mArr = jsonObject.getJSONArray("AppendData");
                if(mArr!=null) {
                    // Each array element maps field for field onto a MyReservationDetail. Because
                    // every field uses getString, one missing key in any element discards the
                    // whole list, not just that element, and a JSON null value is read back as the
                    // text "null".
                    for(int i=0;i<mArr.length();i++) {
                        JSONObject subJson = mArr.getJSONObject(i);
                        MyReservationDetail subEntity = new MyReservationDetail();
                        subEntity.Id = subJson.getString("Id");
                        subEntity.UserId = subJson.getString("UserId");
                        subEntity.Infos = subJson.getString("Infos");
                        subEntity.Images = subJson.getString("Images");
                        subEntity.OrderCardId = subJson.getString("OrderCardId");
                        subEntity.GradeId = subJson.getString("GradeId");
                        subEntity.PeriodId = subJson.getString("PeriodId");
                        subEntity.SubjectId = subJson.getString("SubjectId");
                        subEntity.ProvinceId = subJson.getString("ProvinceId");
                        subEntity.CityId = subJson.getString("CityId");
                        subEntity.DistrictId = subJson.getString("DistrictId");
                        subEntity.CourseId = subJson.getString("CourseId");
                        subEntity.TeacherUserId = subJson.getString("TeacherUserId");
                        subEntity.CourseBeginTime = subJson.getString("CourseBeginTime");
                        subEntity.CourseTimeInfo = subJson.getString("CourseTimeInfo");
                        subEntity.States = subJson.getString("States");
                        subEntity.RejReason = subJson.getString("RejReason");
                        subEntity.CreateTime = subJson.getString("CreateTime");
                        subEntity.StatesName = subJson.getString("StatesName");
                        subEntity.CreateTimeStr = subJson.getString("CreateTimeStr");
                        subEntity.CourseBeginTimeStr = subJson.getString("CourseBeginTimeStr");
                        subEntity.SubjectName = subJson.getString("SubjectName");
                        subEntity.GradeName = subJson.getString("GradeName");
                        subEntity.TeacherName = subJson.getString("TeacherName");
                        subEntity.TeacherHead = subJson.getString("TeacherHead");
                        subEntity.StudentName = subJson.getString("StudentName");
                        subEntity.StudentHead = subJson.getString("StudentHead");
                        mEntity.Items.add(subEntity);
                    }
                }
            }
        } catch (Exception e) {
            mEntity=null;
            e.printStackTrace();
        }
        return mEntity;
    }

}
