/*
 * Last step of password recovery: it takes the name and code extras, checks the new password
 * entered twice, and sends it through ForgetPasswordManager on a worker task. The worker stores a
 * non-null reply in baseEntry and posts 0, or posts 1 when the reply is null. On the main thread,
 * handler closes the progress dialog, reports the outcome and finishes the screen when ResultType
 * is 0.
 */
package com.garlaria.question.question_teacher.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.manage.ForgetPasswordManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class RePwdActivity extends BaseActivity{
    private EditText new_pwd;
    private EditText re_pwd;
    String name ="";
    String code ="";
    WorkerTaskWipeRepeat workerTaskWipeRepeat =  new WorkerTaskWipeRepeat();
    /**
     * Written by the worker thread just before it posts 0, and read in handler case 0.
     */
    BaseEntry baseEntry = null;
    Handler handler = new Handler(){
        // Unlike a super-first override, the switch runs before super.dispatchMessage.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // ResultType 0 counts as success: toast and finish. Any other value shows the
                    // server's Message and keeps the screen open so the user can retry.
                    if(baseEntry.ResultType==0){
                        MySelfToast.showMsg(RePwdActivity.this,"密码重置成功");
                        finish();
                    }else {
                        MySelfToast.showMsg(RePwdActivity.this,baseEntry.Message);
                    }
                    break;
                // Posted when the manager returned null.
                case 1:
                    closeDialog();
                    MySelfToast.showMsg(RePwdActivity.this,"找回密码失败");
                    break;
            }
        super.dispatchMessage(msg);
       }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_pwd);
        ((MyAppLication)getApplication()).addActivity(this);

        // Values from the earlier recovery step, passed unchanged to getData.
        name = getIntent().getStringExtra("name");
        code = getIntent().getStringExtra("code");
        initView();
    }

    public void initView() {
    new_pwd = (EditText) findViewById(R.id.new_pwd);
    re_pwd = (EditText) findViewById(R.id.re_pwd);
        ((TextView)findViewById(R.id.name)).setText(getString(R.string.forget_pwd));
        TextView btn = (TextView) findViewById(R.id.tv_add);
        btn.setText(getString(R.string.finish));
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length must be 6 to 18 inclusive, e.g. 5 or 19 characters are rejected. Length
                // is checked before the match, so a mismatch is only reported once the length is
                // valid.
                if(new_pwd.getText().toString().length()<6||new_pwd.getText().toString().length()>18 ) {
                    MySelfToast.showMsg(RePwdActivity.this,"密码为6~18位字符");
                } else {
                    // Exact equals with no trimming, so a trailing space makes the two entries
                    // differ.
                    if(new_pwd.getText().toString().equals(re_pwd.getText().toString()))  {
                        showRequestDialog("正在修改密码...");
                        // getData takes (newPwd, code, name), while the manager's constructor
                        // receives them as (name, newPwd, code).
                        getData(new_pwd.getText().toString(),code,name);
                    }else {
                        MySelfToast.showMsg(RePwdActivity.this, "两次密码输入的不一致");
                    }
                }
            }
        });
    ImageView back = (ImageView) findViewById(R.id.img_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    public void getData(final String newPwd,final String code,final String name ){
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BaseEntry entry = new ForgetPasswordManager(RePwdActivity.this,name,newPwd,code)
                        .getDataFromServer(null);
                if(entry!=null){
                  // Assigned only on a non-null reply, so case 0 always finds it set.
                  baseEntry = entry;
                    handler.sendEmptyMessage(0);
                }else {
                    handler.sendEmptyMessage(1);
                }
                // Called on both paths, after the message is posted.
                workerTaskWipeRepeat.done();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
