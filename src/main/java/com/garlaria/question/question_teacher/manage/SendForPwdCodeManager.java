/*
 * Asks the server to send a password-recovery verification code to a mobile number, then reads
 * only ResultType and Message of the reply into a BaseEntry. No user id is involved: the token is
 * the MD5 of the number plus the timestamp, and UserType is fixed at "1". The address is a fixed
 * absolute URL rather than one built through RequestUrl.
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

/**
 * @ClassName: SendForPwdCodeManager
 * @Description:找回密码中,发送验证码
 */
public class SendForPwdCodeManager extends AbstractManager<BaseEntry> {

	private Context mContext;
	private Cookie mCookie;
	/**
	 * This number is both the recipient of the code and the seed of the token.
	 */
	private String result; // 手机号码

	/**
	 * 
	 * 发送验证码
	 * 
	 */
	public SendForPwdCodeManager(Context context, String result) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.result = result;
	}

	@Override
	protected BaseEntry parseJson(String responseString) {

		// The raw reply is logged before parsing, including when it cannot be parsed.
		Log.e("TAG", "鼬=====" + responseString);
		BaseEntry mBase = null;
		try {

			mBase = new BaseEntry();
			JSONObject json = new JSONObject(responseString);
			mBase.ResultType = json.getInt("ResultType");
			mBase.Message = json.getString("Message");

		} catch (Exception e) {
			// The exception is dropped without a trace, so a null return is the only sign of a
			// reply that is not JSON or lacks either key.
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
		// For example, number "123" at 1000 ms makes tk the MD5 of "1231000".
		paramsPost.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(result
				+ current)));
		paramsPost.add(new BasicNameValuePair("mobile", result));
		paramsPost.add(new BasicNameValuePair("UserType", "1"));


		Log.e("TAG", "鼬=====http://answer.service.example/Account/ForgetPassWrodVerifyCode?" + "timestamp="
				+ current + "&mobile=" + result + "&tk="
				+ User_MyMD5.MD5Encode(result + current));

		// The final flag is false here, while the signed-in requests such as the history fetch
		// pass true.
		return CSInteraction.getInstance().requestServerWithPost(context,
				"http://answer.service.example/Account/ForgetPassWrodVerifyCode", paramsPost, false, false).responseString;
	}
}
