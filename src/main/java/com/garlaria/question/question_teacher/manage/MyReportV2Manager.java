/*
 * Reports a student from a board session by posting StudentYxAccid, Reason and SessionId to
 * /Teacher/Board/Report, together with the stored UserId and an MD5 token of uid plus timestamp.
 * parseJson keeps only the reply's ResultType and Message, returning null if either is missing or
 * the reply is not JSON.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.BaseEntry;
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

public class MyReportV2Manager  extends AbstractManager<BaseEntry> {
	private Cookie mCookie;
	private Context mContext;
/**
 * All three values come from the constructor and are sent as given; appending an empty string
 * turns a null into the text "null".
 */
private String StudentYxAccid,Reason,SessionId;

	public MyReportV2Manager(Context context, String StudentYxAccid,String Reason ,String SessionId) {
		super(context);
		this.mContext = context;
		this.StudentYxAccid=StudentYxAccid;
		this.Reason=Reason;
		this.SessionId=SessionId;

	}

	@Override
	protected String getResponseString(Bundle param) {
		mCookie = new Cookie(mContext);
		SharedPreferences share = mCookie.getShare();//账号的uid
		String uid = share.getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();// 构造一个集合
		list.add(new BasicNameValuePair("uid", uid));
		long currentTimeMillis = System.currentTimeMillis();
		list.add(new BasicNameValuePair("StudentYxAccid", StudentYxAccid + ""));
		list.add(new BasicNameValuePair("Reason", Reason + ""));
		list.add(new BasicNameValuePair("SessionId", SessionId + ""));
		list.add(new BasicNameValuePair("timestamp", currentTimeMillis + ""));//获取当前时间戳
		// As in the other request builders, tk hashes uid followed by the timestamp digits, so uid
		// 3 at 500 ms gives the MD5 of "3500".
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + currentTimeMillis)));
		Log.e("TAG", RequestUrl.getUri(mCookie, "/Teacher/Board/Report")
						+ "?"
						+ "uid=" + uid
						+ "&StudentYxAccid=" + StudentYxAccid
						+ "&Reason=" + Reason
						+ "&SessionId=" + SessionId
						+ "&timestamp=" + currentTimeMillis
						+ "&tk=" + Question_MD5.MD5Encode(uid + currentTimeMillis)
		);

		return CSInteraction.getInstance()
				.requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/Board/Report"), list, false, false).responseString;
	}

	@Override
	protected BaseEntry parseJson(String responseString) {

		BaseEntry MyGetInfo = null;
		try {
			// A MyGetInfo is created but held as a BaseEntry, which compiles only because
			// MyGetInfo is a BaseEntry; just the two base fields are filled and returned.
			MyGetInfo = new MyGetInfo();
			JSONObject jb = new JSONObject(responseString);
			MyGetInfo.ResultType = jb.getInt("ResultType");
			MyGetInfo.Message = jb.getString("Message");
		} catch (Exception e) {
			MyGetInfo = null;
			e.printStackTrace();
		}

		return MyGetInfo;
	}

}
