/*
 * Checks whether a password-recovery verification code is valid for a mobile number. It posts the
 * number, the code, a timestamp and a token, then reads ResultType and Message of the reply into a
 * BaseEntry. Nothing from the saved user is sent; the Cookie only resolves the endpoint address.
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
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * @ClassName: VerifyPhoneCodeManager
 * @Description:找回密码中,验证码是否有效
 */
public class VerifyPhoneCodeManager extends AbstractManager<BaseEntry> {

	private Context mContext;
	private Cookie mCookie;
	/**
	 * The number comes from the earlier code request, and key is the code the user entered; both
	 * are posted and both feed the token.
	 */
	private String result; // 手机号码
	private String key; // 验证码

	public VerifyPhoneCodeManager(Context context, String result, String key) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.result = result;
		this.key = key;
	}

	@Override
	protected BaseEntry parseJson(String responseString) {

		// The raw reply is logged before parsing, including bodies that fail to parse.
		Log.e("TAG", "鼬=====" + responseString);
		BaseEntry mBase = null;
		try {

			mBase = new BaseEntry();
			JSONObject json = new JSONObject(responseString);
			mBase.ResultType = json.getInt("ResultType");
			mBase.Message = json.getString("Message");

		} catch (Exception e) {
			// The exception is dropped without a trace, so a null return is the only failure
			// signal.
			mBase = null;

		}

		return mBase;
	}

	@Override
	protected String getResponseString(Bundle arg0) {
		mCookie = new Cookie(mContext);
		List<NameValuePair> paramsPost = new ArrayList<NameValuePair>();
		long current = System.currentTimeMillis();

		paramsPost.add(new BasicNameValuePair("timestamp", "" + current));
		// The token covers number, code and timestamp in that order. For example, number "123",
		// code "9" and 1000 ms give the MD5 of "12391000".
		paramsPost.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(result
				+ key + current)));
		paramsPost.add(new BasicNameValuePair("mobile", result));
		paramsPost.add(new BasicNameValuePair("code", key));

		// UserType is fixed at "1", as in the code-sending request.
		paramsPost.add(new BasicNameValuePair("UserType", "1"));

		// This log line is only diagnostic; the request uses the POST fields above.
		Log.e("TAG",
				"鼬=====" + RequestUrl
						.getUri(mCookie, "/Account/VerifyCodeByName")
						+ "?&timestamp="
						+ current + "&name=" + result + "&tk="
						+ User_MyMD5.MD5Encode(result + current));

		// The Cookie is needed here only so RequestUrl.getUri can resolve the endpoint path.
		return CSInteraction
				.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie, "/Account/VerifyCodeByName"),
						paramsPost, false, false).responseString;
	}
}
