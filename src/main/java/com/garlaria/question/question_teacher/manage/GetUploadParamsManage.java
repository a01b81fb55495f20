/*
 * Requests upload parameters for the signed-in user and turns the JSON reply into an UploadParams
 * entity. The constructor builds a Cookie whose shared preferences supply the stored UserId.
 * getResponseString posts uid, a timestamp and a token derived from both. parseJson fills the
 * upload fields only when ResultType is 0.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.UploadParams;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetUploadParamsManage extends AbstractManager<UploadParams> {

	/**
	 * Built once in the constructor and read on every request for the stored UserId.
	 */
	Cookie mCookie = null;

	public GetUploadParamsManage(Context context) {
		super(context);
		this.context = context;
		mCookie = new Cookie(context);
	}

	@Override
	protected String getResponseString(Bundle param) {
		String user_id = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> paramslist2 = new ArrayList<NameValuePair>();
		// One timestamp feeds both the timestamp pair and the token, so the two sent values always
		// agree. For example, uid 42 and 1700000000000 give the MD5 of 421700000000000. With no
		// stored UserId, the token covers the timestamp alone.
		long timestamp = System.currentTimeMillis();
		paramslist2.add(new BasicNameValuePair("timestamp", ""
				+ timestamp));

		paramslist2.add(new BasicNameValuePair("uid", "" + user_id));

		paramslist2.add(new BasicNameValuePair("tk",
				Question_MD5.MD5Encode(user_id + timestamp)));
		// Logs the request as a query string built from the same values, while the request itself
		// is sent by POST.
		Log.e("TAG", "======" + RequestUrl.getUri(mCookie, RequestUrl.GETFILE_PARAMS) + "?uid=" + user_id+"&timestamp=" + timestamp+"&tk=" + Question_MD5.MD5Encode(user_id + timestamp));
		return CSInteraction.getInstance().requestServerWithPost(
				context, RequestUrl.getUri(mCookie, RequestUrl.GETFILE_PARAMS),
				paramslist2, false, true).responseString;
	}

	@Override
	protected UploadParams parseJson(String response) {
		System.out.println("卡卡西==================" + response);
		UploadParams reusltEntity = null;
		// Any failure, including a null or non-JSON reply, is caught below. The result is null
		// only if the reply itself failed to parse. If a later key is missing, a partly filled
		// entity is returned: a reply without Message comes back with only ResultType set.
		try {
			JSONObject jobj = new JSONObject(response);
			reusltEntity = new UploadParams();
			reusltEntity.ResultType = jobj.getInt("ResultType");
			reusltEntity.Message = jobj.getString("Message");
			// AppendData is first kept as text, then parsed again as an object only when
			// ResultType is 0.
			reusltEntity.AppendData = jobj.getString("AppendData");
			if (reusltEntity.ResultType == 0) {
				JSONObject uploadInfo = jobj.getJSONObject("AppendData");

				reusltEntity.uploadUrl = uploadInfo.getString("uploadUrl");
				reusltEntity.fileUrl = uploadInfo.getString("fileUrl");
				reusltEntity.sd = uploadInfo.getString("sd");
				reusltEntity.uid = uploadInfo.getString("uid");

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reusltEntity;
	}

}
