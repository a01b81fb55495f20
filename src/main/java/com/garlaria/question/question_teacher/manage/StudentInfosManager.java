/*
 * Loads the list of students the current teacher has collected and parses it into a
 * StudentInfoBase. Its studentCollectInfos list gets one StudentCollectInfo per entry. The request
 * carries only uid, timestamp and tk. parseJson reads AppendData as an array only when ResultType
 * is 0, and gives null if any expected field is missing.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.StudentCollectInfo;
import com.garlaria.question.question_teacher.entity.StudentInfoBase;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: StudentInfoManager
 * @Description:收藏学生的列表
 */
public class StudentInfosManager extends AbstractManager<StudentInfoBase> {

	private Context mContext;
	private Cookie mCookie;

	/**
	 * No query parameters are taken; the user comes from the saved Cookie when the request is
	 * built.
	 */
	public StudentInfosManager(Context context) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
	}

	@Override
	protected StudentInfoBase parseJson(String responseString) {

		StudentInfoBase mStudentInfoBase = null;
		try {
			mStudentInfoBase = new StudentInfoBase();
			JSONObject json = new JSONObject(responseString);
			mStudentInfoBase.ResultType = json.getInt("ResultType");
			mStudentInfoBase.Message = json.getString("Message");
			// Here AppendData is the array itself, not an object wrapping paging counts and items.
			if (mStudentInfoBase.ResultType == 0) {
				JSONArray array = json.getJSONArray("AppendData");
				for (int i = 0; i < array.length(); i++) {
					StudentCollectInfo mStudentInfo = new StudentCollectInfo();
					// json is reused for each array element; the top-level object is no longer
					// needed once ResultType and Message are read.
					json = array.getJSONObject(i);
					mStudentInfo.Id = json.getString("Id");
					mStudentInfo.UserId = json.getString("UserId");
					mStudentInfo.StudentSex = json.getString("StudentSex");
					mStudentInfo.StudentHead = json.getString("StudentHead");
					mStudentInfo.StudentName = json.getString("StudentName");
					mStudentInfo.GradeName = json.getString("GradeName");
					mStudentInfo.PeriodName = json.getString("PeriodName");
					// Entries keep server order; an empty array leaves the list empty while the
					// result stays non-null.
					mStudentInfoBase.studentCollectInfos.add(mStudentInfo);
				}
			}

		} catch (Exception e) {
			mStudentInfoBase = null;

			e.printStackTrace();
		}
		return mStudentInfoBase;
	}

	@Override
	protected String getResponseString(Bundle arg0) {
		// The Cookie is made per request, so a UserId saved after construction is still picked up.
		mCookie = new Cookie(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> paramsPost = new ArrayList<NameValuePair>();
		paramsPost.add(new BasicNameValuePair("uid", uid));
		long current = System.currentTimeMillis();

		paramsPost.add(new BasicNameValuePair("timestamp", "" + current));
		// For example, uid "42" at 1000 ms makes tk the MD5 of "421000".
		paramsPost.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(uid
				+ current)));
		// The logged URL is only diagnostic; the same fields travel in the POST body below.
		Log.e("AAA",
				""
						+ RequestUrl.getUri(mCookie,
								"/Teacher/StudentInfo/CollectionedStudent") + "?uid="
						+ uid + "&timestamp=" + current + "&tk="
						+ User_MyMD5.MD5Encode(uid + current));
		return CSInteraction
				.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl
								.getUri(mCookie, "/Teacher/StudentInfo/CollectionedStudent"),
						paramsPost, false, true).responseString;
	}
}
