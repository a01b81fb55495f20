/*
 * Fetches the teacher's own profile and statistics from /Teacher/Desc/GetInfo and parses them into
 * a MyGetInfo. The int constructor chooses the IsNow and IsNowMonth flags sent with the request,
 * and the one-argument constructor leaves both at 0. getResponseString posts these flags with the
 * stored UserId and an MD5 token of uid plus timestamp, and parseJson copies the AppendData fields
 * when ResultType is 0, returning null on any parse error.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.MyGetInfo;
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
 * 我的信息
 */
public class MyGetInfoV2Manager extends AbstractManager<MyGetInfo> {

	private Cookie mCookie;
	private Context mContext;
	/**
	 * Both flags default to 0 as int fields and are posted as the decimal strings 0 or 1.
	 */
	private int IsNow,IsNowMonth;


	public MyGetInfoV2Manager(Context context) {
		super(context);
		this.mContext = context;
	}
	public MyGetInfoV2Manager(Context context, int i) {
		super(context);
		this.mContext = context;
		// Mode 1 sends IsNow=1, IsNowMonth=0; mode 2 sends IsNow=0, IsNowMonth=1; mode 3 and any
		// other value send 0 for both, the same as the one-argument constructor.
		if (i==1) {
			IsNow=1;
		} else if(i==2){
			IsNow=0;
			IsNowMonth=1;
		}else if(i==3){
			IsNow=0;
			IsNowMonth=0;
		}

	}

	@Override
	protected String getResponseString(Bundle param) {
		// The Cookie is rebuilt from the stored context on each request; a missing UserId gives an
		// empty uid.
		mCookie = new Cookie(mContext);
		SharedPreferences share = mCookie.getShare();//账号的uid
		String uid = share.getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();// 构造一个集合
		list.add(new BasicNameValuePair("uid", uid));
		long currentTimeMillis = System.currentTimeMillis();
		list.add(new BasicNameValuePair("IsNow", IsNow+""));
		list.add(new BasicNameValuePair("IsNowMonth", IsNowMonth+""));
		list.add(new BasicNameValuePair("timestamp", currentTimeMillis + ""));//获取当前时间戳
		// For uid 12 at timestamp 1000 the token is the MD5 of the string "121000".
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + currentTimeMillis)));
		Log.e("TAG", RequestUrl.getUri(mCookie, "/Teacher/Desc/GetInfo")
						+ "?"
						+ "uid=" + uid
						+ "&IsNow=" + IsNow
						+ "&IsNowMonth=" + IsNowMonth
						+ "&timestamp=" + currentTimeMillis
						+ "&tk=" + Question_MD5.MD5Encode(uid + currentTimeMillis)
		);

		return CSInteraction.getInstance()
				.requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/Desc/GetInfo"), list, false, false).responseString;
	}

	@Override
	protected MyGetInfo parseJson(String responseString) {

		MyGetInfo MyGetInfo = null;
		try {
			MyGetInfo = new MyGetInfo();
			JSONObject jb = new JSONObject(responseString);
			MyGetInfo.ResultType = jb.getInt("ResultType");
			MyGetInfo.Message = jb.getString("Message");

			// Every AppendData field below is read with getString, which also converts JSON
			// numbers, so counts and scores arrive as text; any missing key aborts the parse.
			if (MyGetInfo.ResultType == 0) {
				JSONObject AppendData = jb.getJSONObject("AppendData");
				MyGetInfo.UserId = AppendData.getString("UserId");//用户账号的Id
				MyGetInfo.IsCollection = AppendData.getString("IsCollection");
				MyGetInfo.CollectionCount = AppendData.getString("CollectionCount");
				MyGetInfo.AnswerCount = AppendData.getString("AnswerCount");
				MyGetInfo.Score = AppendData.getString("Score");
				MyGetInfo.AllScore = AppendData.getString("AllScore");
				MyGetInfo.BoardCount = AppendData.getString("BoardCount");
				MyGetInfo.BoardTimes = AppendData.getString("BoardTimes");
				MyGetInfo.TeacherStates = AppendData.getString("TeacherStates");
				MyGetInfo.NowAnswerCount = AppendData.getString("NowAnswerCount");
				MyGetInfo.IsDel = AppendData.getString("IsDel");
				MyGetInfo.CreateTime = AppendData.getString("CreateTime");
				MyGetInfo.SchoolName = AppendData.getString("SchoolName");
				MyGetInfo.TeachingAge = AppendData.getString("TeachingAge");//教学年龄
				MyGetInfo.GradeSubject = AppendData.getString("GradeSubject");
				MyGetInfo.TeachingExp = AppendData.getString("TeachingExp");
				MyGetInfo.Education = AppendData.getString("Education");
				MyGetInfo.Honor = AppendData.getString("Honor");//荣誉
				MyGetInfo.Profiles = AppendData.getString("Profiles");//简介
				MyGetInfo.TeacherName = AppendData.getString("TeacherName");//老师名字
				MyGetInfo.SubjectName = AppendData.getString("SubjectName");//科目名字
				MyGetInfo.GradeName = AppendData.getString("GradeName");//年级名字
				MyGetInfo.PeriodName = AppendData.getString("PeriodName");
				MyGetInfo.TeacherTypeName = AppendData.getString("TeacherTypeName");
				MyGetInfo.TeacherHead = AppendData.getString("TeacherHead");
			}
		} catch (Exception e) {
			// A failure anywhere, including a missing profile field, yields null rather than a
			// partial profile.
			MyGetInfo = null;
			e.printStackTrace();
		}

		return MyGetInfo;
	}

}
