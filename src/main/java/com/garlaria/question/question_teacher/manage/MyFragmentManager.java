/*
 * Fetches one page of the teacher's question list from /Question/ListT, filtered by grade and
 * subject, and parses it into a MyFragmentEntry with one MyFragmentDetail per item. The
 * constructor only stores the page and filter strings. getResponseString reads UserId from the
 * Cookie preferences, signs it with the current time and posts the form, always with IsSchool set
 * to 1. parseJson fills the paging counts and items only when ResultType is 0, and returns null if
 * any expected key is missing or has the wrong type.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.entity.MyFragmentEntry;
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
 * 老师问题列表
 */
public class MyFragmentManager extends AbstractManager<MyFragmentEntry> {

    private Cookie mCookie;
    private Context mContext;
    /**
     * Page, GradeId and SubjectId are kept as strings and posted unchanged, so the caller decides
     * their format.
     */
    private String Page;
    private String GradeId;
    private String SubjectId;

    public MyFragmentManager(Context context, String Page, String GradeId, String SubjectId) {
        super(context);
        this.mContext = context;
        this.Page = Page;
        this.GradeId = GradeId;
        this.SubjectId = SubjectId;

    }

    @Override
    protected String getResponseString(Bundle param) {
        // The Cookie is created here rather than in the constructor, and an absent UserId yields
        // an empty uid string.
        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        String uid = share.getString("UserId", "");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", uid));
        long currentTimeMillis = System.currentTimeMillis();
        list.add(new BasicNameValuePair("timestamp", currentTimeMillis + ""));
        // tk is the MD5 of uid concatenated with the decimal timestamp, so uid 7 at 1000 ms signs
        // "71000".
        list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + currentTimeMillis)));
        list.add(new BasicNameValuePair("Page", Page));
        list.add(new BasicNameValuePair("IsSchool", "1"));
        list.add(new BasicNameValuePair("GradeId", GradeId));
        list.add(new BasicNameValuePair("SubjectId", SubjectId));
        // Logs the same parameters as a GET-style query string at error level, including the
        // token; it does not affect the request itself.
        Log.e("TAG", RequestUrl.getUri(mCookie, "/Question/ListT")
                + "?"
                + "uid=" + uid
                + "&timestamp=" + currentTimeMillis
                + "&Page=" + Page
                + "&GradeId=" + GradeId
                + "&SubjectId=" + SubjectId
                + "&tk=" + Question_MD5.MD5Encode(uid + currentTimeMillis)
        );

        return CSInteraction.getInstance()
                .requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Question/ListT"), list, false, false).responseString;
    }

    @Override
    protected MyFragmentEntry parseJson(String responseString) {

        MyFragmentEntry myFragmentEntry = null;
        Log.e("TAG","佩恩============" +responseString);

        try {
            myFragmentEntry = new MyFragmentEntry();
            JSONObject jb = new JSONObject(responseString);
            myFragmentEntry.ResultType = jb.getInt("ResultType");
            myFragmentEntry.Message = jb.getString("Message");
            // A non-zero ResultType returns an entry with only ResultType and Message set; the
            // paging and item fields stay as the entity initialises them.
            if (myFragmentEntry.ResultType == 0) {
                JSONObject AppendData = jb.getJSONObject("AppendData");
                myFragmentEntry.AcceptCount = AppendData.getString("AcceptCount");

                myFragmentEntry.Page = AppendData.getString("Page");

                myFragmentEntry.TotalPage = AppendData
                        .getString("TotalPage");

                myFragmentEntry.TotalCount = AppendData
                        .getString("TotalCount");

                JSONArray jsonArray = AppendData.getJSONArray("Items");
                if (jsonArray != null) {
                    // Items are appended in reply order; one bad item aborts the whole parse,
                    // discarding items already added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("", i + "=jsonArray.length()");
                        JSONObject cc = jsonArray.getJSONObject(i);

                        MyFragmentDetail myFragmentDetail = new MyFragmentDetail();
                        myFragmentDetail.Head = cc.getString("Head");
                        myFragmentDetail.UserName = cc
                                .getString("UserName");
                        myFragmentDetail.Infos = cc
                                .getString("Infos");
                        myFragmentDetail.Id = cc
                                .getString("Id");
                        myFragmentDetail.Images = cc
                                .getString("Images");
                        myFragmentDetail.UserId = cc
                                .getString("UserId");
                        myFragmentDetail.QuestionState = cc
                                .getString("QuestionState");
                        myFragmentDetail.GradeText = cc
                                .getString("GradeText");
                        myFragmentDetail.SubjectText = cc
                                .getString("SubjectText");
                        myFragmentDetail.CreateTime = cc
                                .getString("CreateTime");
                        myFragmentDetail.Audios = cc.getString("Audios");
                        // AudiosTime is read with getInt, which accepts a JSON number or a numeric
                        // string and throws otherwise.
                        myFragmentDetail.AudiosTime = cc.getInt("AudiosTime");
                        myFragmentDetail.PeriodId = cc.getString("PeriodId");
                        myFragmentDetail.CardTypeImg = cc.getString("CardTypeImg");

                        myFragmentEntry.Items.add(myFragmentDetail);
                    }
                }

            }

        } catch (Exception e) {
            // Resetting to null here means a caller never receives a partly filled entry from this
            // parser.
            myFragmentEntry = null;
            e.printStackTrace();
        }


        return myFragmentEntry;
    }

}
