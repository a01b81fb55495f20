/*
 * Collects a leave reason for the schedule ids received in "id_str" and submits them in one form
 * post. The commit button rejects a blank reason; otherwise it shows a dialog and calls
 * createLeave. The OkHttp callback stores the parsed BaseEntry and posts a message, and the
 * handler on the main thread toasts the outcome. A result type of 0 sets the result and finishes,
 * while a server error shows the server's message and keeps the screen open for another try.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请假申请：为选中的排班（extra "id_str"，逗号分隔的排班 Id）填写原因并提交 /Teacher/Board/CreateLeave。
 * 提交成功返回 111（选排班页和请假详情页都按它关闭自己）。
 */
public class QingJiaActivity extends BaseActivity {

    private Cookie cookie;
    private EditText edt_reason;
    /**
     * Sent unchanged as SchedulingIds. If the extra is absent, the "" + id_str concatenation sends
     * the text "null".
     */
    private String id_str;
    /**
     * Set on the network thread before the message is sent. The handler uses it only with what 1,
     * and a null parse gets the generic toast.
     */
    private BaseEntry baseEntry;

    /**
     * Closes the dialog on every reply. What 1 with a non-null entry is the only path that can
     * succeed.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            closeDialog();
            if (msg.what == 1 && baseEntry != null) {
                if (baseEntry.getResultType() == 0) {
                    MySelfToast.showMsg(QingJiaActivity.this, "请假申请已提交");
                    // setResult must come before finish for the caller to receive 111.
                    setResult(111);
                    finish();
                } else {
                    MySelfToast.showMsg(QingJiaActivity.this, baseEntry.getMessage());
                }
            } else {
                MySelfToast.showMsg(QingJiaActivity.this, getResources().getString(R.string.remind));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qing_jia);
        cookie = new Cookie(this);
        id_str = getIntent().getStringExtra("id_str");
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("请假");
        edt_reason = (EditText) findViewById(R.id.edt_reason);
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a reason made only of spaces counts as empty.
                String reason = edt_reason.getText().toString().trim();
                if ("".equals(reason)) {
                    MySelfToast.showMsg(QingJiaActivity.this, "请填写请假原因");
                    return;
                }
                showRequestDialog("正在提交请假...");
                createLeave(reason);
            }
        });
    }

    private void createLeave(String reason) {
        long timestamp = System.currentTimeMillis();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timestamp)
                .addFormDataPart("SchedulingIds", "" + id_str)
                .addFormDataPart("Reason", reason)
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        // The URL comes from RequestUrl.getUri with cookie and the CreateLeave path, not from a
        // fixed URL constant as on the list screens.
        Request request = new Request.Builder().url(RequestUrl.getUri(cookie, RequestUrl.CreateLeave)).post(body).build();
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    baseEntry = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
