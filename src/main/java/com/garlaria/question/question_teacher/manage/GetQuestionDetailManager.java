/*
 * Loads one question and its replies from "/Question/Detail". The question id given to the
 * constructor is posted with the signed user id and a fixed UserType of "1". parseJson builds a
 * single QuestionDetail from AppendData and attaches each element of its "QuestionReplyList" array
 * as a QuestionReplyList. It then adds that detail to the QuestionDetailBase. Both the request URL
 * with its query and the raw reply are written to the error log.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.QuestionDetail;
import com.garlaria.question.question_teacher.entity.QuestionDetailBase;
import com.garlaria.question.question_teacher.entity.QuestionReplyList;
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
 * 问题详情接口
 * 
 * 
 */
public class GetQuestionDetailManager extends AbstractManager<QuestionDetailBase> {

	private Context mContext;
	private Cookie mCookie;
	/**
	 * The question id; a null value is sent as the text "null" because of the string concatenation
	 * below.
	 */
	private String id;

	public GetQuestionDetailManager(Context mContext, String id) {
		super(mContext);
		TAG = getClass().getSimpleName();
		this.mContext = mContext;
		this.id = id;

	}

	@Override
	protected String getResponseString(Bundle param) {
		mCookie = new Cookie(mContext);
		String Id = mCookie.getShare().getString("UserId", "");

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		long time = System.currentTimeMillis();

		nameValuePairs.add(new BasicNameValuePair("timestamp", time + ""));

		nameValuePairs.add(new BasicNameValuePair("tk", Question_MD5
				.MD5Encode(Id + time)));

		nameValuePairs.add(new BasicNameValuePair("uid", Id));

		nameValuePairs.add(new BasicNameValuePair("id", id + ""));
		// This manager always sends UserType as "1".
		nameValuePairs.add(new BasicNameValuePair("UserType", "1"));

		// The logged query rebuilds the token from the same time value, so it matches the posted
		// tk.
		Log.e("TAG",
				"鼬====="
						+ RequestUrl.getUri(mCookie, "/Question/Detail")
						+ "?uid=" + Id + "&id=" + id + "&tk="
						+ Question_MD5.MD5Encode(Id + time) +"&timestamp="+ time);

		return CSInteraction.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie,
								"/Question/Detail"), nameValuePairs,
						false, true).responseString;
	}

	@Override
	protected QuestionDetailBase parseJson(String json) {
		Log.e("TAG", "鼬====="+json);
		try {
			QuestionDetailBase questionDetailBase = new QuestionDetailBase();
			JSONObject obj = new JSONObject(json);
			questionDetailBase.ResultType = obj.getInt("ResultType");
			questionDetailBase.Message = obj.getString("Message");
			// Only ResultType 0 adds to questionDetails; otherwise just ResultType and Message are
			// set.
			if (questionDetailBase.ResultType == 0) {
				obj = obj.getJSONObject("AppendData");
				QuestionDetail questionDetail = new QuestionDetail();
				questionDetail.Id = obj.getString("Id");
				questionDetail.Head = obj.getString("Head");
				questionDetail.UserName = obj.getString("UserName");
				questionDetail.GradeText = obj.getString("GradeText");
				questionDetail.SubjectText = obj.getString("SubjectText");
				questionDetail.Images = obj.getString("Images");
				questionDetail.Infos = obj.getString("Infos");
				questionDetail.UserId = obj.getString("UserId");
				questionDetail.CreateTime = obj.getString("CreateTime");
				questionDetail.IsShowScore = obj.getString("IsShowScore");
				questionDetail.THead = obj.getString("THead");
				questionDetail.TUserName = obj.getString("TUserName");
				questionDetail.KnowledgeName = obj.getString("KnowledgeName");
				questionDetail.Audios = obj.getString("Audios");
				// AudiosTime is read as an int, so a non-numeric value throws and the whole parse
				// returns null.
				questionDetail.AudiosTime = obj.getInt("AudiosTime");
				questionDetail.YXAccid = obj.getString("YXAccid");
				JSONArray jsonArray = obj.getJSONArray("QuestionReplyList");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// obj is reused for each reply here, which is why every question field is
						// read above, before the loop; reading one after the loop would read from
						// the last reply instead.
						obj = jsonArray.getJSONObject(i);
						QuestionReplyList questionReplyList = new QuestionReplyList();
						questionReplyList.TCreateTime = obj
								.getString("TCreateTime");
						questionReplyList.Contents = obj.getString("Contents");
						questionReplyList.Image = obj.getString("Image");
						questionReplyList.Audio = obj.getString("Audio");
						questionReplyList.AudioTime = obj.getInt("AudioTime");
						questionDetail.list_replay.add(questionReplyList);
					}
				}

				// The detail is added only after all replies are attached, and it is the only
				// entry this parse adds.
				questionDetailBase.questionDetails.add(questionDetail);
			}
			return questionDetailBase;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
