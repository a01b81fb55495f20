/*
 * Fetches the questions the teacher has accepted from /Question/ListAccept, with the IsSchool
 * value given at construction posted as a filter, and parses them into a ListAccept.
 * getResponseString posts the stored UserId, IsSchool and a timestamp-signed MD5 token. parseJson
 * reads AppendData as a JSON array of question records, reusing MyFragmentDetail for each, and
 * also reads AcceptTime, which the question list in MyFragmentManager does not read.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.ListAccept;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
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
 * 我的学生 我的学校
 *
 */
public class MyListAcceptManager extends AbstractManager<ListAccept> {

    private Cookie mCookie;
    private Context mContext;
    /**
     * Posted as its decimal string, so 1 becomes "1"; the value is not checked.
     */
    private int IsSchool;


    public MyListAcceptManager(Context context, int IsSchool) {
        super(context);
        this.mContext = context;
        this.IsSchool = IsSchool;
    }

    @Override
    protected String getResponseString(Bundle param) {
        // A fresh Cookie is built for each request; an absent UserId gives an empty uid.
        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        String uid = share.getString("UserId", "");
        List<NameValuePair> list = new ArrayList<NameValuePair>();// 构造一个集合
        list.add(new BasicNameValuePair("uid", uid));
        long currentTimeMillis = System.currentTimeMillis();
        list.add(new BasicNameValuePair("IsSchool", IsSchool+""));
        list.add(new BasicNameValuePair("timestamp", currentTimeMillis + ""));//获取当前时间戳
        // tk is the MD5 of uid joined to the decimal millisecond timestamp, so uid 5 at 2000 ms
        // hashes "52000".
        list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + currentTimeMillis)));
        // Logs uid, timestamp and token as a query string at error level under tag AAA; IsSchool
        // is sent in the post but not shown in this line.
        Log.e("AAA", RequestUrl.getUri(mCookie, "/Question/ListAccept")
                        + "?" + "uid=" + uid
                        + "&timestamp=" + currentTimeMillis
                        + "&tk=" + Question_MD5.MD5Encode(uid + currentTimeMillis)
        );
        return CSInteraction.getInstance()
                .requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Question/ListAccept"), list, false, false).responseString;
    }

    @Override
    protected ListAccept parseJson(String responseString) {

        ListAccept ListAccept = null;
        Log.e("TAG", "====" + responseString);
        try {
            ListAccept = new ListAccept();
            JSONObject jb = new JSONObject(responseString);
            ListAccept.ResultType = jb.getInt("ResultType");
            ListAccept.Message = jb.getString("Message");
            // Unlike the paged question list, AppendData here is an array directly, with no paging
            // counts; on a non-zero ResultType only ResultType and Message are set.
            if (ListAccept.ResultType == 0) {
                JSONArray jsonArray = jb.getJSONArray("AppendData");
                if (jsonArray != null) {
                    // Records are appended in reply order; an empty array leaves Items as the
                    // entity initialises it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Log.e("", i + "=jsonArray.length()");
                        JSONObject cc = jsonArray.getJSONObject(i);
                        MyFragmentDetail MyListAcceptDetail = new MyFragmentDetail();
                        MyListAcceptDetail.Head = cc.getString("Head");
                        MyListAcceptDetail.UserName = cc
                                .getString("UserName");
                        MyListAcceptDetail.UserId = cc
                                .getString("UserId");
                        MyListAcceptDetail.Infos = cc
                                .getString("Infos");
                        MyListAcceptDetail.Id = cc
                                .getString("Id");
                        MyListAcceptDetail.Images = cc
                                .getString("Images");
                        MyListAcceptDetail.QuestionState = cc
                                .getString("QuestionState");
                        MyListAcceptDetail.GradeText = cc
                                .getString("GradeText");
                        MyListAcceptDetail.SubjectText = cc
                                .getString("SubjectText");
                        MyListAcceptDetail.CreateTime = cc
                                .getString("CreateTime");
                        // AcceptTime must be present in each record, or the whole parse fails.
                        MyListAcceptDetail.AcceptTime = cc
                                .getString("AcceptTime");
                        MyListAcceptDetail.Audios = cc.getString("Audios");
                        // getInt accepts a number or a numeric string for AudiosTime and throws on
                        // anything else.
                        MyListAcceptDetail.AudiosTime = cc.getInt("AudiosTime");
                        MyListAcceptDetail.CardTypeImg = cc.getString("CardTypeImg");
                        MyListAcceptDetail.PeriodId = cc.getString("PeriodId");

                        ListAccept.Items.add(MyListAcceptDetail);
                    }
                }

            }

        } catch (Exception e) {
            // Any failure discards the partly built list and returns null.
            ListAccept = null;
            e.printStackTrace();
        }


        return ListAccept;
    }

}
