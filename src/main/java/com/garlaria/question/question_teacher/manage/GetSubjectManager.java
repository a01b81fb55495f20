/*
 * Fetches the subject choices for a period from "/Common/GetSubjects". getResponseString posts the
 * PeriodId given at construction along with the signed user id. parseJson turns each element of
 * the AppendData array into a Subject holding its "Key" and "Value".
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.Subject;
import com.garlaria.question.question_teacher.entity.SubjectBase;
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

/**
 * 科目接口
 * 
 * 
 */
public class GetSubjectManager extends AbstractManager<SubjectBase> {

	private Context mContext;
	private Cookie mCookie;
	private String PeriodId;

	public GetSubjectManager(Context mContext, String PeriodId) {
		super(mContext);
		TAG = getClass().getSimpleName();
		this.mContext = mContext;
		this.PeriodId = PeriodId;

	}

	@Override
	protected String getResponseString(Bundle param) {
		// Any failure while reading the stored id, building the fields or sending the request is
		// caught here.
		try {
			mCookie = new Cookie(mContext);
			String Id = mCookie.getShare().getString("UserId", "");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			long time = System.currentTimeMillis();

			nameValuePairs.add(new BasicNameValuePair("timestamp", time + ""));

			nameValuePairs.add(new BasicNameValuePair("tk", Question_MD5
					.MD5Encode(Id + time)));

			nameValuePairs.add(new BasicNameValuePair("uid", Id));

			nameValuePairs.add(new BasicNameValuePair("PeriodId", PeriodId));

			return CSInteraction.getInstance()
					.requestServerWithPost(
							context,
							RequestUrl.getUri(mCookie,
									"/Common/GetSubjects"),
							nameValuePairs, false, true).responseString;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is reached only after such a failure; an empty string is not valid JSON, so
		// parseJson on it returns null.
		return "";
	}

	@Override
	protected SubjectBase parseJson(String json) {
		Log.e("TAG", "鼬====="+json);
		try {
			SubjectBase subjectBase = new SubjectBase();
			JSONObject obj = new JSONObject(json);
			subjectBase.ResultType = obj.getInt("ResultType");
			subjectBase.Message = obj.getString("Message");
			if (subjectBase.ResultType == 0) {
				// Here AppendData is an array, not an object as in the other replies; an empty
				// array adds no subjects to list.
				JSONArray jsonArray = obj.getJSONArray("AppendData");
				for (int i = 0; i < jsonArray.length(); i++) {
					Subject subject = new Subject();
					obj = jsonArray.getJSONObject(i);
					// The reply's capitalised "Key" and "Value" map onto the lower-case key and
					// value fields.
					subject.key = obj.getString("Key");
					subject.value = obj.getString("Value");
					subjectBase.list.add(subject);
				}
			}
			return subjectBase;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
