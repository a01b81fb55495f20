/*
 * Fetches one student's profile and statistics for the signed-in teacher and turns the JSON reply
 * into a StudentInfo. getResponseString reads the stored UserId, signs the request with a
 * timestamp and an MD5 token, and posts it; parseJson then maps the top-level fields and three
 * nested arrays onto the entity. The context, TAG and needCache members come from AbstractManager.
 * needCache is set by parseJson, and only a ResultType of 0 makes it true.
 */
package com.garlaria.question.question_teacher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.ClassifyStatisticData;
import com.garlaria.question.question_teacher.entity.StudentInfo;
import com.garlaria.question.question_teacher.entity.SubjectMarkData;
import com.garlaria.question.question_teacher.entity.SubjectQuestionStatisticData;
import com.garlaria.question.question_teacher.entity.SubjectQuestionStatisticData_Detail;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudentInfoManager extends AbstractManager<StudentInfo> {

    /**
     * ID of the target student, fixed at construction and sent as the sid parameter on every
     * request.
     */
    private String sid;
    private Cookie mCookie;
    private Context mContext;

    public StudentInfoManager(Context context, String sid) {
        super(context);
        TAG=getClass().getSimpleName();
        this.mContext = context;
        this.sid = sid;
    }

    @Override
    protected String getResponseString(Bundle parameters) {
        // A fresh Cookie is built on each call; its preferences supply the UserId, and it is also
        // passed to RequestUrl.getUri to build the endpoint address.
        mCookie = new Cookie(mContext);
        SharedPreferences sp = mCookie.getShare();
        // A missing UserId gives an empty string, so the token is then the MD5 of the timestamp
        // digits alone.
        String uid = sp.getString("UserId", "");
        List params = new ArrayList();
        // One timestamp value feeds both the timestamp parameter and the token, so the two always
        // match; e.g. uid "42" with timestamp 1000 hashes the string "421000".
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
        params.add(new BasicNameValuePair("uid", uid));//验证用户身份
        params.add(new BasicNameValuePair("sid", sid));//要查看的目标学生的ID
        // Logs the endpoint with the same parameters as a query string; the token here is
        // recomputed from the same uid and timestamp, so it equals the posted one.
        Log.e("TAG", "鼬=====" + RequestUrl.getUri(mCookie, "/Teacher/StudentInfo/GetStudentInfo") + "?" +
                "uid=" + uid + "&" +
                "timestamp=" + timestamp + "&" +
                "sid=" + sid + "&" +
                "tk=" + Question_MD5.MD5Encode(uid + timestamp)
        );

        // Only the response body string of the request result is returned to the caller.
        return CSInteraction.getInstance().requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/StudentInfo/GetStudentInfo"), params, false, true).responseString;

    }
//解析json数据
    @Override
    protected StudentInfo parseJson(String str) {
        // Any exception while parsing, such as malformed JSON, a missing key or a wrong type, is
        // caught below, so callers get either a fully parsed entity or null.
        Log.e("TAG", "鼬=====" + str);
        StudentInfo entity = null;
        try {
            entity = new StudentInfo();
            JSONObject jsonObject = new JSONObject(str);
            entity.ResultType = jsonObject.getInt("ResultType");
            // Caching is decided from ResultType alone, right after it is read and before any
            // other field is parsed.
            needCache = entity.ResultType == 0;
            entity.Message = jsonObject.getString("Message");
            // AppendData is always kept as raw text; on success org.json turns the nested object
            // into its JSON string here.
            entity.AppendData = jsonObject.getString("AppendData");
            // Only a ResultType of 0 parses AppendData as an object; any other code returns just
            // ResultType, Message and the raw AppendData.
            if (entity.ResultType == 0) {
                JSONObject jsonObject_AppendData = jsonObject.getJSONObject("AppendData");
                entity.UserId = jsonObject_AppendData.getString("UserId");
                entity.StudentName = jsonObject_AppendData.getString("StudentName");
                entity.StudentHead = jsonObject_AppendData.getString("StudentHead");
                entity.StudentSex = jsonObject_AppendData.getString("StudentSex");
                entity.GradeName = jsonObject_AppendData.getString("GradeName");
                entity.SchoolName = jsonObject_AppendData.getString("SchoolName");
                entity.QuestionCount = jsonObject_AppendData.getInt("QuestionCount");
                entity.OrderCount = jsonObject_AppendData.getInt("OrderCount");
                // getJSONArray throws instead of returning null when the key is missing or not an
                // array, so a missing array sends control to the catch block.
                JSONArray subject_mark_arr = jsonObject_AppendData.getJSONArray("SubjectMarkData");
                if (subject_mark_arr != null) {
                    for (int i = 0; i < subject_mark_arr.length(); i++) {
                        SubjectMarkData subjectMarkData = new SubjectMarkData();
                        JSONObject object = subject_mark_arr.getJSONObject(i);
                        subjectMarkData.SubjectId = object.getString("SubjectId");
                        subjectMarkData.SubjectName = object.getString("SubjectName");
                        subjectMarkData.Score = object.getInt("Score");
                        // Entries are appended in the order the server sent them.
                        entity.subjectMarkDatas.add(subjectMarkData);
                    }
                }
                JSONArray classify_statistic_arr = jsonObject_AppendData.getJSONArray("ClassifyStatisticData");
                if (classify_statistic_arr != null) {
                    for (int i = 0; i < classify_statistic_arr.length(); i++) {
                        ClassifyStatisticData classifyStatisticData = new ClassifyStatisticData();
                        JSONObject object = classify_statistic_arr.getJSONObject(i);
                        classifyStatisticData.TypeId = object.getString("TypeId");
                        classifyStatisticData.TypeName = object.getString("TypeName");
                        classifyStatisticData.Count = object.getInt("Count");
                        entity.classifyStatisticData.add(classifyStatisticData);
                    }
                }

                JSONArray subject_statistic_arr = jsonObject_AppendData.getJSONArray("SubjectQuestionStatisticData");
                if (subject_statistic_arr != null) {
                    for (int i = 0; i < subject_statistic_arr.length(); i++) {
                        SubjectQuestionStatisticData subjectQuestionStatisticData = new SubjectQuestionStatisticData();
                        JSONObject object = subject_statistic_arr.getJSONObject(i);
                        subjectQuestionStatisticData.SubjectId = object.getString("SubjectId");
                        subjectQuestionStatisticData.SubjectName = object.getString("SubjectName");
                        // Each subject has its own inner "data" array of per-type counts,
                        // collected into that subject's detail list before the subject is added.
                        JSONArray data_arr = object.getJSONArray("data");
                        for (int k = 0; k < data_arr.length(); k++) {
                            JSONObject object1 = data_arr.getJSONObject(k);
                            SubjectQuestionStatisticData_Detail detail = new SubjectQuestionStatisticData_Detail();
                            detail.TypeId = object1.getString("TypeId");
                            detail.SubjectId = object1.getString("SubjectId");
                            detail.SubjectName = object1.getString("SubjectName");
                            detail.Count = object1.getInt("Count");
                            subjectQuestionStatisticData.subjectQuestionStatisticData_details.add(detail);
                        }
                        entity.subjectQuestionStatisticData.add(subjectQuestionStatisticData);
                    }
                }

            }

        } catch (Exception e) {
            // Reset to null so a partly filled entity is never returned.
            entity = null;
            e.printStackTrace();
        }
        return entity;
    }
}
