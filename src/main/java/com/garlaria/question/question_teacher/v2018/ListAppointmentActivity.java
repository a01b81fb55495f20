/*
 * Shows one type of appointment as a paged list. getData posts a signed form on an OkHttp
 * background thread and hands the parsed reply to the handler, with the requested page in arg1.
 * The handler runs on the main thread and either replaces the list (page 1) or appends to it.
 * onResume, pull-to-refresh and the footer all go through getData, and page only moves forward
 * after a successful reply.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.ListAppointmentAdapter;
import com.garlaria.question.question_teacher.entity.AppointmentAppointmentManagement2;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.xlistview.XListView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 某一类预约的列表（/pw/Appointment/AppointmentManagement2，AppointType = 1|2|3，
 * 与学员预约页三个计数的顺序相同：待处理、已处理、已取消）。
 */
public class ListAppointmentActivity extends BaseActivity implements XListView.IXListViewListener {

    private Cookie cookie;
    private XListView lv_x;
    private TextView tv_null;
    /**
     * AppointType sent to the server; read from the "status" extra, and 1 when the extra is
     * absent.
     */
    private int status;
    /**
     * Last page loaded successfully; onLoadMore asks for the page after it.
     */
    private int page = 1;
    private final ArrayList<AppointmentAppointmentManagement2.AppendDataBean.ItemsBean> mData = new ArrayList<>();
    private ListAppointmentAdapter adapter;
    private AppointmentAppointmentManagement2 result;

    public static void startListAppointmentActivity(Context context, int status) {
        Intent intent = new Intent(context, ListAppointmentActivity.class);
        intent.putExtra("status", status);
        context.startActivity(intent);
    }

    /**
     * Built with no Looper argument, so it delivers on the thread that creates the activity, the
     * main thread, where the views may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Failure messages carry no object, so result is null for them; only the success
            // branch reads it.
            result = (AppointmentAppointmentManagement2) msg.obj;
            closeDialog();
            // Both are stopped because the reply does not say whether a refresh or a footer load
            // asked for it; each stop does nothing when its state is not active.
            lv_x.stopRefresh();
            lv_x.stopLoadMore();
            if (msg.what != 1) {
                MySelfToast.showMsg(ListAppointmentActivity.this, getResources().getString(R.string.remind));
            } else if (result.getResultType() == 0 && result.getAppendData() != null) {
                // arg1 is the page that was requested: page 1 starts the list over, and any other
                // page appends to it.
                if (msg.arg1 == 1) {
                    mData.clear();
                }
                if (result.getAppendData().getItems() != null) {
                    mData.addAll(result.getAppendData().getItems());
                }
                page = msg.arg1;
                // With totalPage 3, the footer stays after pages 1 and 2 and disappears after page
                // 3.
                lv_x.setPullLoadEnable(page < result.getAppendData().getTotalPage());
                adapter.notifyDataSetChanged();
                // The empty text shows only when nothing is listed after the update.
                tv_null.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                MySelfToast.showMsg(ListAppointmentActivity.this, result.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_appointment);
        cookie = new Cookie(this);
        status = getIntent().getIntExtra("status", 1);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("预约管理");
        tv_null = (TextView) findViewById(R.id.tv_null);
        lv_x = (XListView) findViewById(R.id.lv_x);
        adapter = new ListAppointmentAdapter(mData, this, R.layout.item_list_appointment);
        lv_x.setAdapter(adapter);
        lv_x.setPullRefreshEnable(true);
        lv_x.setPullLoadEnable(false);
        lv_x.setXListViewListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the activity reloads page 1 and replaces what was shown.
        showRequestDialog("获取更多信息...");
        getData(1);
    }

    private void getData(final int curPage) {
        long timestamp = System.currentTimeMillis();
        String uid = cookie.getShare().getString("UserId", "");
        // tk is Question_MD5.MD5Encode of the uid joined to the same timestamp that is sent in the
        // form; each page asks for 10 items.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("AppointType", status + "")
                .addFormDataPart("_curPage", curPage + "")
                .addFormDataPart("_pageSize", "10")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        Request request = new Request.Builder().url(RequestUrl.AppointmentAppointmentManagement2).post(body).build();
        // enqueue runs the call off the main thread, so both callbacks only post to the handler
        // and touch no views.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    AppointmentAppointmentManagement2 parsed = JSON.parseObject(response.body().string(), AppointmentAppointmentManagement2.class);
                    // what 1 marks success, and arg1 carries the requested page so the handler can
                    // tell a reload from an append.
                    handler.sendMessage(handler.obtainMessage(1, curPage, 0, parsed));
                } catch (Exception e) {
                    // A body that fails to read or parse is reported the same way as a network
                    // failure.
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
        // page only advances in the handler, so a failed load retries the same next page.
        getData(page + 1);
    }
}
