/*
 * Posts a BeginBoard request carrying ChannelId, SessionId, StudentYxAccid, SubjectId, GradeId and
 * PeriodId, signed with the stored uid and a timestamp. The constructor captures those values and
 * creates the Cookie, so getResponseString can be called right away. The URL comes from
 * RequestUrl.getUri with the /Teacher/Board/BeginBoard path, and parseJson keeps only ResultType
 * and Message.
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

public class BeginBoardManage extends AbstractManager<BaseEntry>{
    Cookie mCookie = null;

    public String ChannelId, SessionId;
    public int SubjectId, GradeId, PeriodId;
    public String StudentYxAccid;

    public BeginBoardManage(Context context, String ChannelId, String SessionId, int SubjectId, int GradeId, int PeriodId, String StudentYxAccid) {
        super(context );
        this.context = context;
        // Created once here and reused by every request from this instance.
        mCookie = new Cookie(context);

        this.ChannelId = ChannelId;
        this.SessionId = SessionId;
        this.SubjectId = SubjectId;
        this.GradeId = GradeId;
        this.PeriodId = PeriodId;
        this.StudentYxAccid = StudentYxAccid;
    }

    @Override
    protected String getResponseString(Bundle data) {
        // /Teacher/Board/BeginBoard
        String uid = mCookie.getShare().getString("UserId", "uid");
        // This local String shadows the SubjectId field, so the subject posted is the one stored
        // in Cookie ("" if absent), not the constructor's int.
        String SubjectId = mCookie.getShare().getString("SubjectId", "");

        //初始化使用列表
        List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
        nameValuePairList.add(new BasicNameValuePair("ChannelId", this.ChannelId));
        nameValuePairList.add(new BasicNameValuePair("SessionId", this.SessionId));
        nameValuePairList.add(new BasicNameValuePair("StudentYxAccid", this.StudentYxAccid));
        nameValuePairList.add(new BasicNameValuePair("SubjectId", "" + SubjectId));
        nameValuePairList.add(new BasicNameValuePair("GradeId", "" + this.GradeId));
        nameValuePairList.add(new BasicNameValuePair("PeriodId", "" + this.PeriodId));
        nameValuePairList.add(new BasicNameValuePair("uid", uid));
        long tt = System.currentTimeMillis();
        nameValuePairList.add(new BasicNameValuePair("timestamp", "" + tt));
        // Signed with User_MyMD5 over uid followed by tt: uid "42" at tt 1000 hashes "421000".
        nameValuePairList.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(uid + tt)));
        Log.e("TAG", "2======" + RequestUrl.getUri(mCookie, "/Teacher/Board/BeginBoard") + "?ChannelId=" + this.ChannelId + "&SessionId=" + this.SessionId + "&StudentYxAccid=" + this.StudentYxAccid + "&SubjectId=" + SubjectId + "&GradeId=" + this.GradeId + "&PeriodId=" + this.PeriodId +"uid=" + uid +"&timestamp=" + tt + "&tk=" + User_MyMD5.MD5Encode(uid + tt));
        // Only the body text of the reply is passed back.
        String responseString = CSInteraction.getInstance().requestServerWithPost(context, RequestUrl.getUri(mCookie, "/Teacher/Board/BeginBoard"), nameValuePairList, false, true).responseString;
        return responseString;
    }

    @Override
    protected BaseEntry parseJson(String responseString) {
        // Logs the raw reply before parsing, so a null body shows up in the log as "null".
        Log.e("TAG", "2======" + responseString);
        // 定义返回对象
        BaseEntry resultData = null;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // resultData is created only after the text parses as JSON. A null or non-JSON body
            // returns null, but JSON lacking ResultType or Message returns a BaseEntry that was
            // only partly filled.
            resultData = new BaseEntry();
            resultData.ResultType = jsonObject.getInt("ResultType");
            resultData.Message = jsonObject.getString("Message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }
}
