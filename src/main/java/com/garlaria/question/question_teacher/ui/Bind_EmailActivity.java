/*
 * Binds an email address to the account in two steps: request a verification code, then submit the
 * email together with that code. The code button checks the address against a regex, starts a
 * 60-second countdown that disables the button, shows a dialog, and fetches the code on a worker
 * task. The toolbar's next action checks both fields and sends the bind request. Each worker task
 * stores its result in baseEntity or login_course and posts a code to the handler: 0 or 1 for
 * sending, 3 or 4 for binding. The handler closes the dialog and shows a toast, and a successful
 * bind finishes the activity. onDestroy cancels the timer.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.Login;
import com.garlaria.question.question_teacher.manage.BindManager;
import com.garlaria.question.question_teacher.manage.GetVerifyCodeManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.ToolBarClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绑定邮箱
 */

public class Bind_EmailActivity extends ToolBarActivity implements ToolBarClickListener {
    private RelativeLayout parent;
    private EditText edit_email;
    private EditText edit_email_code;
    private Button btn_get_code;
    /**
     * Shared by the send-code and bind tasks; each calls done() after posting its message.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    Cookie cookie = null;
    /**
     * Written by the send-code worker and read by the handler for message 0; run() assigns it
     * before posting.
     */
    BaseEntry baseEntity = null;
    private TimeCount time;
    private Dialog mDialog = null;
    /**
     * Code 0: the code request got a response; ResultType 0 means the code was sent, otherwise the
     * server Message is shown. Code 1: the code request returned null. Code 3: the bind got a
     * response; error 0 means bound and the screen closes, otherwise msg is shown. Code 4: the
     * bind returned null.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // showRequestDialog runs before every request, so mDialog is set whenever
                    // these codes arrive.
                    mDialog.dismiss();
                    if (baseEntity.ResultType == 0) {
                        Toast.makeText(Bind_EmailActivity.this, "发送成功,注意查收!",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Bind_EmailActivity.this, baseEntity.Message,
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                case 1:
                    mDialog.dismiss();
                    Toast.makeText(Bind_EmailActivity.this, "发送失败!",
                            Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    mDialog.dismiss();
                    if (login_course.error == 0) {
                        Toast.makeText(Bind_EmailActivity.this,
                                "绑定成功!",
                                Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(Bind_EmailActivity.this, login_course.msg,
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                case 4:
                    mDialog.dismiss();
                    Toast.makeText(Bind_EmailActivity.this, "绑定失败!",
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind__email);
        ((MyAppLication)getApplication()).addActivity(this);
        initView();
        setTitleText("绑定邮箱");
        setTitleNextText("完成");
        setListener(this);
        btn_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_send();
            }
        });
        cookie = new Cookie(Bind_EmailActivity.this);
        // 60000 ms in total with 1000 ms ticks gives a 60-second cooldown that updates once per
        // second.
        time = new TimeCount(60000, 1000);
    }

    public void initView() {
        parent = (RelativeLayout) findViewById(R.id.parent);
        edit_email_code = (EditText) findViewById(R.id.edit_email_code);
        edit_email = (EditText) findViewById(R.id.edit_email);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
    }

    @Override
    public void nextClick() {
        bindEmail();
    }

    //发送Email
    public void button_send() {
        // Checks run in order: not empty, then the regex. Only a match starts the timer, shows the
        // dialog and sends the request. The countdown starts before the request, so the button
        // stays locked even if sending fails.
        if (edit_email.getText().toString().length() > 0) {
            Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
            Matcher matcher = pattern.matcher(edit_email.getText().toString());
            if (matcher.matches()) {
                time.start();
                showRequestDialog();
                getData(edit_email.getText().toString());
            } else {
                Toast.makeText(Bind_EmailActivity.this, "Email格式不正确!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Bind_EmailActivity.this, "请输入Email!", Toast.LENGTH_LONG).show();
        }
    }

    public void getData(final String email) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetVerifyCodeManager manager = new GetVerifyCodeManager(Bind_EmailActivity.this, email);
                baseEntity = manager.getDataFromServer(null);
                if (baseEntity != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                wipeRepeat.done();
            }
        });
    }

    private void bindEmail() {
        // Both fields are checked for emptiness before the format check, so an empty code shows
        // "请输入验证码" even when the address is malformed.
        if (edit_email.getText().toString().length() > 0) {
            if (edit_email_code.getText().toString().length() > 0) {
                Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
                Matcher matcher = pattern.matcher(edit_email.getText().toString());
                if (matcher.matches()) {
                    showRequestDialog();
                    bind(edit_email.getText().toString(), edit_email_code.getText().toString());
                } else {
                    Toast.makeText(Bind_EmailActivity.this, "Email格式不正确!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(Bind_EmailActivity.this, "请输入验证码!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(Bind_EmailActivity.this, "请输入Email!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * key is the verification code text; a non-null response is kept in login_course for the
     * handler.
     */
    private void bind(final String email, final String key) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                Login login = null;

                BindManager manager = new BindManager(Bind_EmailActivity.this, email, key);
                login = manager.getDataFromServer(null);
                if (login != null) {
                    // Assigned before message 3 is sent, so the handler reads this result.
                    login_course = login;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                wipeRepeat.done();
            }
        });
    }


    /**
     * Counts down on the code button: each tick disables it and shows the remaining whole seconds
     * (59999 ms shows "59秒"), and onFinish restores the label and re-enables it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            btn_get_code.setText("获取验证码");
            btn_get_code.setClickable(true);

        }

        public void onTick(long millisUntilFinished) {
            btn_get_code.setClickable(false);
            btn_get_code.setText(millisUntilFinished / 1000 + "秒");

        }

    }

    /**
     * The bind result read by the handler for message 3; it stays null until a bind request
     * returns a response.
     */
    Login login_course = null;

    //显示对话框
    private void showRequestDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(Bind_EmailActivity.this,
                "请稍等...");
        mDialog.show();
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onDestroy() {
        // Cancelled so the timer stops updating the button after the activity is destroyed.
        if (time != null) {
            time.cancel();
        }
        super.onDestroy();
    }


}
