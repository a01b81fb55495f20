/*
 * Loads the knowledge setup for one question into a single Knowledges entity: an IsShow flag, a
 * PeriodId, the KnowledgeList entries and the PeriodList entries. getResponseString posts the
 * question id with uid, timestamp and a token. parseJson fills the AppendData parts only when
 * ResultType is 0.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.KnowledgeList;
import com.garlaria.question.question_teacher.entity.Knowledges;
import com.garlaria.question.question_teacher.entity.PeriodList;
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

public class KnowledgesManager extends AbstractManager<Knowledges> {
	private Cookie mCookie;

	private Context mContext;

	private String Question_Id;

	public KnowledgesManager(Context context, String Question_Id) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.Question_Id = Question_Id;
	}

	@Override
	protected String getResponseString(Bundle param) {
		// The Cookie is made on each request, giving both the stored UserId and the endpoint
		// address through RequestUrl.getUri.
		mCookie = new Cookie(mContext);
		String uid = mCookie.getShare().getString("UserId", "");

		List<NameValuePair> paramslist2 = new ArrayList<NameValuePair>();
		long timestamp = System.currentTimeMillis();
		paramslist2.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// The token is the MD5 of uid followed by the same timestamp sent above. For example, uid
		// 42 and 1700000000000 hash 421700000000000.
		paramslist2.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));

		paramslist2.add(new BasicNameValuePair("uid", uid));

		paramslist2.add(new BasicNameValuePair("QuestionId", Question_Id));
		CSInteraction interaction = CSInteraction.getInstance();
		return interaction.requestServerWithPost(context,
				RequestUrl.getUri(mCookie, "/QuestionKnowledge/GetKnowledges"), paramslist2, false, true).responseString;
	}

	@Override
	protected Knowledges parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		Knowledges jparams = null;
		try {
			jparams = new Knowledges();
			JSONObject jobj2 = new JSONObject(response);
			jparams.ResultType = jobj2.getInt("ResultType");
			jparams.Message = jobj2.getString("Message");
			// With a nonzero ResultType, the entity carries only ResultType and Message, and its
			// lists get no items added here.
			if (jparams.ResultType == 0) {
				JSONObject jobj3 = jobj2.getJSONObject("AppendData");
				jparams.IsShow = jobj3.getString("IsShow");
				jparams.PeriodId = jobj3.getString("PeriodId");
				// Knowledge items are appended to the entity's knowledgeLists before PeriodList is
				// read. If PeriodList then turns out missing or malformed, the exception discards
				// them and null is returned.
				JSONArray jobj5 = jobj3.getJSONArray("KnowledgeList");
				if(jobj5 != null){
					for (int j = 0; j < jobj5.length(); j++) {
						KnowledgeList list = new KnowledgeList();
						JSONObject item2 = jobj5.getJSONObject(j);
						list.Key = item2.getString("Key");
						list.Value = item2.getString("Value");
						jparams.knowledgeLists.add(list);
					}
				}
				
				// Each period item needs both Key and Value; a single missing key throws and drops
				// everything parsed so far.
				JSONArray jobj4 = jobj3.getJSONArray("PeriodList");
				if(jobj4 !=null){
					for (int i = 0; i < jobj4.length(); i++) {
						PeriodList periodList = new PeriodList();
						JSONObject item = jobj4.getJSONObject(i);
						periodList.Key = item.getString("Key");
						periodList.Value = item.getString("Value");

						jparams.periods.add(periodList);
					}
				}
				
				
			}
			return jparams;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
