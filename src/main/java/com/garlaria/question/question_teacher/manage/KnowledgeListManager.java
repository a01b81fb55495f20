/*
 * Fetches the knowledge entries for a question within a period and returns them as a list of
 * KnowledgeList key/value items. The question and period ids are fixed at construction. Each
 * request reads UserId through a fresh Cookie and posts the ids with a timestamp and token.
 * parseJson then walks the AppendData array.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.KnowledgeList;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class KnowledgeListManager extends AbstractManager<List<KnowledgeList>> {
	private Cookie mCookie;

	private Context mContext;

	private String Question_Id;
	private String PeriodId;

	public KnowledgeListManager(Context context, String Question_Id, String PeriodId) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.Question_Id = Question_Id;
		this.PeriodId = PeriodId;
	}

	@Override
	protected String getResponseString(Bundle param) {
		// The Cookie is created per request and used both for the UserId and to resolve the
		// endpoint through RequestUrl.getUri.
		mCookie = new Cookie(mContext);
		String uid = mCookie.getShare().getString("UserId", "");

		List<NameValuePair> paramslist2 = new ArrayList<NameValuePair>();
		long timestamp = System.currentTimeMillis();
		paramslist2.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// The token covers only uid and timestamp, not the question or period ids. For example,
		// uid 42 and 1700000000000 hash 421700000000000.
		paramslist2.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));

		paramslist2.add(new BasicNameValuePair("uid", uid));

		paramslist2.add(new BasicNameValuePair("QuestionId", Question_Id));
		paramslist2.add(new BasicNameValuePair("PeriodId", PeriodId));
		// Logs the request as a query string with the same values that are sent by POST below.
		Log.e("TAG", RequestUrl.getUri(mCookie, "/QuestionKnowledge/GetKnowledgesByPeriodId") + "?uid=" + uid + "&timestamp="
				+ timestamp + "&tk=" + Question_MD5.MD5Encode(uid + timestamp) + "&QuestionId=" + Question_Id
				+ "&PeriodId=" + PeriodId);
		CSInteraction interaction = CSInteraction.getInstance();
		return interaction.requestServerWithPost(context,
				RequestUrl.getUri(mCookie, "/QuestionKnowledge/GetKnowledgesByPeriodId"), paramslist2, false, true).responseString;
	}

	@Override
	protected List<KnowledgeList> parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		List<KnowledgeList> knowledgeLists;
		try {
			// The list exists before ResultType is checked, so a nonzero ResultType yields an
			// empty list rather than null.
			knowledgeLists = new ArrayList<KnowledgeList>();
			JSONObject jobj2 = new JSONObject(response);
			int ResultType = jobj2.getInt("ResultType");
			if (ResultType == 0) {
				// getJSONArray throws when AppendData is missing or is not an array, which lands
				// in the catch and returns null.
				JSONArray jobj3 = jobj2.getJSONArray("AppendData");
				if (jobj3 != null) {
					for (int i = 0; i < jobj3.length(); i++) {
						KnowledgeList entity2 = new KnowledgeList();
						JSONObject item = jobj3.getJSONObject(i);
						
						// A missing Key or Value in any item aborts the whole parse, so items
						// already read are dropped and null is returned.
						entity2.Key = item.getString("Key");
						entity2.Value = item.getString("Value");
						knowledgeLists.add(entity2);
					}
				}
			}
			return knowledgeLists;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
