/*
 * Fetches one page of the teacher's courses for the stored user and builds a GetCourseList with
 * page counters and one GetCourseListDetail per item. getResponseString signs uid and timestamp
 * with Question_MD5 and posts the paging values. parseJson fills the counters and details only
 * when ResultType is 0, and returns null on any JSON error. The class extends the AbstractManager
 * from the networkutil.entity package rather than com.common.entity, and it does not assign TAG in
 * its constructor.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.garlaria.question.question_teacher.entity.GetCourseList;
import com.garlaria.question.question_teacher.entity.GetCourseListDetail;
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

/**
 * 类功能说明：GetCourseListManager 获取课程列表
 */
public class GetCourseListManager extends AbstractManager<GetCourseList> {

    private Context mContext;
    /**
     * curPage and pageSize are kept as strings and passed unparsed as _curPage and _pageSize, so
     * the caller decides the page numbering.
     */
    private String curPage;
    private String pageSize;
    private Cookie mCookie;

    public GetCourseListManager(Context context, String curPage, String pageSize) {
        super(context);
        mContext = context;
        this.curPage = curPage;
        this.pageSize = pageSize;
    }

    @Override
    protected String getResponseString(Bundle bundle) {

        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        // With no stored UserId, uid is sent empty and the signature covers only the timestamp.
        String UserId = share.getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "" + UserId));
        Long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // The signature uses Question_MD5 over UserId followed by the timestamp, e.g. "42" and
        // 1000 hash "421000".
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("_curPage", curPage));
        params.add(new BasicNameValuePair("_pageSize", pageSize));
        CSInteraction csInteraction = CSInteraction.getInstance();
        return csInteraction.requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/Course/GetCourseList"), params, false, false).responseString;
    }

    @Override
    protected GetCourseList parseJson(String json) {
        GetCourseList getCourseList = null;
        try {
            getCourseList = new GetCourseList();
            JSONObject jsonObject = new JSONObject(json);
            getCourseList.ResultType = jsonObject.getInt("ResultType");
            getCourseList.Message = jsonObject.getString("Message");
            // A non-zero ResultType returns an object holding only ResultType and Message; Page,
            // TotalPage, Total and Items keep whatever GetCourseList sets on construction.
            if (getCourseList.ResultType == 0) {
                JSONObject json2 = jsonObject.getJSONObject("AppendData");
                // Page, TotalPage and Total are kept as strings, so a caller comparing pages must
                // parse them first.
                getCourseList.Page = json2.getString("Page");
                getCourseList.TotalPage = json2.getString("TotalPage");
                getCourseList.Total = json2.getString("Total");
                // getJSONArray throws when "Items" is missing, so a success reply without it
                // yields null rather than an empty page.
                JSONArray array = json2.getJSONArray("Items");
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        GetCourseListDetail detail = new GetCourseListDetail();
                        // Every listed key is required; one missing key in any item discards the
                        // whole page, including items already added.
                        detail.Id = object.getString("Id");
                        detail.UserId = object.getString("UserId");
                        detail.BeginTime = object.getString("BeginTime");
                        detail.EndTime = object.getString("EndTime");
                        detail.SubjectId = object.getString("SubjectId");
                        detail.GradeId = object.getString("GradeId");
                        detail.OrderCount = object.getString("OrderCount");
                        detail.UserCount = object.getString("UserCount");
                        detail.StudentUserIds = object.getString("StudentUserIds");
                        detail.StudentNames = object.getString("StudentNames");
                        detail.NewOrderCount = object.getString("NewOrderCount");
                        detail.BeginTimeStr = object.getString("BeginTimeStr");
                        detail.EndTimeStr = object.getString("EndTimeStr");
                        detail.SubjectName = object.getString("SubjectName");
                        detail.GradeName = object.getString("GradeName");
                        detail.TeacherName = object.getString("TeacherName");
                        detail.TeacherHead = object.getString("TeacherHead");
                        detail.YearStr = object.getString("YearStr");
                        detail.MonthStr = object.getString("MonthStr");
                        detail.DayStr = object.getString("DayStr");
                        // Items are appended in the order the server sends them.
                        getCourseList.Items.add(detail);
                    }
                }
            }
        } catch (Exception e) {
            getCourseList = null;
            e.printStackTrace();
        }
        return getCourseList;
    }
}
