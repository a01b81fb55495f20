/*
 * Loads another teacher's public profile and course list from "/Student/TeacherDesc/GetInfo". The
 * request is signed with the caller's own stored user id, while the teacher to look up is sent
 * separately as TeacherUserId. parseJson reads AppendData's "desc" object into a TeacherIntroduce
 * and each element of its "data" array into a TeacherCourse, collecting both in a TeacherInfoBase.
 * A missing key or a wrongly typed value anywhere makes the method return null instead of a partly
 * filled result.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.TeacherCourse;
import com.garlaria.question.question_teacher.entity.TeacherInfoBase;
import com.garlaria.question.question_teacher.entity.TeacherIntroduce;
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

public class GetTeacherInfoDetaiManager extends AbstractManager<TeacherInfoBase> {

	
	private Context mContext;
	private Cookie mCookie;
	/**
	 * The id of the teacher being looked up, passed unchanged as TeacherUserId.
	 */
	private String result;
	public GetTeacherInfoDetaiManager(Context mContext,String result) {
		super(mContext);
		TAG = getClass().getSimpleName();
		this.mContext = mContext;
		this.result = result;
	}

	@Override
	protected String getResponseString(Bundle param) {
		
		mCookie = new Cookie(mContext);

		String Id = mCookie.getShare().getString("UserId", "");
	
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// uid is the signed-in user, not the teacher being viewed; the token below hashes uid with
		// the timestamp, e.g. "42" and 1234 give "421234".
		nameValuePairs.add(new BasicNameValuePair("uid", Id + ""));
		long time = System.currentTimeMillis();
		nameValuePairs.add(new BasicNameValuePair("timestamp", time+""));
		nameValuePairs.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(Id + time)));

		// The token covers only uid and timestamp; result is not part of it.
		nameValuePairs.add(new BasicNameValuePair("TeacherUserId", result));

		return CSInteraction
				.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie,
								"/Student/TeacherDesc/GetInfo"),
						nameValuePairs, false, false).responseString;
	}

	@Override
	protected TeacherInfoBase parseJson(String json) {
		// The raw reply is written to the error log before it is parsed.
		Log.e("TAG", "鼬====="+json);
		try {
			TeacherInfoBase teacherInfoBase = new TeacherInfoBase();
			JSONObject obj = new JSONObject(json);
			teacherInfoBase.ResultType = obj.getInt("ResultType");
			teacherInfoBase.Message = obj.getString("Message");
			// Any other ResultType returns the base without setting teacherIntroduce or adding any
			// courses.
			if (teacherInfoBase.ResultType == 0) {
				obj = obj.getJSONObject("AppendData");
				// "desc" sits inside AppendData next to the "data" array read further down, so obj
				// must stay on AppendData while jsonObject walks desc and then each course.
				JSONObject jsonObject=obj.getJSONObject("desc");
				teacherInfoBase.teacherIntroduce =new TeacherIntroduce();
				teacherInfoBase.teacherIntroduce.UserId=jsonObject.getString("UserId");
				teacherInfoBase.teacherIntroduce.CollectionCount=jsonObject.getString("CollectionCount");
				teacherInfoBase.teacherIntroduce.AnswerCount=jsonObject.getString("AnswerCount");
				teacherInfoBase.teacherIntroduce.Score=jsonObject.getString("Score");
				teacherInfoBase.teacherIntroduce.NowAnswerCount=jsonObject.getString("NowAnswerCount");
				teacherInfoBase.teacherIntroduce.IsDel=jsonObject.getString("IsDel");
				teacherInfoBase.teacherIntroduce.CreateTime=jsonObject.getString("CreateTime");
				teacherInfoBase.teacherIntroduce.SchoolName=jsonObject.getString("SchoolName");
				teacherInfoBase.teacherIntroduce.TeachingAge=jsonObject.getString("TeachingAge");
				teacherInfoBase.teacherIntroduce.GradeSubject=jsonObject.getString("GradeSubject");
				teacherInfoBase.teacherIntroduce.TeachingExp=jsonObject.getString("TeachingExp");
				teacherInfoBase.teacherIntroduce.Education=jsonObject.getString("Education");
				teacherInfoBase.teacherIntroduce.Honor=jsonObject.getString("Honor");
				teacherInfoBase.teacherIntroduce.Profiles=jsonObject.getString("Profiles");
				// IsCollection, TeacherHead, TeacherName, AllScore and PeriodName are read here
				// but not by GetInfoManager's own-profile parse.
				teacherInfoBase.teacherIntroduce.IsCollection=jsonObject.getString("IsCollection");
				teacherInfoBase.teacherIntroduce.TeacherHead=jsonObject.getString("TeacherHead");
				teacherInfoBase.teacherIntroduce.TeacherName=jsonObject.getString("TeacherName");
				teacherInfoBase.teacherIntroduce.SubjectName=jsonObject.getString("SubjectName");
				teacherInfoBase.teacherIntroduce.GradeName=jsonObject.getString("GradeName");
				teacherInfoBase.teacherIntroduce.AllScore=jsonObject.getString("AllScore");
				teacherInfoBase.teacherIntroduce.TeacherTypeName=jsonObject.getString("TeacherTypeName");
				teacherInfoBase.teacherIntroduce.PeriodName=jsonObject.getString("PeriodName");
				
				// getString turns a JSON null into the text "null", so a null BoardCount becomes 0
				// here; a number or numeric string goes through getInt, and anything else throws
				// and makes the parse return null.
				if("null".equals(jsonObject.getString("BoardCount")))
					teacherInfoBase.teacherIntroduce.BoardCount=0;
				else
				teacherInfoBase.teacherIntroduce.BoardCount=jsonObject.getInt("BoardCount");
				
				// BoardTimes follows the same rule: null gives 0, while 3 or "3" gives 3.
				if("null".equals(jsonObject.getString("BoardTimes")))
					teacherInfoBase.teacherIntroduce.BoardTimes=0;
					else
				teacherInfoBase.teacherIntroduce.BoardTimes=jsonObject.getInt("BoardTimes");
				
				teacherInfoBase.teacherIntroduce.TeacherStates=jsonObject.getString("TeacherStates");
				teacherInfoBase.teacherIntroduce.YXAccid=jsonObject.getString("YXAccid");
				
				// This array is read from AppendData, not from desc; a missing "data" key throws
				// and the parse returns null.
				JSONArray jsonArray = obj.getJSONArray("data");
				
				if (jsonArray != null) {
					 for (int i = 0; i < jsonArray.length(); i++) {
						 // jsonObject is reassigned for each course, so all the desc fields must
						 // be read before this loop.
						 jsonObject = jsonArray.getJSONObject(i);
						TeacherCourse teacherCourse = new TeacherCourse();
						teacherCourse.Id=jsonObject.getString("Id");
						teacherCourse.UserId=jsonObject.getString("UserId");
						teacherCourse.BeginTime=jsonObject.getString("BeginTime");
						teacherCourse.EndTime=jsonObject.getString("EndTime");
						teacherCourse.SubjectId=jsonObject.getString("SubjectId");
						teacherCourse.GradeId=jsonObject.getString("GradeId");
						teacherCourse.OrderCount=jsonObject.getString("OrderCount");
						teacherCourse.UserCount=jsonObject.getString("UserCount");
						teacherCourse.StudentUserIds=jsonObject.getString("StudentUserIds");
						teacherCourse.StudentNames=jsonObject.getString("StudentNames");
						teacherCourse.NewOrderCount=jsonObject.getString("NewOrderCount");
						teacherCourse.TimeDesc=jsonObject.getString("TimeDesc");
						teacherCourse.BeginTimeStr=jsonObject.getString("BeginTimeStr");
						teacherCourse.EndTimeStr=jsonObject.getString("EndTimeStr");
						teacherCourse.SubjectName=jsonObject.getString("SubjectName");
						teacherCourse.GradeName=jsonObject.getString("GradeName");
						teacherCourse.TeacherName=jsonObject.getString("TeacherName");
						teacherCourse.TeacherHead=jsonObject.getString("TeacherHead");
						teacherCourse.WeekDay=jsonObject.getString("WeekDay");
						teacherCourse.TeacherTypeId=jsonObject.getString("TeacherTypeId");
						teacherCourse.CardCount=jsonObject.getString("CardCount");
						teacherCourse.TeacherTypeName=jsonObject.getString("TeacherTypeName");
						
						// Courses keep the order of the "data" array; an empty array adds nothing
						// to the list.
						teacherInfoBase.teacherCourses_list.add(teacherCourse);
					}
				}
			}
			return teacherInfoBase;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
