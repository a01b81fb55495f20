/*
 * Loads one page of the teacher's finished questions. getResponseString posts uid, timestamp, tk
 * (the MD5 of uid followed by timestamp) and the constructor's Page to the /Question/ListFinish
 * path, which RequestUrl.getUri builds from the Cookie. parseJson reads the paging counts and
 * builds one MyFragmentDetail per element of Items. The page number is fixed for the object's
 * lifetime, so each page needs a new manager.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.AnswerRecord;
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

public class AnswerRecordManager extends AbstractManager<AnswerRecord> {

    private Context mContext;
    private Cookie mCookie;

    /**
     * Sent exactly as given, as text; nothing here checks that it is a number or that it lies
     * within TotalPage.
     */
    private String Page;
    public AnswerRecordManager(Context context, String Page) {
        super(context);
        mContext = context;
        this.Page = Page;
    }


    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        // An absent UserId defaults to "", which gives an empty uid and a tk over the timestamp
        // alone.
        String UserId = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("uid", UserId));
        long tt = System.currentTimeMillis();
        nameValuePairList.add(new BasicNameValuePair("timestamp", tt + ""));
        // For uid "42" and tt 1000 the token is the MD5 of "421000".
        nameValuePairList.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + tt)));
        nameValuePairList.add(new BasicNameValuePair("Page", Page));
        Log.e("TAG",
                RequestUrl.getUri(mCookie, "/Question/ListFinish") + "?uid=" + UserId +
                "&timestamp="
                        + tt + "&Page=" + Page + "&tk=" + Question_MD5.MD5Encode(UserId + tt));
        // RequestUrl.getUri resolves the URL with this Cookie on every call, once for the log line
        // and once here.
        String responseString = CSInteraction.getInstance().requestServerWithPost(
                context, RequestUrl.getUri(mCookie, "/Question/ListFinish"), nameValuePairList,
                false, false).responseString;
        return responseString;
    }

    @Override
    protected AnswerRecord parseJson(String responseString) {
        AnswerRecord answerRecord = null;
        try {
            answerRecord = new AnswerRecord();
            JSONObject jsonObject = new JSONObject(responseString);
            answerRecord.ResultType = jsonObject.getInt("ResultType");
            answerRecord.Message = jsonObject.getString("Message");
            // A non-zero ResultType returns the record with only ResultType and Message filled and
            // no items added.
            if (answerRecord.ResultType == 0) {
                jsonObject = jsonObject.getJSONObject("AppendData");
                // Page, TotalPage and TotalCount stay strings, exactly as the server sent them.
                answerRecord.Page = jsonObject.getString("Page");
                answerRecord.TotalPage = jsonObject.getString("TotalPage");
                answerRecord.TotalCount = jsonObject.getString("TotalCount");

                // A missing Items key throws here and the whole record becomes null; an empty
                // array simply adds no items.
                JSONArray newsJSONArray = jsonObject.getJSONArray("Items");

                if (newsJSONArray != null) {
                    for (int i = 0; i < newsJSONArray.length(); i++) {
                        Log.e("", i + "=jsonArray.length()");
                        // Every key below is required. Because the catch sits outside the loop,
                        // one missing key in any element discards the entire page, not just that
                        // item.
                        JSONObject newsObject = newsJSONArray.getJSONObject(i);
                        MyFragmentDetail item = new MyFragmentDetail();
                        item.Head = newsObject.getString("Head");
                        item.UserName = newsObject.getString("UserName");
                        item.UserId = newsObject.getString("UserId");
                        item.Infos = newsObject.getString("Infos");
                        item.Id = newsObject.getString("Id");
                        item.Images = newsObject.getString("Images");
                        item.QuestionState = newsObject.getString("QuestionState");
                        item.GradeText = newsObject.getString("GradeText");
                        item.SubjectText = newsObject.getString("SubjectText");
                        item.CreateTime = newsObject.getString("CreateTime");
                        item.FinishTime = newsObject.getString("FinishTime");
                        item.KnowledgeName = newsObject.getString("KnowledgeName");
                        item.CardTypeImg = newsObject.getString("CardTypeImg");

                        item.YXAccid = newsObject.getString("YXAccid");
                        answerRecord.Items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // Malformed or null responses return null rather than a partly filled record.
            answerRecord = null;
            e.printStackTrace();
        }

        return answerRecord;
    }

}
