/*
 * Loads the current teacher's courses for this week and converts the JSON reply into a Week
 * holding one WeekDetail per course. getResponseString posts the stored user id, a timestamp and a
 * token derived from both. parseJson maps the AppendData array and returns null when any part of
 * the reply is malformed. Unlike the reservation and news managers it takes no filter or paging
 * arguments.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.Week;
import com.garlaria.question.question_teacher.entity.WeekDetail;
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

public class MyWeekManager extends AbstractManager<Week> {

    private Context mContext;
    private Cookie mCookie;

    public MyWeekManager(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected String getResponseString(Bundle map) {
        // The cookie is created per request and used here only to read UserId and resolve the
        // endpoint address. An absent UserId gives an empty uid and a token over the timestamp
        // alone.
        mCookie = new Cookie(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", uid));
        long times = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", times + ""));
        // tk is the MD5 of uid then timestamp, so uid "7" and 123456 hash the text "7123456".
        // times is taken once so that the signed and sent timestamps match.
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + times)));
        Log.e("TAG",RequestUrl.getUri(mCookie,"/Teacher/Course/GetListThisWeek")+"?uid="+ uid+ "&timestamp=" + times + "&tk=" + Question_MD5.MD5Encode(uid + times));
        // Posts to the this-week course path built by RequestUrl and hands back only the response
        // text.
        return CSInteraction.getInstance()
                .requestServerWithPost(context,
                        RequestUrl.getUri(mCookie,"/Teacher/Course/GetListThisWeek"), params
                        , false, false).responseString;
    }

    @Override
    protected Week parseJson(String result) {
        // Null is returned for unparsable JSON or a missing or mistyped key, because the catch
        // clears the entity built so far.
        Week mEntity=null;
        try {
            mEntity = new Week();
            JSONObject jsonObject = new JSONObject(result);
            mEntity.ResultType = jsonObject.getInt("ResultType");
            mEntity.Message = jsonObject.getString("Message");
            // Course rows are read only for ResultType 0; other codes return an entity with just
            // the code and message.
            if(mEntity.ResultType==0) {
                JSONArray mArr = jsonObject.getJSONArray("AppendData");
                if(mArr!=null) {
                    // All nineteen fields are read with getString, so counts such as OrderCount
                    // and NewOrderCount arrive as text, and a number in the JSON is turned into
                    // its string form. One absent key in any row makes the whole result null.
                    for(int i=0;i<mArr.length();i++) {
                        JSONObject subJson = mArr.getJSONObject(i);
                        WeekDetail subEntity = new WeekDetail();
                        subEntity.Id = subJson.getString("Id");
                        subEntity.UserId = subJson.getString("UserId");
                        subEntity.BeginTime = subJson.getString("BeginTime");
                        subEntity.EndTime = subJson.getString("EndTime");
                        subEntity.SubjectId = subJson.getString("SubjectId");
                        subEntity.GradeId = subJson.getString("GradeId");
                        subEntity.OrderCount = subJson.getString("OrderCount");
                        subEntity.UserCount = subJson.getString("UserCount");
                        subEntity.StudentUserIds = subJson.getString("StudentUserIds");
                        subEntity.StudentNames = subJson.getString("StudentNames");
                        subEntity.NewOrderCount = subJson.getString("NewOrderCount");
                        subEntity.BeginTimeStr = subJson.getString("BeginTimeStr");
                        subEntity.EndTimeStr = subJson.getString("EndTimeStr");
                        subEntity.SubjectName = subJson.getString("SubjectName");
                        subEntity.GradeName = subJson.getString("GradeName");
                        subEntity.TeacherName = subJson.getString("TeacherName");
                        subEntity.TeacherHead = subJson.getString("TeacherHead");
                        subEntity.WeekDay = subJson.getString("WeekDay");
                        subEntity.TimeDesc = subJson.getString("TimeDesc");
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
