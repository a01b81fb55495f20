/*
 * Sends a password change for the saved user and parses the reply into a RevisePassword.
 * getResponseString posts the old and new passwords with uid, a timestamp and a token. parseJson
 * maps ResultType, Message and AppendData, and returns null when any of them is missing or the
 * text is not JSON.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.RevisePassword;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.connection.ResponseInfo;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RevisePasswordManager extends AbstractManager<RevisePassword>
{
	private Context mContext;
	private Cookie mCookie;
	private String OldPwd;
	private String NewPwd;
	

	/**
	 * Both passwords are stored as given and are only read when getResponseString builds the
	 * request.
	 */
	public RevisePasswordManager(Context context,String OldPwd ,String NewPwd) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.OldPwd = OldPwd;
	     this.NewPwd = NewPwd;
	}

	@Override
	protected String getResponseString(Bundle arg0) {
		
		// The Cookie is created per request, so the UserId used is whatever is saved at request
		// time, not at construction.
		mCookie = new Cookie(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> paramsPost = new ArrayList<NameValuePair>();
		long current = System.currentTimeMillis();
		paramsPost.add(new BasicNameValuePair("timestamp", "" + current));
		// Unlike the other requests here, the token also covers the old password. For example, uid
		// "42", old password "ab" and 1000 ms give the MD5 of "42ab1000".
		paramsPost.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(uid
				+ OldPwd + current)));
		paramsPost.add(new BasicNameValuePair("uid", uid));
		paramsPost.add(new BasicNameValuePair("OldPassword", OldPwd));
		paramsPost.add(new BasicNameValuePair("Password", NewPwd));
		ResponseInfo info = CSInteraction.getInstance().requestServerWithPost(context,
				RequestUrl.getUri(mCookie, "/Account/ChangePassWrod"), paramsPost, false, true);
		// The log runs after the request returns and holds only the address, uid and timestamp.
		Log.e("AAA", "EDITPASSWORD:"+RequestUrl.getUri(mCookie, "/Account/ChangePassWrod")+"?uid="+uid+"&timestamp="+current);
		return info.responseString;

		
	}

	

	@Override
	protected RevisePassword parseJson(String responseString) {
		
		RevisePassword mRevisePassword = null;
		try
		{
			mRevisePassword = new RevisePassword();
			JSONObject jsonObject = new JSONObject(responseString);
			mRevisePassword.ResultType = jsonObject.getInt("ResultType");
			mRevisePassword.Message = jsonObject.getString("Message");
			// AppendData is read as a string, so a reply without that key yields null even when
			// ResultType reports success.
			mRevisePassword.AppendData = jsonObject.getString("AppendData");
		
			
		} catch (Exception e)
		{
			mRevisePassword = null;
			e.printStackTrace();
		}
		
		return mRevisePassword;
		
	}

	
}
