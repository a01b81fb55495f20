/*
 * Lets the teacher edit the profile text that is stored locally under "Profiles". Saving rejects
 * empty text, shows a progress dialog and runs EditProfilesManager inside a worker task. The
 * worker stores the server reply in baseEntry and sends handler message 1, or 0 if there was no
 * reply. On ResultType 0 the text is written back to Cookie and the screen closes; otherwise the
 * server message is shown.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.manage.EditProfilesManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class V2TeacherInfoActivity extends BaseActivity {

    private EditText edt_teacher;
    private ImageView img_back;
    private TextView name, tv_add;
    private Cookie mCookie = null;
    /**
     * Written by the worker task and read on the main thread in handler case 1, after message 1
     * has been sent.
     */
    BaseEntry baseEntry = null;
    /**
     * Runs the profile request; the task calls done() at the end of each run, whether or not a
     * reply came back.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_teacher_info);
        mCookie = new Cookie(this);
        initView();
    }

    private void initView() {
        edt_teacher = (EditText) findViewById(R.id.edt_teacher);
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        tv_add = (TextView) findViewById(R.id.tv_add);
        img_back.setVisibility(View.VISIBLE);
        name.setText("个人信息");
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setText("保存");

        String Profiles = mCookie.getShare().getString("Profiles", "");
        // A stored value equal to the word "null" is treated as empty, so that word never shows up
        // in the edit box.
        if ("null".equals(Profiles)) {
            Profiles = "";
        }
        edt_teacher.setText(Profiles);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only zero length is rejected; text made only of spaces still gets sent.
                if (edt_teacher.getText().toString().length() == 0) {
                    MySelfToast.showMsg(V2TeacherInfoActivity.this, "未获取到内容");
                } else {
                    showRequestDialog("修改个人简介...");
                    UpdateProfiles(edt_teacher.getText().toString());
                }
            }
        });

    }

    private void UpdateProfiles(final String content) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                EditProfilesManager clazzesManager = new EditProfilesManager(V2TeacherInfoActivity.this, content);
                // A null reply counts as failure and leads to the busy-service toast through
                // message 0.
                BaseEntry dataFromServer = clazzesManager.getDataFromServer(null);
                if (dataFromServer != null) {
                    baseEntry = dataFromServer;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    // The progress dialog opened on save is closed in both branches, so it never
                    // stays on screen.
                    closeDialog();
                    MySelfToast.showMsg(V2TeacherInfoActivity.this, "服务繁忙！请稍后再试");
                    break;
                case 1:
                    closeDialog();
                    if (baseEntry.ResultType == 0) {
                        // Stores the edit box's current text so the screen shows it the next time
                        // it opens, then closes.
                        mCookie.set("Profiles", edt_teacher.getText().toString());
                        finish();
                    } else {
                        MySelfToast.showMsg(V2TeacherInfoActivity.this, baseEntry.Message);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics agent sees when this screen starts and
        // stops.
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
