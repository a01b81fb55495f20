/*
 * Posts a feedback submission for the saved user, made of content text, extra info and image URLs,
 * and reads ResultType and Message of the reply into a BaseEntry. The endpoint path comes from the
 * RequestUrl.SUBMIT_SUGGESSTION constant, resolved through the Cookie. parseJson returns null
 * without logging the exception when the reply cannot be read.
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
 * @ClassName: SubmitSuggesstionManager
 * @Description:提交意见和反馈
 */
public class SubmitSuggesstionManager extends AbstractManager<BaseEntry> {

	private Context mContext;
	private Cookie mCookie;
	/**
	 * content is posted as "e", info as "info" and imgUrls as "imageUrls", each sent as the single
	 * string given.
	 */
	private String content;
	private String info;
	private String imgUrls;

	public SubmitSuggesstionManager(Context context, String content,
			String info, String imgUrls) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.content = content;
		this.info = info;
		this.imgUrls = imgUrls;
	}

	@Override
	protected BaseEntry parseJson(String responseString) {

		// The raw reply is logged before parsing, so an unreadable body still shows in the log.
		Log.e("TAG", "鼬=====" + responseString);
		BaseEntry mBase = null;
		try {

			mBase = new BaseEntry();
			JSONObject json = new JSONObject(responseString);
			mBase.ResultType = json.getInt("ResultType");
			mBase.Message = json.getString("Message");

		} catch (Exception e) {
			// A null result is the only signal of a failed parse, since the exception is not
			// printed.
			mBase = null;

		}

		return mBase;
	}

	@Override
	protected String getResponseString(Bundle arg0) {
		mCookie = new Cookie(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> paramsPost = new ArrayList<NameValuePair>();
		long current = System.currentTimeMillis();

		paramsPost.add(new BasicNameValuePair("timestamp", "" + current));
		// The token covers only uid and timestamp, not the feedback text. For example, uid "42" at
		// 1000 ms gives the MD5 of "421000".
		paramsPost.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid
				+ current)));

		paramsPost.add(new BasicNameValuePair("uid", uid));
		paramsPost.add(new BasicNameValuePair("e", content));
		// phoneType is always sent as "1".
		paramsPost.add(new BasicNameValuePair("phoneType", "" + 1));
		paramsPost.add(new BasicNameValuePair("info", info));
		paramsPost.add(new BasicNameValuePair("imageUrls", imgUrls));

		return CSInteraction
				.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie,
								RequestUrl.SUBMIT_SUGGESSTION), paramsPost, false,
						true).responseString;
	}
}
