/*
 * Shows the teacher's system notices as a paged list, ten per page. getData posts the user id, a
 * timestamp, the page and a token to the server. Both outcomes come back through handler: a
 * failure becomes message 0, and a parsed reply becomes message 1 carrying the requested page. The
 * handler then merges the items into mData and updates page and the load-more switch.
 * Pull-to-refresh asks for page 1, and load-more asks for page + 1.
 */
package com.garlaria.question.question_teacher.v3.notice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.NoticesAdapter;
import com.garlaria.question.question_teacher.entity.Notices;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.xlistview.XListView;
import com.garlaria.question.question_teacher.v3.MyNoticeActivity;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 系统通知列表（/Teacher/News/GetSysNotice），下拉刷新，上拉加载下一页；点一条打开通知详情
 */
public class NoticesActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * The list whose pull-down and pull-up gestures call onRefresh and onLoadMore.
     */
    private XListView lv_x;
    private TextView tv_null;
    private Cookie cookie;
    private NoticesAdapter adapter;
    /**
     * The rows the adapter shows; only the handler and the item click change it.
     */
    private ArrayList<Notices.AppendDataBean.ItemsBean> mData = new ArrayList<>();
    private Notices notices;
    /**
     * The last page loaded successfully, starting at 1.
     */
    private int page = 1;

    /**
     * Created on the activity's main thread, so every reply from OkHttp's thread is handled here,
     * where views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Runs for success and failure alike, so the dialog and the refresh or load-more
            // spinners never stay up.
            closeDialog();
            lv_x.stopRefresh();
            lv_x.stopLoadMore();
            switch (msg.what) {
                case 0:
                    // Sent both for a network failure and for a reply that cannot be read or
                    // parsed.
                    MySelfToast.showMsg(NoticesActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    notices = (Notices) msg.obj;
                    if (notices.getResultType() == 0 && notices.getAppendData() != null) {
                        // arg1 is the page that was asked for. Page 1 replaces the list, and later
                        // pages append to it.
                        if (msg.arg1 == 1) {
                            mData.clear();
                        }
                        if (notices.getAppendData().getItems() != null) {
                            mData.addAll(notices.getAppendData().getItems());
                        }
                        // page only moves on success, so a failed load-more asks for the same page
                        // again next time.
                        page = msg.arg1;
                        // Example: with totalPage 3, loading page 2 keeps load-more on, and
                        // loading page 3 turns it off.
                        lv_x.setPullLoadEnable(page < notices.getAppendData().getTotalPage());
                        adapter.notifyDataSetChanged();
                        // The empty hint shows only when nothing was loaded at all.
                        tv_null.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
                    } else {
                        MySelfToast.showMsg(NoticesActivity.this, notices.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notices);
        cookie = new Cookie(this);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("系统通知");
        tv_null = (TextView) findViewById(R.id.tv_null);
        lv_x = (XListView) findViewById(R.id.lv_x);
        adapter = new NoticesAdapter(mData, this, R.layout.item_notices);
        lv_x.setAdapter(adapter);
        lv_x.setPullRefreshEnable(true);
        lv_x.setPullLoadEnable(false);
        lv_x.setXListViewListener(this);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView 的第一行是下拉头
                if (position < 1 || position > mData.size()) {
                    return;
                }
                Notices.AppendDataBean.ItemsBean item = mData.get(position - 1);
                // Marks the notice read only in the local list, so the row redraws as read at
                // once.
                item.setIsRead(1);
                adapter.notifyDataSetChanged();
                // Stays empty when the notice has no link.
                String url = "";
                if (item.getFUrlsList() != null && item.getFUrlsList().size() > 0) {
                    url = item.getFUrlsList().get(0).getUrl();
                }
                MyNoticeActivity.startMyNoticeActivity(NoticesActivity.this, item.getTitle(), item.getInfos(), url, true);
            }
        });
        // Shows the dialog before the first load; the handler closes it whatever the result.
        showRequestDialog("获取更多信息...");
        getData(1);
    }

    /**
     * Builds the form for page curPage. tk is the MD5 of uid followed by the timestamp, so uid
     * "42" at timestamp 123 signs "42123". An empty uid is still sent.
     */
    private void getData(final int curPage) {
        long timestamp = System.currentTimeMillis();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("_curPage", curPage + "")
                .addFormDataPart("_pageSize", "10")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        Request request = new Request.Builder().url(RequestUrl.getUri(cookie, RequestUrl.NewsGetSysNotice)).post(body).build();
        // The reply arrives on OkHttp's thread, so it is only passed on to handler.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A missing body or bad JSON throws, and the catch turns that into the failure
                    // message.
                    Notices result = JSON.parseObject(response.body().string(), Notices.class);
                    // curPage rides in arg1, so the handler knows whether to clear the list.
                    handler.sendMessage(handler.obtainMessage(1, curPage, 0, result));
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(1);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last one loaded.
        getData(page + 1);
    }
}
