/*
 * Sends a profile update (real name, sex and head) for the stored user and reduces the reply to a
 * BaseEntry. It extends the networkutil AbstractManager rather than the com.common one used by
 * several sibling managers. The Cookie built in the constructor supplies the stored UserId and,
 * through RequestUrl.getUri, the address of the update endpoint.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.entity.AbstractManager;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModifyInfoManage extends AbstractManager<BaseEntry> {

	Cookie mCookie = null;
	/**
	 * These public fields are read on each request, so changing them before a request changes what
	 * is posted as realname, Sex and head.
	 */
	public String realName;
	public String sex;
	public String head;

	/**
	 * 修改信息
	 * @param context
	 * @param realName
	 * @param sex
	 * @param head
	 */
	public ModifyInfoManage(Context context,String realName,String sex,String head) {
		super(context);
		this.context = context;
		mCookie = new Cookie(context);

		this.realName = realName;
		this.sex = sex;
		this.head = head;
	}

	@Override
	protected String getResponseString(Bundle param) {
		// When no UserId is stored, the literal text uid is sent and signed in its place.
		String user_id = mCookie.getShare().getString("UserId", "uid");
		List<NameValuePair> paramslist2 = new ArrayList<NameValuePair>();
		paramslist2.add(new BasicNameValuePair("realname", realName));
		paramslist2.add(new BasicNameValuePair("head", head));
		paramslist2.add(new BasicNameValuePair("Sex", sex));
		// appid is the constant 33 on every request.
		paramslist2.add(new BasicNameValuePair("appid", "33"));
		paramslist2.add(new BasicNameValuePair("uid", user_id));
		
		long timestamp = System.currentTimeMillis();
		paramslist2.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// The token is the MD5 of uid followed by the same timestamp. For example, uid 42 and
		// 1700000000000 hash 421700000000000.
		paramslist2.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(user_id + timestamp)));
		return CSInteraction.getInstance().requestServerWithPost(context, 
				RequestUrl.getUri(mCookie, "/Account/UpdateUserInfo"), paramslist2, false, true).responseString;
	}

	@Override
	protected BaseEntry parseJson(String response) {
		Log.e("TAG","2======"+response);
		BaseEntry reusltEntity = null;
		// Null is returned only when the reply is not JSON; a missing ResultType or Message leaves
		// a partly filled entry.
		try {
			JSONObject jobj = new JSONObject(response);
			reusltEntity = new BaseEntry();
			reusltEntity.ResultType = jobj.getInt("ResultType");
			reusltEntity.Message = jobj.getString("Message");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reusltEntity;
	}

}
