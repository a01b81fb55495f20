/*
 * Posts a verification-code request for the stored user and a name value given at construction,
 * and reduces the reply to a BaseEntry. getResponseString reads UserId through a fresh Cookie and
 * signs uid, name and timestamp into tk. parseJson keeps only ResultType and Message.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetVerifyCodeManager extends AbstractManager<BaseEntry> {
	private Cookie mCookie;

	/**
	 * Sent as the name pair and also folded into the token.
	 */
	private String result;

	private Context mContext;

	public GetVerifyCodeManager(Context context, String result) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.result = result;
	}

	@Override
	protected String getResponseString(Bundle param) {
		// A new Cookie is built on each request, so the UserId read is whatever is stored at call
		// time.
		mCookie = new Cookie(mContext);
		String Uid = mCookie.getShare().getString("UserId", "");

		List<NameValuePair> paramslist2 = new ArrayList<NameValuePair>();
		paramslist2.add(new BasicNameValuePair("uid", Uid));
		long timestamp = System.currentTimeMillis();
		// UseType is the same fixed value, 1, on every request from this manager.
		int usetype = 1;
		paramslist2.add(new BasicNameValuePair("UseType", "" + usetype));
		paramslist2.add(new BasicNameValuePair("timestamp", "" + timestamp));
		
		// The token concatenates uid, name and timestamp in that order. For example, uid 42, name
		// abc and 1700000000000 hash the text 42abc1700000000000, with the same timestamp as the
		// timestamp pair.
		paramslist2.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(Uid + result + timestamp)));
		paramslist2.add(new BasicNameValuePair("name", result));
		Log.e("TAG", "鼬=====" + "http://answer3.example/Account/GetVerifyCode" + "?uid=" + Uid + "&timestamp=" + timestamp + "&name=" + result + "&tk=" + User_MyMD5.MD5Encode(Uid + result + timestamp));
		CSInteraction interaction = CSInteraction.getInstance();
		return interaction.requestServerWithPost(context, "http://answer3.example/Account/GetVerifyCode",
				paramslist2, false, false).responseString;
	}

	@Override
	protected BaseEntry parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		BaseEntry jparams = null;
		try {
			jparams = new BaseEntry();
			JSONObject jobj2 = new JSONObject(response);
			jparams.ResultType = jobj2.getInt("ResultType");
			jparams.Message = jobj2.getString("Message");
			// Any failure returns null, never a partly filled entry, because the return happens
			// only after both keys are read.
			return jparams;
		} catch (Exception e) {
			return null;
		}
	}
}
