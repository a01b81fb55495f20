/*
 * Asks "/Teacher/News/HasNews" whether the signed-in teacher has new messages. getResponseString
 * posts the stored user id with a timestamp and an MD5 token of id plus timestamp. parseJson
 * copies ResultType, Message and the AppendData text into a BaseEntry. Unlike GetInfoManager, it
 * extends the com.common.entity AbstractManager.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 个人中心消息中心是否有新的消息提醒接口
 * 
 * 
 */
public class GetNewManageManager extends AbstractManager<BaseEntry> {

	private Context mContext;
	private Cookie mCookie;

	public GetNewManageManager(Context mContext) {
		super(mContext);
		// TAG is an inherited field; here it becomes "GetNewManageManager".
		TAG = getClass().getSimpleName();
		this.mContext = mContext;
	}

	@Override
	protected String getResponseString(Bundle param) {
		mCookie = new Cookie(mContext);
		String Id = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		long time = System.currentTimeMillis();

		nameValuePairs.add(new BasicNameValuePair("timestamp",time+""));

		nameValuePairs.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(Id+time)));

		nameValuePairs.add(new BasicNameValuePair("uid", Id + ""));

		return CSInteraction.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie,
								"/Teacher/News/HasNews"), nameValuePairs,
						false, true).responseString;
	}

	@Override
	protected BaseEntry parseJson(String json) {
		Log.e("TAG", "鼬====="+json);
		try {

			BaseEntry baseEntry = new BaseEntry();
			JSONObject obj = new JSONObject(json);
			baseEntry.ResultType = obj.getInt("ResultType");
			baseEntry.Message = obj.getString("Message");

			// AppendData is read as text whatever its JSON type and regardless of ResultType, so a
			// reply without that key makes the whole parse return null.
			baseEntry.AppendData = obj.getString("AppendData");

			return baseEntry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
