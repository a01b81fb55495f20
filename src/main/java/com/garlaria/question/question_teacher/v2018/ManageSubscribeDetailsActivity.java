/*
 * Loads one meeting theme by the int id passed in the "id" extra and fills the name, title, info,
 * duration and price views. The static starter builds the intent that the theme list uses to open
 * this screen. onCreate hides the add controls, shows a dialog and calls getData. The OkHttp
 * callback stores the parsed reply in detail and then sends an empty message, and the handler
 * reads detail on the main thread. Message what 1 means detail was just set; any other value shows
 * the generic remind toast.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.lsthemegetthemedetail;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.io.IOException;

import butterknife.ButterKnife;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 约见主题详情（/pw/lstheme/getthemedetail，extra "id" 为主题 Id）：标题、介绍、时长、价格。
 * 视图由 ManageSubscribeDetailsActivity_ViewBinding 绑定。
 */
public class ManageSubscribeDetailsActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate, right after setContentView. They
     * must be bound before the handler can write to them.
     */
    ImageView imgBack;
    TextView tvBack;
    TextView name;
    ImageView imgAdd;
    TextView tvAdd;
    RelativeLayout topBar;
    TextView tvStitle;
    TextView tvInfo;
    TextView tvTitle;
    TextView tvTime;
    TextView tvPrice;

    private Cookie cookie;
    /**
     * Written on OkHttp's callback thread before the message is sent, then read by the handler on
     * the main thread.
     */
    private lsthemegetthemedetail detail;

    /**
     * Puts the theme id in as an int extra. onCreate reads it back with a default of 0.
     */
    public static void startManageSubscribeDetailsActivity(Context context, int id) {
        Intent intent = new Intent(context, ManageSubscribeDetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Runs on the main thread and closes the request dialog for every outcome before choosing
     * between success, the server's message and the generic error.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            closeDialog();
            if (msg.what != 1) {
                MySelfToast.showMsg(ManageSubscribeDetailsActivity.this, getResources().getString(R.string.remind));
            } else if (detail.getResultType() == 0 && detail.getAppendData() != null) {
                lsthemegetthemedetail.AppendDataBean bean = detail.getAppendData();
                tvStitle.setText(bean.getName());
                tvTitle.setText(bean.getTitle());
                tvInfo.setText(bean.getInfo());
                // Example: a time of 30 and a price of 50 show as "30分钟" and "50元".
                tvTime.setText(bean.getTime() + "分钟");
                tvPrice.setText(bean.getPrice() + "元");
            } else {
                MySelfToast.showMsg(ManageSubscribeDetailsActivity.this, detail.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_subscribe_details);
        ButterKnife.bind(this);
        cookie = new Cookie(this);
        imgBack.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.GONE);
        tvAdd.setVisibility(View.GONE);
        name.setText("主题详情");
        showRequestDialog("获取更多信息...");
        // If the extra is missing, id 0 is sent to the server.
        getData(getIntent().getIntExtra("id", 0));
    }

    /**
     * Finishes on the back image's id; any other view id is ignored.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Uses the same form as the list request, with id in place of the paging fields; tk is
     * MD5Encode of uid followed by the timestamp.
     */
    private void getData(int id) {
        long timestamp = System.currentTimeMillis();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("id", id + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        Request request = new Request.Builder().url(RequestUrl.lsthemegetthemedetail).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // detail is assigned before the message is sent, so the handler reads this
                    // parse.
                    detail = JSON.parseObject(response.body().string(), lsthemegetthemedetail.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
