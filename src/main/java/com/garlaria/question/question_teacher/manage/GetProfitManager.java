/*
 * Queries the teacher's earnings from "/Teacher/Desc/GetProfit". The IsNowMonth chosen at
 * construction is posted along with the signed user id. parseJson then reads AppendData's "time"
 * string, and one GetProfit for each element of its "data" array, into a GetProfitBase. A reply
 * whose ResultType is not 0 comes back with only ResultType and Message set.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;

import com.garlaria.question.question_teacher.entity.GetProfit;
import com.garlaria.question.question_teacher.entity.GetProfitBase;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.entity.AbstractManager;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 查询所有收益接口
 * 
 */
public class GetProfitManager extends AbstractManager<GetProfitBase> {

	private Context mContext;
	private Cookie mCookie;
	/**
	 * Stays at Java's default 0 when the one-argument constructor is used, so that request sends
	 * "IsNowMonth=0"; new GetProfitManager(ctx, 1) sends "1".
	 */
	private int IsNowMonth;

	public GetProfitManager(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	public GetProfitManager(Context mContext, int IsNowMonth) {
		super(mContext);
		this.mContext = mContext;
		this.IsNowMonth = IsNowMonth;
	}

	@Override
	protected String getResponseString(Bundle param) {
		mCookie = new Cookie(mContext);
		String Id = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uid", Id));
		nameValuePairs.add(new BasicNameValuePair("IsNowMonth", IsNowMonth + ""));
		
		long time = System.currentTimeMillis();
		// The token is MD5Encode of the user id followed by this same millisecond value; e.g. "42"
		// and 1234 hash "421234".
		nameValuePairs.add(new BasicNameValuePair("timestamp", time + ""));
		nameValuePairs.add(new BasicNameValuePair("tk", Question_MD5
				.MD5Encode(Id + time)));

		return CSInteraction.getInstance()
				.requestServerWithPost(
						context,
						RequestUrl.getUri(mCookie,
								"/Teacher/Desc/GetProfit"), nameValuePairs,
						false, false).responseString;
	}

	@Override
	protected GetProfitBase parseJson(String json) {
		try {
			JSONObject obj = null;
			GetProfitBase entry = new GetProfitBase();
			JSONObject object = new JSONObject(json);
			entry.ResultType = object.getInt("ResultType");
			entry.Message = object.getString("Message");
			if (entry.ResultType == 0) {
				obj = object.getJSONObject("AppendData");
				entry.time = obj.getString("time");
				JSONArray jsonArray=obj.getJSONArray("data");
				// An empty "data" array adds nothing; a bad element throws, and the method returns
				// null, discarding any entries already added.
				for (int i = 0; i < jsonArray.length(); i++) {
					obj = jsonArray.getJSONObject(i);
	                GetProfit getProfit=new GetProfit();
	                getProfit.name=obj.getString("name");
	                getProfit.data=obj.getString("data");
	                getProfit.type=obj.getString("type");
	                getProfit.Image=obj.getString("Image");
					entry.getProfits.add(getProfit);
				}
			}
			return entry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
