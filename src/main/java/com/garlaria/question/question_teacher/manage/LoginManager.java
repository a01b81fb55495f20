/*
 * Logs a teacher in with a mobile number and password and parses the profile returned on success
 * into a TeacherInfo. Most of that profile is then persisted through Cookie, UserId among it.
 * getResponseString creates the Cookie that parseJson writes to, so parseJson depends on a request
 * having been built first on the same instance. Every field is read before any is stored, so a
 * reply missing a field stores nothing.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.TeacherInfo;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginManager extends AbstractManager<TeacherInfo> {
	/**
	 * Stays null until getResponseString runs and is then shared with parseJson.
	 */
	private Cookie mCookie;

	private String account;
	private String password;

	private Context mContext;

	/**
	 * With this constructor, account and password stay null. The pairs then carry null values, and
	 * the token is computed over the text null followed by the timestamp.
	 */
	public LoginManager(Context context) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
	}

	public LoginManager(Context context, String account, String password) {
		super(context);
		this.mContext = context;
		TAG = getClass().getSimpleName();
		this.account = account;
		this.password = password;
	}

	@Override
	protected String getResponseString(Bundle param) {
		// This must happen before parseJson, which stores the profile through this same Cookie. If
		// parseJson ran first, its first set would throw inside the try, and the method would
		// return null.
		mCookie = new Cookie(mContext);

		List<NameValuePair> paramslist2 = new ArrayList<NameValuePair>();

		paramslist2.add(new BasicNameValuePair("mobile", account));

		paramslist2.add(new BasicNameValuePair("PassWord", password));
		long timestamp = System.currentTimeMillis();
		paramslist2.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// The token covers account and timestamp, not the password. For example, account 555 and
		// 1700000000000 hash the text 5551700000000000.
		paramslist2.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(account + timestamp)));
		paramslist2.add(new BasicNameValuePair("PhoneType", "1"));

		// Logs the request with the password shown as asterisks, while the posted pairs carry the
		// real password.
		Log.e("AAA", "http://answer3.example/login/TeacherLogin" + "?mobile=" + account + "&PassWord=" + "***"
				+ "&timestamp=" + timestamp + "&tk=" + User_MyMD5.MD5Encode(account + timestamp));
		CSInteraction interaction = CSInteraction.getInstance();
		return interaction.requestServerWithPost(context,
				"http://answer3.example/login/TeacherLogin", paramslist2, false, true).responseString;
	}

	@Override
	protected TeacherInfo parseJson(String response) {
		Log.e("TAG", "======");
		TeacherInfo reusltEntity = null;
		try {
			// The entity is created before parsing, but the catch resets it, so any failure
			// returns null rather than a partial profile.
			reusltEntity = new TeacherInfo();
			JSONObject jobj = new JSONObject(response);
			reusltEntity.ResultType = jobj.getInt("ResultType");
			reusltEntity.Message = jobj.getString("Message");
			// On a nonzero ResultType, only ResultType and Message are filled and nothing is
			// written to the Cookie.
			if (reusltEntity.ResultType == 0) {
				JSONObject jobjItem = jobj.getJSONObject("AppendData");
				reusltEntity.UserId = jobjItem.getString("UserId");
				reusltEntity.UserIdStr = jobjItem.getString("UserIdStr");
				reusltEntity.UserHead = jobjItem.getString("UserHead");
				reusltEntity.UserName = jobjItem.getString("UserName");
				reusltEntity.Mobile = jobjItem.getString("Mobile");
				reusltEntity.SchoolId = jobjItem.getString("SchoolId");
				reusltEntity.SubjectId = jobjItem.getString("SubjectId");
				reusltEntity.SubjectIds = jobjItem.getString("SubjectIds");
				reusltEntity.SchoolClassIds = jobjItem.getString("SchoolClassIds");
				reusltEntity.ProvinceId = jobjItem.getString("ProvinceId");
				reusltEntity.ProvinceName = jobjItem.getString("ProvinceName");
				reusltEntity.CityId = jobjItem.getString("CityId");
				reusltEntity.CityName = jobjItem.getString("CityName");
				reusltEntity.DistrictId = jobjItem.getString("DistrictId");
				reusltEntity.DistrictName = jobjItem.getString("DistrictName");
				reusltEntity.RoomCode = jobjItem.getString("RoomCode");
				reusltEntity.Profiles = jobjItem.getString("Profiles");
				reusltEntity.SchoolName = jobjItem.getString("SchoolName");
				reusltEntity.PeriodName = jobjItem.getString("PeriodName");
				reusltEntity.PeriodId = jobjItem.getString("PeriodId");
				reusltEntity.Sex = jobjItem.getString("Sex");
				reusltEntity.TeacherTypeName = jobjItem.getString("TeacherTypeName");
				reusltEntity.GradeName = jobjItem.getString("GradeName");
				reusltEntity.SubjectName = jobjItem.getString("SubjectName");
				// The reply key TeachingAge is kept as TeacherAge, both on the entity and in the
				// Cookie.
				reusltEntity.TeacherAge = jobjItem.getString("TeachingAge");
				reusltEntity.YXAccid = jobjItem.getString("YXAccid");
				reusltEntity.YXToken = jobjItem.getString("YXToken");
				reusltEntity.TeacherBankName = jobjItem.getString("TeacherBankName");
				reusltEntity.TeacherBankCardId = jobjItem.getString("TeacherBankCardId");
				// This is the only field read as an int; a non-numeric value throws, and the whole
				// result becomes null.
				reusltEntity.IsEasyPassWord = jobjItem.getInt("IsEasyPassWord");
				reusltEntity.PlatformApiUrl = jobjItem.getString("PlatformApiUrl");
				// The reply key AliOssBucket is kept as bucket.
				reusltEntity.bucket = jobjItem.getString("AliOssBucket");// bucket名称
				reusltEntity.TXYTXAccount = jobjItem.getString("TXYTXAccount");
				reusltEntity.usersig = jobjItem.getString("usersig");
				// Every read above completes before this first set, so a missing key throws before
				// any profile value is stored.
				mCookie.set("PlatformApiUrl", reusltEntity.PlatformApiUrl);
				mCookie.set("bucket", reusltEntity.bucket);
				mCookie.set("TeacherBankCardId", reusltEntity.TeacherBankCardId);
				mCookie.set("TeacherBankName", reusltEntity.TeacherBankName);
				mCookie.set("Mobile", reusltEntity.Mobile);
				// The reply's PeriodId is stored under the key Question_PeriodId, not PeriodId.
				mCookie.set("Question_PeriodId", reusltEntity.PeriodId);
				mCookie.set("TeacherAge", reusltEntity.TeacherAge);
				mCookie.set("RoomCode", reusltEntity.RoomCode);
				mCookie.set("DistrictId", reusltEntity.DistrictId);
				mCookie.set("DistrictName", reusltEntity.DistrictName);
				mCookie.set("CityId", reusltEntity.CityId);
				mCookie.set("CityName", reusltEntity.CityName);
				mCookie.set("CityId", reusltEntity.CityId);
				mCookie.set("ProvinceName", reusltEntity.ProvinceName);

				mCookie.set("UserId", reusltEntity.UserIdStr);
				mCookie.set("UserIdStr", reusltEntity.UserId);
				mCookie.set("UserHead", reusltEntity.UserHead);
				mCookie.set("UserName", reusltEntity.UserName);
				mCookie.set("SchoolId", reusltEntity.SchoolId);
				mCookie.set("SubjectId", reusltEntity.SubjectId);
				mCookie.set("SubjectIds", reusltEntity.SubjectIds);
				mCookie.set("SchoolClassIds", reusltEntity.SchoolClassIds);
				mCookie.set("ProvinceId", reusltEntity.ProvinceId);
				mCookie.set("Profiles", reusltEntity.Profiles);
				mCookie.set("SchoolName", reusltEntity.SchoolName);
				mCookie.set("PeriodName", reusltEntity.PeriodName);
				mCookie.set("Sex", reusltEntity.Sex);
				mCookie.set("TeacherTypeName", reusltEntity.TeacherTypeName);
				mCookie.set("GradeName", reusltEntity.GradeName);
				mCookie.set("SubjectName", reusltEntity.SubjectName);

				mCookie.set("YXAccid", reusltEntity.YXAccid);
				mCookie.set("YXToken", reusltEntity.YXToken);
				// Passed as a boxed Integer, while every other value here is a string.
				mCookie.set("IsEasyPassWord", Integer.valueOf(reusltEntity.IsEasyPassWord));
				mCookie.set("TXYTXAccount", reusltEntity.TXYTXAccount);
				mCookie.set("usersig", reusltEntity.usersig);
			}
		} catch (Exception e) {
			reusltEntity = null;
			e.printStackTrace();
		}
		return reusltEntity;
	}
}
