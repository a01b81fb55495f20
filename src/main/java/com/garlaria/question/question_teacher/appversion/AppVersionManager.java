/*
 * Fetches the latest app version from the server and turns the JSON reply into an AppVersion.
 * getResponseString posts one fixed name pair and hands back the raw response text. parseJson then
 * reads the result code and message, and on code 0 copies one AppendData entry into tempList.
 */
package com.garlaria.question.question_teacher.appversion;

import android.content.Context;
import android.os.Bundle;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppVersionManager extends AbstractManager<AppVersion> {
	
	private Context mContext;
	
	public AppVersionManager (Context context) {
		super(context);
		TAG = this.getClass().getSimpleName();
		this.mContext = context;
	}

	@Override
	protected String getResponseString(Bundle args) {

		ArrayList<NameValuePair> ndValue = new ArrayList<>();
		ndValue.add(new BasicNameValuePair("name", "tq"));
		return CSInteraction.getInstance().requestServerWithPost(
				context, "http://manage.app-host.example/AppVersion/Get", ndValue, false, true).responseString;
	}

	@Override
	protected AppVersion parseJson(String jsonString) {
		AppVersion appVersion = null;
		System.out.println("===================3"+jsonString);
		try {
			appVersion = new AppVersion();
			JSONObject tt = new JSONObject(jsonString);
			appVersion.ResultType = tt.getInt("ResultType");
			appVersion.Message = tt.getString("Message");
			// Any other code yields an AppVersion with an empty tempList rather than null.
			if (tt.getInt("ResultType") == 0) {
				JSONObject ss = tt.getJSONObject("AppendData");
				AppVersionList versionList = new AppVersionList();
				// The version is read as a number and truncated, so 12.7 becomes 12.
				versionList.Version = (int) ss.getDouble("Version");
				versionList.DownloadUrl = ss.getString("DownloadUrl");
				versionList.VersionName = ss.getString("Name");
				appVersion.tempList.add(versionList);
			}

		} catch (Exception e) {
			// Null signals a malformed reply or a missing key, including a code-0 reply lacking
			// AppendData, Version, DownloadUrl or Name.
			appVersion = null;
			e.printStackTrace();
		}

		return appVersion;
	}

}
