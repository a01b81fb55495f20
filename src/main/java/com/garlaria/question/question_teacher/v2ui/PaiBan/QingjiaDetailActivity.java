/*
 * Shows one leave request passed in through the "qingjia" intent extra and, depending on its
 * state, offers to apply again or to cancel it. onCreate must bind the views in initView before
 * initData fills them. Applying again opens QingJiaActivity with request code 110. Cancelling
 * posts a signed form with OkHttp, whose callback sends message 0 or 1 to handler, which closes
 * the progress dialog on the main thread. Either a successful cancel or a successful
 * re-application ends this screen with result 112 for the caller.
 */
package com.garlaria.question.question_teacher.v2ui.PaiBan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.QingJiaList;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class QingjiaDetailActivity extends BaseActivity {

    private ImageView img_back;
    private TextView name;
    private Button btn_one;
    private Button btn_two;
    private ImageView img_state;
    private TextView tv_create_date;
    private TextView tv_date;
    private LinearLayout lin_reject;
    private TextView tv_reson;
    private TextView tv_reject;

    private Cookie cookie;
    private BaseEntry baseEntry = null;
    /**
     * Deserialized from the intent in onCreate and read by initData and both button handlers.
     */
    private QingJiaList.AppendDataBean appendDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingjia_detail);
        cookie = new Cookie(this);
        appendDataBean = (QingJiaList.AppendDataBean) getIntent().getSerializableExtra("qingjia");
        initView();
        initData();
    }

    private void initData() {
        tv_create_date.setText("申请时间:" + appendDataBean.getCreateTime());
        // The try covers a null or empty scheduling list; the date text then keeps its layout
        // value and the rest of the screen still fills.
        try {
            tv_date.setText(appendDataBean.getSchedulingInfos().get(0).getBeginTime() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_reson.setText(appendDataBean.getReason());

        // Concatenating with "" turns a null rejection into the text "null", which the next check
        // uses to hide the rejection row.
        tv_reject.setText(appendDataBean.getRejectionInfo() + "");
        if ("null".equals(appendDataBean.getRejectionInfo() + "")) {
            lin_reject.setVisibility(View.GONE);
        }

        // The state picks the image and at most one action: 101 and 10 hide both buttons, 20 shows
        // btn_one, and any other value shows btn_two.
        if (appendDataBean.getStates()==101){
            img_state.setImageResource(R.drawable.img_qjxq_yiqx);
            btn_one.setVisibility(View.GONE);
            btn_two.setVisibility(View.GONE);
        }else if (appendDataBean.getStates()==10){
            img_state.setImageResource(R.drawable.img_qjxq_yitg);
            btn_one.setVisibility(View.GONE);
            btn_two.setVisibility(View.GONE);
        }else if (appendDataBean.getStates()==20){
            img_state.setImageResource(R.drawable.img_qjxq_boh);
            btn_one.setVisibility(View.VISIBLE);
            btn_two.setVisibility(View.GONE);
        }else {
            img_state.setImageResource(R.drawable.img_qjxq_shenhz);
            btn_one.setVisibility(View.GONE);
            btn_two.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        name = (TextView) findViewById(R.id.name);
        btn_one = (Button) findViewById(R.id.btn_one);
        btn_two = (Button) findViewById(R.id.btn_two);
        img_state = (ImageView) findViewById(R.id.img_state);
        tv_create_date = (TextView) findViewById(R.id.tv_create_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        lin_reject = (LinearLayout) findViewById(R.id.lin_reject);
        tv_reson = (TextView) findViewById(R.id.tv_reson);
        tv_reject = (TextView) findViewById(R.id.tv_reject);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // schedulingIds is sent as its string form under id_str, the same key
                // ArrayClass_Q_Activity uses, and request code 110 is matched in onActivityResult.
                startActivityForResult(new Intent(QingjiaDetailActivity.this, QingJiaActivity.class).putExtra("id_str", appendDataBean.getSchedulingIds() + ""), 110);
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels by this request's own id rather than its scheduling ids.
                Cancle(appendDataBean.getId() + "");
            }
        });
        name.setText("请假详情");
    }

    //重新申请的回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both 111 and 112 from QingJiaActivity are passed on as 112, so the caller gets one code
        // for a changed request.
        if (requestCode == 110 && (resultCode == 111 || resultCode == 112)) {
            //重新申请请假成功
            setResult(112);
            finish();
        }
    }

    private void Cancle(String id) {
        // The dialog stays up until handler handles message 0 or 1, each of which calls
        // closeDialog.
        showRequestDialog("正在取消请假....");
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        // tk is the MD5 of the user id followed by the timestamp sent in the same form; for
        // example, "42" and 1000 give the input "421000".
        RequestBody build = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("Id", id)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Teacher/Board/CancelLeave"))
                .post(build)
                .build();
        // Callbacks run off the main thread, so the parsed baseEntry is stored in the field and
        // only read after handler receives message 1.
        client.newCall(request).enqueue(new Callback() {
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

    /**
     * Bound to the main looper because the field is initialized as the activity is constructed, so
     * closeDialog, setResult and finish run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    Toast.makeText(QingjiaDetailActivity.this, getResources().getString(R.string.remind), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    closeDialog();
                    // A resultType of 0 counts as a successful cancel; any other value leaves the
                    // screen open and shows the server's message.
                    if (baseEntry.getResultType() == 0) {
                        //取消请假成功
                        setResult(112);
                        finish();
                    } else {
                        Toast.makeText(QingjiaDetailActivity.this, baseEntry.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
}
