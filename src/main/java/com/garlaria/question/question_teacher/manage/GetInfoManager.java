/*
 * Fetches the signed-in teacher's own profile from the "/Teacher/Desc/GetInfo" endpoint.
 * getResponseString reads the stored user id, signs it with a timestamp and posts it. parseJson
 * turns reply text of that shape into a GetInfo, filling the profile fields only when ResultType
 * is 0. A new Cookie is built on every request, so the request uses whatever id is stored at that
 * moment.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.GetInfo;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.entity.AbstractManager;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 个人中心GetInfo接口
 * 
 * 
 */
public class GetInfoManager extends AbstractManager<GetInfo> {

	private Context mContext;
	private Cookie mCookie;

	public GetInfoManager(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	@Override
	protected String getResponseString(Bundle param) {
		// When no "UserId" is stored, the lookup falls back to an empty string, and that value is
		// still sent and signed.
		mCookie = new Cookie(mContext);
		String Id = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid",
				Id));
		// One timestamp feeds the "timestamp" field, the token and the log line, so all three
		// agree; e.g. Id "42" and time 1234 give tk = MD5Encode("421234").
		long time = System.currentTimeMillis();
		nameValuePairs.add(new BasicNameValuePair("timestamp",time+""));
		nameValuePairs.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(Id
				+ time)));

		Log.e("TAG", RequestUrl.getUri(mCookie,
				"/Teacher/Desc/GetInfo")
				+ "?uid="
				+ Id
				+ "&timestamp="
				+ time
				+ "&tk="
				+ Question_MD5.MD5Encode(Id.toString()
						+ time));

		// context here is the field inherited from the base class, not mContext; the reply body is
		// returned unchanged.
		return CSInteraction.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie,
								"/Teacher/Desc/GetInfo"), nameValuePairs,
						false, false).responseString;
	}

	@Override
	protected GetInfo parseJson(String json) {
		try {
			GetInfo Info = new GetInfo();
			JSONObject obj = new JSONObject(json);
			Info.ResultType = obj.getInt("ResultType");
			Info.Message = obj.getString("Message");
			// Any other ResultType leaves the profile fields unset, so callers must check
			// ResultType before reading them.
			if(Info.ResultType==0)
			{
				obj = obj.getJSONObject("AppendData");
				Info.UserId=obj.getString("UserId");
				Info.CollectionCount=obj.getString("CollectionCount");
				Info.AnswerCount=obj.getString("AnswerCount");
				Info.Score=obj.getString("Score");
				Info.NowAnswerCount=obj.getString("NowAnswerCount");
				Info.IsDel=obj.getString("IsDel");
				Info.CreateTime=obj.getString("CreateTime");
				Info.SchoolName=obj.getString("SchoolName");
				Info.TeachingAge=obj.getString("TeachingAge");
				Info.GradeSubject=obj.getString("GradeSubject");
				Info.TeachingExp=obj.getString("TeachingExp");
				Info.Education=obj.getString("Education");
				Info.Honor=obj.getString("Honor");
				Info.Profiles=obj.getString("Profiles");
				Info.SubjectName=obj.getString("SubjectName");
				Info.GradeName=obj.getString("GradeName");
				Info.TeacherTypeName=obj.getString("TeacherTypeName");
				
			}
			return Info;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
