/*
 * Posts a signed request to a URI given by the caller and reduces the reply to a BaseEntry with
 * ResultType and Message. The constructor used sets type: 1 sends only uid, timestamp and tk, 2
 * adds one name/value pair, and 3 adds pairs from two parallel arrays. getResponseString branches
 * on type to add those pairs, and parseJson ignores everything else in the reply.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.CSInteraction;
import com.garlaria.question.question_teacher.networkutil.entity.AbstractManager;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BaseEntryManager extends AbstractManager<BaseEntry> {
    // 上下文
    Context mContext;
    String URI = "";
    // 插入的参数
    String strName;
    String strValue;
    /**
     * Written only by the constructors; getResponseString treats 3 as array mode and any other
     * value as single-pair mode.
     */
    int type;
    /**
     * Value i pairs with name i, so LstrValue must be at least as long as LstrName or the loop
     * throws ArrayIndexOutOfBoundsException.
     */
    String[] LstrName;
    String[] LstrValue;
    Cookie mCookie = null;

    public BaseEntryManager(Context context, String uri) {
        super(context);
        mContext = context;
        URI = uri;
        type = 1;
    }

    public BaseEntryManager(Context context, String uri, String name, String value) {
        super(context);
        mContext = context;
        URI = uri;
        // 插入的参数
        strName = name;
        strValue = value;
        type = 2;
    }

    public BaseEntryManager(Context context, String uri, String[] name, String[] value) {
        super(context);
        mContext = context;
        URI = uri;
        LstrName = name;
        LstrValue = value;
        type = 3;
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        mCookie = new Cookie(mContext);
        String uid = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("uid", uid));

        long tt = System.currentTimeMillis();
        // tk covers only uid and time, not the extra pairs: uid "7" at tt 1000 signs "71000"
        // whatever else is sent.
        String tk = uid;
        String puint = "";
        if (type == 3) {
            for (int i = 0; i < LstrName.length; i++) {
                // puint only feeds the log line; names {"a","b"} with values {"1","2"} build
                // "&a=1&b=2".
                puint += "&" + LstrName[i] + "=" + LstrValue[i];
            }

            for (int i = 0; i < LstrName.length; i++) {
                nameValuePairList.add(new BasicNameValuePair("" + LstrName[i], "" + LstrValue[i]));
            }
        } else {
            // Type 1 leaves strName null, so nothing extra is added.
            if(strName != null) {
                nameValuePairList.add(new BasicNameValuePair(strName, strValue));
                puint += "&" + strName + "=" + strValue;
            }
        }

        // timestamp and tk are added after the extra pairs, so they come last in the form body.
        nameValuePairList.add(new BasicNameValuePair("timestamp", tt + ""));
        nameValuePairList.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(tk + tt)));
        Log.e("AAA", URI + "?uid=" + uid + "&timestamp=" + tt + "&tk=" + Question_MD5.MD5Encode(tk + tt) + puint);


        String responseString = CSInteraction.getInstance().requestServerWithPost(
                mContext, URI, nameValuePairList, false, false).responseString;
        return responseString;
    }

    @Override
    protected BaseEntry parseJson(String responseString) {
        try {
            BaseEntry resultData = new BaseEntry();
            JSONObject jsonObject = new JSONObject(responseString);
            resultData.ResultType = jsonObject.getInt("ResultType");
            resultData.Message = jsonObject.getString("Message");
            return resultData;
        } catch (Exception e) {
            // an unparsable response yields null
        }
        // Only ResultType and Message are read; any failure, including a null body, falls through
        // to this null.
        return null;
    }
}
