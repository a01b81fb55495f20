/*
 * Loads the school periods with their grades and builds a PeriodBase whose list holds one Period
 * per AppendData entry, each carrying its Grade key/value pairs. getResponseString signs uid and
 * timestamp with Question_MD5 and posts them. parseJson walks the two-level array only when
 * ResultType is 0. Any JSON error makes it return null directly from the catch.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.Grade;
import com.garlaria.question.question_teacher.entity.Period;
import com.garlaria.question.question_teacher.entity.PeriodBase;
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

/**
 * 类功能说明：GetGradeManager 获取学段年级
 */
public class GetGradeManager extends AbstractManager<PeriodBase> {

    private Context mContext;
    private Cookie mCookie;

    public GetGradeManager(Context context) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        mContext = context;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        SharedPreferences share = mCookie.getShare();
        String UserId = share.getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        Long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk is Question_MD5 of UserId followed by the timestamp, e.g. "42" and 1000 hash
        // "421000"; an empty stored UserId leaves only the timestamp.
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("uid", UserId));
        CSInteraction csInteraction = CSInteraction.getInstance();
        return csInteraction.requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Common/GetGrades"), params, false, true).responseString;
    }

    @Override
    protected PeriodBase parseJson(String json) {
        PeriodBase periodBase = null;
        // The raw response is logged at error level under the tag "TAG" before any parsing.
        Log.e("TAG", "鼬=====" + json);
        try {
            periodBase = new PeriodBase();
            JSONObject object = new JSONObject(json);
            periodBase.ResultType = object.getInt("ResultType");
            periodBase.Message = object.getString("Message");
            if (periodBase.ResultType == 0) {
                // Here AppendData is an array, not an object; getJSONArray throws if the server
                // sends anything else, and the method returns null.
                JSONArray array = object.getJSONArray("AppendData");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object2 = array.getJSONObject(i);
                    Period period = new Period();
                    // Period keys are lowercase "id", "name" and "data" while grade keys are "Key"
                    // and "Value"; the exact case matters to the getters.
                    period.id = object2.getString("id");
                    period.name = object2.getString("name");
                    JSONArray array2 = object2.getJSONArray("data");
                    if (array2 != null) {
                        for (int j = 0; j < array2.length(); j++) {
                            Grade grade = new Grade();
                            // object2 is reused for each grade, which works only because the
                            // period's id, name and data are read before the inner loop; reading
                            // another period field after this loop would read from the last grade
                            // instead.
                            object2 = array2.getJSONObject(j);
                            grade.key = object2.getString("Key");
                            grade.value = object2.getString("Value");
                            period.list.add(grade);
                        }
                    }
                    // Each period is added after all its grades, and both levels keep the server's
                    // order.
                    periodBase.list.add(period);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return periodBase;
    }
}
