/*
 * Looks up a student's profile by the YXAccid given at construction through
 * /Teacher/StudentInfo/GetByYxId and parses it into a StudentInfoGetByYxId. getResponseString
 * posts the accid with the stored UserId and a timestamp-based MD5 token, and parseJson copies six
 * profile fields from AppendData when ResultType is 0.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_teacher.entity.StudentInfoGetByYxId;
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

public class MyGetByYxIdManage extends AbstractManager<StudentInfoGetByYxId> {
    Cookie mCookie = null;
    public String yxAccid;

    public MyGetByYxIdManage(Context context, String yxAccid) {
        super(context);
        this.context = context;
        // The Cookie is created once here and reused by every call to getResponseString.
        mCookie = new Cookie(context);
        this.yxAccid = yxAccid;
    }


    @Override
    protected String getResponseString(Bundle param) {
        // With no stored UserId the literal text "uid" is sent and hashed into the token.
        String uid = mCookie.getShare().getString("UserId", "uid");
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Appending an empty string means a null yxAccid is posted as the text "null".
        list.add(new BasicNameValuePair("YXAccid",yxAccid+""));
        list.add(new BasicNameValuePair("uid", uid));
        long currentTimeMillis = System.currentTimeMillis();
        list.add(new BasicNameValuePair("timestamp", currentTimeMillis + ""));
        list.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(uid + currentTimeMillis)));

        // Logs the request as a query string at error level; the post below sends the same values.
        Log.e("TAG", RequestUrl.getUri(mCookie, "/Teacher/StudentInfo/GetByYxId")
                + "?"
                + "YXAccid="+yxAccid
                + "&uid=" + uid
                + "&timestamp=" + currentTimeMillis
                + "&tk=" + User_MyMD5.MD5Encode(uid + currentTimeMillis)
        );
        return CSInteraction.getInstance()
                .requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/StudentInfo/GetByYxId"), list, false, true).responseString;
    }


    @Override
    protected StudentInfoGetByYxId parseJson(String responseString) {
        StudentInfoGetByYxId studentInfoGetByYxId = null;
        try {
            JSONObject jb = new JSONObject(responseString);

            studentInfoGetByYxId = new StudentInfoGetByYxId();
            studentInfoGetByYxId.ResultType = jb.getInt("ResultType");
            studentInfoGetByYxId.Message = jb.getString("Message");
            // Profile fields are read only on ResultType 0; other results keep just ResultType and
            // Message.
            if (studentInfoGetByYxId.ResultType == 0) {
                JSONObject AppendData = jb.getJSONObject("AppendData");
                studentInfoGetByYxId.UserId = AppendData.getString("UserId");

                studentInfoGetByYxId.UserName = AppendData.getString("UserName");

                studentInfoGetByYxId.UserHead = AppendData.getString("UserHead");

                studentInfoGetByYxId.GradeName = AppendData.getString("GradeName");
                studentInfoGetByYxId.Duration = AppendData.getString("Duration");
                studentInfoGetByYxId.YXAccid = AppendData.getString("YXAccid");

            }
        } catch (Exception e) {

            // The catch does not reset the result, so a missing profile key returns an entry
            // filled up to that key, while a reply that is not JSON returns null.
            e.printStackTrace();
        }

        return studentInfoGetByYxId;
    }

}
