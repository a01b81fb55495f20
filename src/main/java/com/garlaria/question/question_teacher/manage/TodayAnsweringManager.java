/*
 * Fetches today's reserved questions for the current teacher and parses them into a MyReservation
 * whose Items get one MyReservationDetail per entry. It extends the AbstractManager from the
 * networkutil.entity package, not the com.common.entity one the sibling managers use.
 * getResponseString posts uid, timestamp and tk. parseJson reads AppendData directly as an array
 * when ResultType is 0, and returns null on any parse error.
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

/**
 * 请求今日的预约问题列表
 * 
 */
public class TodayAnsweringManager extends AbstractManager<MyReservation> {
	/**
	 * The Cookie is created anew in each getResponseString call, not in the constructor.
	 */
	private Cookie mCookie;
	private Context mContext;

	public TodayAnsweringManager(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	protected MyReservation parseJson(String responseString) {
		MyReservation mRservations = null;
		try {
			mRservations = new MyReservation();
			JSONObject json = new JSONObject(responseString);
			mRservations.ResultType = json.getInt("ResultType");
			mRservations.Message = json.getString("Message");

			// A non-zero ResultType returns the object with only ResultType and Message set.
			if (mRservations.ResultType == 0) {
				// AppendData is the array itself, without the Page, TotalPage and Total counts the
				// history reply carries.
				JSONArray array = json.getJSONArray("AppendData");

				if (array != null) {
					for (int i = 0; i < array.length(); i++) {

						JSONObject object = array.getJSONObject(i);
						MyReservationDetail detail = new MyReservationDetail();
						// The fields match the history items except Score and KnowledgeName. Each
						// getString throws on an absent key, so one incomplete entry turns the
						// whole result into null.
						detail.Id = object.getString("Id");
						detail.UserId = object.getString("UserId");
						detail.Infos = object.getString("Infos");

						detail.Images = object.getString("Images");
						detail.OrderCardId = object.getString("OrderCardId");
						detail.GradeId = object.getString("GradeId");
						detail.PeriodId = object.getString("PeriodId");
						detail.SubjectId = object.getString("SubjectId");
						detail.ProvinceId = object.getString("ProvinceId");
						detail.CityId = object.getString("CityId");
						detail.DistrictId = object.getString("DistrictId");

						detail.CourseId = object.getString("CourseId");
						detail.TeacherUserId = object
								.getString("TeacherUserId");
						detail.CourseBeginTime = object
								.getString("CourseBeginTime");
						detail.CourseTimeInfo = object
								.getString("CourseTimeInfo");
						detail.States = object.getString("States");
						detail.RejReason = object.getString("RejReason");
						detail.CreateTime = object.getString("CreateTime");
						detail.StatesName = object.getString("StatesName");
						detail.CreateTimeStr = object
								.getString("CreateTimeStr");
						detail.CourseBeginTimeStr = object
								.getString("CourseBeginTimeStr");
						detail.SubjectName = object.getString("SubjectName");

						detail.GradeName = object.getString("GradeName");
						detail.TeacherName = object.getString("TeacherName");
						detail.TeacherHead = object.getString("TeacherHead");
						detail.StudentName = object.getString("StudentName");
						detail.StudentHead = object.getString("StudentHead");

						// Details are appended in array order, so Items mirrors the server's
						// ordering.
						mRservations.Items.add(detail);

					}
				}

			}

		} catch (Exception e) {
			// The stack trace is printed, then null is returned in place of a partly filled
			// object.
			mRservations = null;
			e.printStackTrace();
		}
		return mRservations;
	}

	@Override
	protected String getResponseString(Bundle arg0) {
		mCookie = new Cookie(mContext);
		// With no saved UserId, the uid and token are built from the empty default.
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> paramsPost = new ArrayList<NameValuePair>();
		paramsPost.add(new BasicNameValuePair("uid", uid));
		long current = System.currentTimeMillis();
		paramsPost.add(new BasicNameValuePair("timestamp", "" + current));
		// For example, uid "42" at 1000 ms makes tk the MD5 of "421000".
		paramsPost.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid
				+ current)));

		// The final flag is false, as in the code-sending request, unlike the history and
		// student-list requests.
		return CSInteraction
				.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie,
								"/Teacher/OrderQuestion/GetToday"),
						paramsPost, false, false).responseString;

	}
}
