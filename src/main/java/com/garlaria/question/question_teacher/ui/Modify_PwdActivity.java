/*
 * Lets the user change their password. nextClick checks both fields, shows a progress dialog and
 * calls Revise_Pwd, which sends the old and new password on a worker task. The reply is stored in
 * revisePassword and handler gets what 1, or what 2 when the request returns null. The handler
 * closes the dialog and shows the server message or an error. On success it finishes the screen,
 * first opening LoginActivity when the screen was launched with Modify set to 1.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.RevisePassword;
import com.garlaria.question.question_teacher.manage.RevisePasswordManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改密码页面
 */
public class Modify_PwdActivity extends BaseActivity {

    private TextView img_add;
    private ImageView img_back;
    private TextView name;
    /**
     * Read from the launching intent's "Modify" extra, 0 when absent; only 1 sends the user to the
     * login screen after a successful change.
     */
    int Modify = 0;


    private RelativeLayout parent;
    private EditText edit_old_pwd, edit_new_pwd;


    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_modify__pwd);
        ((MyAppLication) getApplication()).addActivity(this);
        Modify = getIntent().getIntExtra("Modify", 0);
        initView();

    }

    public void Revise_Pwd(final String oldPwd, final String newPwd) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                RevisePassword ma = new RevisePasswordManager(Modify_PwdActivity.this, oldPwd, newPwd).getDataFromServer(null);
                if (ma != null) {
                    // Stored in the field before the message is posted, so the handler reads this
                    // reply when it handles what 1.
                    revisePassword = ma;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Holds the latest server reply; read only in the handler's what 1 branch.
     */
    RevisePassword revisePassword;

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A ResultType of 0 is the only value treated as success; any other shows the
                    // server's Message in a dialog and keeps the screen open.
                    if (revisePassword.ResultType == 0) {
                        MySelfToast.showMsg(Modify_PwdActivity.this, "操作成功");
                        //修改密码之后，需要跳转到登陆页面
                        if (Modify == 1) {
                            Intent intent = new Intent(Modify_PwdActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                        finish();
                    } else {
                        alertDialog(revisePassword.Message);
                    }
                    // The progress dialog opened in nextClick is closed on every branch, after any
                    // dialog or navigation is started.
                    closeDialog();
                    break;
                case 2:
                    alertDialog("服务器出故障啦!");
                    closeDialog();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    public void initView() {

        img_add = (TextView) findViewById(R.id.tv_add);
        name = (TextView) findViewById(R.id.name);
        name.setText("修改密码");
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        parent = (RelativeLayout) findViewById(R.id.parent);
        edit_old_pwd = (EditText) findViewById(R.id.edit_old_pwd);
        edit_new_pwd = (EditText) findViewById(R.id.edit_new_pwd);

        // The title bar's right-hand text view is reused as the save button.
        img_add.setText("保存");
        img_add.setVisibility(View.VISIBLE);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextClick();
            }
        });
    }

    public void nextClick() {
        String oldPwd = edit_old_pwd.getText().toString().trim();
        // The text is trimmed first, so input of only spaces counts as empty; the literal text
        // "null" is rejected too.
        if ("".equals(oldPwd) || "null".equals(oldPwd)) {
            Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String newPwd = edit_new_pwd.getText().toString().trim();
        if ("".equals(newPwd) || "null".equals(newPwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both fields must pass before the dialog opens and the request is scheduled.
        showRequestDialog("正在修改密码..");
        Revise_Pwd(oldPwd, newPwd);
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
