/*
 * Lets the user change the account phone number in three server steps. An 11-character number
 * enables sending a verification code, and a 4-character code enables commit. Commit first checks
 * the code; only if the server returns result type 0 does it send the change request. Each request
 * runs on OkHttp's threads, stores its parsed reply in a field and posts a message code to
 * handler: 1 for send, 2 for check, 3 for modify, 0 for any failure. After a successful change,
 * the code clears the stored login state and token, closes the screen and logs out of NIM.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.CountDownTimerUtils;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.white.Preferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ModifyPhoneActivity extends BaseActivity {
    private ImageView img_back;
    private TextView name;
    private EditText edt_phone;
    private EditText edt_code;
    private Button btn_send_code;
    private Button btn_commit;
    /**
     * Hold the parsed replies of the send, check and modify requests. Each is written on a network
     * thread just before its message is posted, and handler reads it for codes 1, 2 and 3.
     */
    private BaseEntry baseEntry;
    private BaseEntry baseEntry_check;
    private BaseEntry baseEntry_modify;
    private Cookie cookie;
    /**
     * Replaced on each send tap, so onDestroy cancels only the latest one.
     */
    private CountDownTimerUtils countDownTimerUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        cookie=new Cookie(this);
        initView();
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Commit is enabled only at exactly four characters, so a shorter or longer code
                // cannot be submitted.
                if(charSequence.length()==4){
                    btn_commit.setBackgroundResource(R.drawable.img_denglu_anniu);
                    btn_commit.setEnabled(true);
                }else {
                    btn_commit.setBackgroundResource(R.drawable.img_tonghua_xuanbi);
                    btn_commit.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Sending is enabled only at exactly eleven characters, and the click handler
                // checks the same length again.
                if(charSequence.length()==11){
                    btn_send_code.setBackgroundResource(R.drawable.img_denglu_anniu);
                    btn_send_code.setEnabled(true);
                }else {
                    btn_send_code.setBackgroundResource(R.drawable.img_tonghua_xuanbi);
                    btn_send_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown starts on every tap, before the length check, with 60000 ms and
                // 1000 ms passed to CountDownTimerUtils.
                countDownTimerUtils = new CountDownTimerUtils(btn_send_code, 60000L, 1000L);
                countDownTimerUtils.start();
                if (edt_phone.getText().toString().length()==11){
                    sendCode(edt_phone.getText().toString());
                }else {
                    Toast.makeText(ModifyPhoneActivity.this,"请检验手机号是否正确",Toast.LENGTH_LONG).show();
                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the chain: a successful check here is what makes handler case 2 call
                // ModifyPhone.
                checkCode(edt_phone.getText().toString(),edt_code.getText().toString());
            }
        });
    }

    private void initView() {
        img_back=(ImageView)findViewById(R.id.img_back);
        name=(TextView)findViewById(R.id.name);
        edt_phone=(EditText)findViewById(R.id.edt_phone);
        edt_code=(EditText)findViewById(R.id.edt_code);
        btn_send_code=(Button)findViewById(R.id.btn_send_code);
        btn_commit=(Button)findViewById(R.id.btn_commit);
        img_back.setVisibility(View.VISIBLE);
        name.setText("修改手机号");
        // Both buttons start disabled; only the text watchers added in onCreate enable them.
        btn_send_code.setEnabled(false);
        btn_commit.setEnabled(false);
    }

    //发送验证码

    private void sendCode(String s) {
        // The dialog opened here is closed by handler for code 0 or 1.
        showRequestDialog("正在发送验证码..");
        // 准备参数
        long timestamp = System.currentTimeMillis();
        // 生成请求
        OkHttpClient httpClient = new OkHttpClient();
        // An unset UserId yields an empty uid. The tk field is the MD5 of uid followed by the
        // millisecond timestamp; for example, uid 42 and timestamp 1000 hash the string "421000".
        // The uid and timestamp sent must therefore match the ones hashed.
        String uid=cookie.getShare().getString("UserId","");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp+"")
                .addFormDataPart("Mobile", s)
                .addFormDataPart("UserType", "1")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Account/ChangeMobileVerfiyCode"))
                .post(requestBody)
                .build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    baseEntry = JSON.parseObject(response.body().string(), BaseEntry.class);
                    // A null parse result is reported as failure code 0. Otherwise code 1 lets
                    // handler read baseEntry.
                    handler.sendEmptyMessage(baseEntry != null ? 1 : 0);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // enqueue returns at once and the callbacks run off the main thread, so they only post
        // messages and never touch views.
        httpClient.newCall(request).enqueue(callback);
    }

    //校验验证码

    private void checkCode(String s1, String s2) {
        // Posts to the same endpoint as sendCode but adds the code field. Handler case 2 judges
        // the reply.
        showRequestDialog("正在校验验证码..");
        // 准备参数
        long timestamp = System.currentTimeMillis();
        // 生成请求
        OkHttpClient httpClient = new OkHttpClient();
        String uid=cookie.getShare().getString("UserId","");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp+"")
                .addFormDataPart("Mobile", s1)
                .addFormDataPart("code", s2)
                .addFormDataPart("UserType", "1")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp))
                .build();
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Account/ChangeMobileVerfiyCode"))
                .post(requestBody)
                .build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    baseEntry_check = JSON.parseObject(response.body().string(), BaseEntry.class);
                    // Code 2 is posted only after baseEntry_check is set, so handler sees this
                    // reply.
                    handler.sendEmptyMessage(baseEntry_check != null ? 2 : 0);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        httpClient.newCall(request).enqueue(callback);
    }

    //修改手机号码
    private void ModifyPhone(String s1, String s2){
        // Reached only from handler case 2 after a successful check, with phone and code read from
        // the fields at that moment.
        showRequestDialog("正在修改手机号..");
        // 准备参数
        long timestamp = System.currentTimeMillis();
        // 生成请求
        OkHttpClient httpClient = new OkHttpClient();
        String uid=cookie.getShare().getString("UserId","");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp+"")
                .addFormDataPart("Mobile", s1)
                .addFormDataPart("code", s2)
                .addFormDataPart("UserType", "1")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+timestamp))
                .build();
        // Unlike the two earlier requests, this one targets /Account/ChangeMobile.
        Request request = new Request.Builder()
                .url(RequestUrl.getUri(cookie, "/Account/ChangeMobile"))
                .post(requestBody)
                .build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    baseEntry_modify = JSON.parseObject(response.body().string(), BaseEntry.class);
                    // Code 3 lets handler decide between logging out and showing the server's
                    // message.
                    handler.sendEmptyMessage(baseEntry_modify != null ? 3 : 0);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        httpClient.newCall(request).enqueue(callback);
    }
    /**
     * Created while the activity is constructed, so it runs on the main thread and may touch
     * views. The switch acts on the message codes posted by the three callbacks.
     */
    Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 0:
                    // Code 0 is shared by all three requests, so any network or parse failure
                    // shows the same send-failure text.
                    closeDialog();
                    Toast.makeText(ModifyPhoneActivity.this,"验证码发送失败！",Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    closeDialog();
                    // Both branches show the server's message, whatever the result type.
                    if(baseEntry.getResultType()==0){
                        Toast.makeText(ModifyPhoneActivity.this,baseEntry.getMessage(),Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(ModifyPhoneActivity.this,baseEntry.getMessage(),Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    closeDialog();
                    // Only result type 0 continues to ModifyPhone; any other value shows the
                    // server's message and stops the chain.
                    if(baseEntry_check.getResultType()==0){
                        //校验验证码成功，之后改变手机号码
                        ModifyPhone(edt_phone.getText().toString(),edt_code.getText().toString());
                    }else{
                        Toast.makeText(ModifyPhoneActivity.this,baseEntry_check.getMessage(),Toast.LENGTH_LONG).show();
                    }
                    break;
                case 3:
                    closeDialog();
                    if(baseEntry_modify.getResultType()==0){
                        //修改手机号成功，退出登录
                        Toast.makeText(ModifyPhoneActivity.this,"手机号修改成功,请重新登录",Toast.LENGTH_LONG).show();
                        // Clears the stored login flag and token, closes this screen, then logs
                        // out of NIM.
                        cookie.set("loginState",false);
                        Preferences.saveUserToken("");
                        finish();
                        NIMClient.getService(AuthService.class).logout();
                    }else{
                        Toast.makeText(ModifyPhoneActivity.this,baseEntry_modify.getMessage(),Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Null when send was never tapped. Otherwise the running timer is cancelled before the
        // activity is torn down.
        if (countDownTimerUtils != null) {
            countDownTimerUtils.cancel();
        }
        super.onDestroy();
    }
}
