/*
 * Fetches one page of the teacher's order-question history and turns the JSON reply into a
 * GetHistory holding paging counts and one GetHistoryDetail per item. The constructor fixes the
 * page number and page size. getResponseString posts them with the saved user id, a millisecond
 * timestamp and an MD5 token over the two, and returns the raw body. parseJson reads a body such
 * as that one and returns null on any parse error, so callers must treat null as failure.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.GetHistory;
import com.garlaria.question.question_teacher.entity.GetHistoryDetail;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderQuestionGetHistoryManager extends
	AbstractManager<GetHistory> {
    /**
     * Page number and page size are kept as strings and posted as given, for example "1" and "10"
     * as _curPage and _pageSize, with no range check here.
     */
    private String curPage;

    private String pageSize;
    /**
     * Built in the constructor from the same context, it supplies the saved UserId and is passed
     * to RequestUrl.getUri to build the endpoint address.
     */
    Cookie mCookie = null;

    public OrderQuestionGetHistoryManager(Context context, String curPage,
	    String pageSize) {
	super(context);
	// context is the field handed to requestServerWithPost in getResponseString.
	this.context = context;
	mCookie = new Cookie(context);
	this.curPage = curPage;
	this.pageSize = pageSize;
    }

    @Override
    protected GetHistory parseJson(String strData) {
	GetHistory getHistory = null;
	try {
	    JSONObject jsonObject = new JSONObject(strData);
	    getHistory = new GetHistory();
	    // ResultType and Message are read before any check, so a reply lacking either throws and
	    // the whole result becomes null.
	    getHistory.ResultType = jsonObject.getInt("ResultType");
	    getHistory.Message = jsonObject.getString("Message");
	    // Only ResultType 0 leads to reading paging data and items; any other value returns a
	    // GetHistory carrying just ResultType and Message.
	    if (getHistory.ResultType == 0) {
		JSONObject Data = jsonObject.getJSONObject("AppendData");
		getHistory.Page = Data.getString("Page");
		getHistory.TotalPage = Data.getString("TotalPage");
		getHistory.Total = Data.getString("Total");
		// getString throws when a key is absent, so one incomplete item discards the whole page
		// rather than only that item.
		JSONArray array = Data.getJSONArray("Items");
		if (array != null) {
		    for (int i = 0; i < array.length(); i++) {

			JSONObject object = array.getJSONObject(i);
			GetHistoryDetail detail = new GetHistoryDetail();
			detail.Id = object.getString("Id");
			detail.UserId = object.getString("UserId");
			detail.Infos = object.getString("Infos");

			detail.Images = object.getString("Images");
			detail.OrderCardId = object.getString("OrderCardId");
			detail.GradeId = object.getString("GradeId");
			detail.PeriodId=object.getString("PeriodId");
			detail.SubjectId = object.getString("SubjectId");
			detail.ProvinceId = object.getString("ProvinceId");
			detail.CityId = object.getString("CityId");
			detail.DistrictId = object.getString("DistrictId");

			detail.CourseId = object.getString("CourseId");
			detail.TeacherUserId = object.getString("TeacherUserId");
			detail.CourseBeginTime= object
				.getString("CourseBeginTime");
			detail.CourseTimeInfo= object
				.getString("CourseTimeInfo");
			detail.States = object.getString("States");
			detail.RejReason = object.getString("RejReason");
			detail.CreateTime = object.getString("CreateTime");
			detail.StatesName= object.getString("StatesName");
			detail.CreateTimeStr = object.getString("CreateTimeStr");
			detail.CourseBeginTimeStr = object
				.getString("CourseBeginTimeStr");
			detail.SubjectName = object.getString("SubjectName");

			detail.GradeName = object.getString("GradeName");
			detail.TeacherName = object.getString("TeacherName");
			detail.TeacherHead = object.getString("TeacherHead");
			detail.StudentName= object.getString("StudentName");
			detail.StudentHead= object.getString("StudentHead");

			detail.Score=object
				.getString("Score");
			detail.KnowledgeName=object
				.getString("KnowledgeName");
			// Items keep the order of the JSON array: a page of three entries yields three details
			// in the same order.
			getHistory.Items.add(detail);
		    }
		}
	    }
	} catch (Exception e) {

	    e.printStackTrace();
	    getHistory = null;
	}

	return getHistory;

    }

    @Override
    protected String getResponseString(Bundle arg0) {
	// With no saved UserId, the uid sent is the empty default.
	String uid = mCookie.getShare().getString("UserId", "");
	List<NameValuePair> paramsPost = new ArrayList<NameValuePair>();
	// One reading of the clock feeds both the timestamp field and the token. For example, uid "42"
	// at 1000 ms makes tk the MD5 of "421000".
	long current = System.currentTimeMillis();
	paramsPost.add(new BasicNameValuePair("timestamp", "" + current));

	paramsPost.add(new BasicNameValuePair("uid", uid));
	paramsPost.add(new BasicNameValuePair("_curPage", curPage));
	paramsPost.add(new BasicNameValuePair("_pageSize", pageSize));
	paramsPost.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid
		+ current)));
	// The logged query string repeats the posted fields only for diagnosis; the request itself
	// sends them as a POST body.
	Log.e("TAG", "======" + RequestUrl.getUri(mCookie, "/Teacher/OrderQuestion/GetHistory") + "?uid=" + uid
		+ "&_curPage="
		+ curPage + "&_pageSize=" + pageSize + "&timestamp=" + current
		+ "&tk=" + Question_MD5.MD5Encode(uid + current));
	// Only responseString is taken from the returned ResponseInfo; the two flags are passed to
	// CSInteraction as they stand.
	return CSInteraction.getInstance().requestServerWithPost(context,
		RequestUrl.getUri(mCookie, "/Teacher/OrderQuestion/GetHistory"), paramsPost, false, true).responseString;
	
    }

}
