/*
 * Fetches one page of the teacher's news messages and turns the reply into a NewsGetList with
 * paging totals and one NewsGetListDetail per message. The Cookie is created once in the
 * constructor and reused by getResponseString to read the user id and resolve the endpoint. A
 * message may embed an order description, which parseJson expands into a MyReservationDetail using
 * the same field set as the reservation list. Any malformed part of the reply makes parseJson
 * return null.
 */
package com.garlaria.question.question_teacher.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.common.entity.AbstractManager;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.entity.NewsGetList;
import com.garlaria.question.question_teacher.entity.NewsGetListDetail;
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

public class NewsGetListManager extends AbstractManager<NewsGetList> {

    /**
     * Package-private and set once in the constructor, so every request from this instance reads
     * UserId from the same Cookie object.
     */
    Cookie mCookie=null;
    /**
     * Paging values are kept as strings and posted verbatim as _curPage and _pageSize, with no
     * range check here.
     */
    private String pageSize;
    private String curPage;

    public NewsGetListManager(Context context,String _curPage,String _pageSize) {
        super(context);
        // Sets the inherited context field that getResponseString passes to CSInteraction.
        this.context = context;
        mCookie = new Cookie(context);
        this.curPage = _curPage;
        this.pageSize = _pageSize;
    }

    @Override
    protected String getResponseString(Bundle map) {
        String uid=mCookie.getShare().getString("UserId", "");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        params.add(new BasicNameValuePair("uid", uid));

        params.add(new BasicNameValuePair("_curPage", this.curPage));
        params.add(new BasicNameValuePair("_pageSize", this.pageSize));

        // The token covers only uid and timestamp, not the paging fields, so uid "42" at 123456
        // hashes "42123456".
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid+timestamp)));
        Log.e("TAG",RequestUrl.getUri(mCookie,"/Teacher/News/GetList")+"?uid="+ uid+ "&_curPage=" + this.curPage +
                "&_pageSize=" + this.pageSize +
                "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(uid + timestamp));
        // Posts to the news list path and returns the response text. The final flag is passed as
        // true here, whereas the sibling managers pass false.
        return CSInteraction.getInstance().requestServerWithPost(context, RequestUrl.getUri(mCookie,"/Teacher/News/GetList"), params,false,true).responseString;
    }

    @Override
    protected NewsGetList parseJson(String result) {
        Log.e("AAA","responseString = " + result);
        JSONObject mJsonObj;
        NewsGetList mEntity=null;
        try {
            mJsonObj = new JSONObject(result);
            mEntity=new NewsGetList();
            mEntity.ResultType=mJsonObj.getInt("ResultType");
            mEntity.Message=mJsonObj.getString("Message");

            // Paging data sits under AppendData as an object with Page, TotalPage, Total and an
            // Items array. The reservation and week replies instead carry the array directly in
            // AppendData.
            if(mEntity.ResultType==0) {
                JSONObject mSubJsonObj = mJsonObj.getJSONObject("AppendData");
                mEntity.Page = mSubJsonObj.getString("Page");
                mEntity.TotalPage = mSubJsonObj.getString("TotalPage");
                mEntity.Total = mSubJsonObj.getString("Total");

                JSONArray mArr = mSubJsonObj.getJSONArray("Items");
                if(mArr!=null) {
                    for(int i=0;i<mArr.length();i++) {
                        JSONObject subJson = mArr.getJSONObject(i);
                        NewsGetListDetail subEntity = new NewsGetListDetail();
                        subEntity.UserId=subJson.getString("UserId");
                        subEntity.UserTypeId=subJson.getString("UserTypeId");
                        subEntity.Contents=subJson.getString("Contents");
                        subEntity.Type=subJson.getString("Type");
                        subEntity.TypeAboutId=subJson.getString("TypeAboutId");
                        subEntity.IsRead=subJson.getString("IsRead");
                        subEntity.IsDel=subJson.getString("IsDel");
                        subEntity.CreateTime=subJson.getString("CreateTime");
                        subEntity.CreateTimeStr=subJson.getString("CreateTimeStr");
                        subEntity.Title=subJson.getString("Title");
                        subEntity.Image=subJson.getString("Image");

                        // OrderDesc must be present in every item, since getString throws on a
                        // missing key and voids the whole page. A JSON null reads back as the text
                        // "null" and is skipped, so nothing is added to OrderDesc. Any other value
                        // must be an object, or getJSONObject throws and the page is again
                        // discarded.
                        if (subJson.getString("OrderDesc") != null) {
                            if (!subJson.getString("OrderDesc").equals("null")
                                    && subJson.getJSONObject("OrderDesc") != null) {

                                JSONObject mStoreObj = subJson.getJSONObject("OrderDesc");

                                // At most one detail is added per message, built from the same 27
                                // keys the reservation list reads. A missing key in the embedded
                                // object therefore also makes the whole result null.
                                MyReservationDetail item = new MyReservationDetail();
                                item.Id = mStoreObj.getString("Id");
                                item.UserId = mStoreObj.getString("UserId");
                                item.Infos = mStoreObj.getString("Infos");
                                item.Images = mStoreObj.getString("Images");
                                item.OrderCardId = mStoreObj.getString("OrderCardId");
                                item.GradeId = mStoreObj.getString("GradeId");
                                item.PeriodId = mStoreObj.getString("PeriodId");
                                item.SubjectId = mStoreObj.getString("SubjectId");
                                item.ProvinceId = mStoreObj.getString("ProvinceId");
                                item.CityId = mStoreObj.getString("CityId");
                                item.DistrictId = mStoreObj.getString("DistrictId");
                                item.CourseId = mStoreObj.getString("CourseId");
                                item.TeacherUserId = mStoreObj.getString("TeacherUserId");
                                item.CourseBeginTime = mStoreObj.getString("CourseBeginTime");
                                item.CourseTimeInfo = mStoreObj.getString("CourseTimeInfo");
                                item.States = mStoreObj.getString("States");
                                item.RejReason = mStoreObj.getString("RejReason");
                                item.CreateTime = mStoreObj.getString("CreateTime");
                                item.StatesName = mStoreObj.getString("StatesName");
                                item.CreateTimeStr = mStoreObj.getString("CreateTimeStr");
                                item.CourseBeginTimeStr = mStoreObj.getString("CourseBeginTimeStr");
                                item.SubjectName = mStoreObj.getString("SubjectName");
                                item.GradeName = mStoreObj.getString("GradeName");
                                item.TeacherName = mStoreObj.getString("TeacherName");
                                item.TeacherHead = mStoreObj.getString("TeacherHead");
                                item.StudentName = mStoreObj.getString("StudentName");
                                item.StudentHead = mStoreObj.getString("StudentHead");

                                subEntity.OrderDesc.add(item);

                            }
                        }

                        // The message is added whether or not it carried an order description.
                        mEntity.Items.add(subEntity);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            mEntity = null;
        }
        return mEntity;
    }

}
