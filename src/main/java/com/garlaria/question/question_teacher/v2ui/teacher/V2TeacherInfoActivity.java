/*
 * Shows one teacher's profile: name, school, subject, intro text and counters for ratings, fans,
 * sessions, answers, stars and time. onCreate calls initView, which binds the views and reads the
 * intent extras. initView then shows a loading dialog and hands getTeacherInfoBase the teacher id,
 * which schedules a WorkerTask on workerTaskWipeRepeat. That task fetches the data through
 * GetTeacherInfoDetaiManager, stores it in teacherInfoBase and posts message 1, or 0 when nothing
 * came back. The main-thread handler then fills the views. When opened with isOtherIn, the head
 * image comes from the intent instead of the response. onResume and onPause report page sessions
 * to MobclickAgent.
 */
package com.garlaria.question.question_teacher.v2ui.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.view.CircleImageView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.TeacherInfoBase;
import com.garlaria.question.question_teacher.manage.GetTeacherInfoDetaiManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class V2TeacherInfoActivity extends BaseActivity {

    private ImageView img_back;
    private TextView subjects_name;
    private TextView name;
    private TextView info;
    private TextView user_name;
    private TextView user_haoping;
    private TextView user_answer;
    private TextView user_number;
    private TextView user_ans_number;
    private TextView user_star_number;
    private CircleImageView user_head;
    private TextView user_time;
    private TextView tv_school;
    private int IsCollection = 0;
    private Cookie cookie = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_info_layout);
        cookie = new Cookie(V2TeacherInfoActivity.this);
        initView();
    }

    /**
     * This holds the head image URL passed by the caller. It is only set when isOtherIn is true
     * and otherwise stays empty.
     */
    private String Head = "";
    private boolean isOtherIn = false;

    public void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        name = (TextView) findViewById(R.id.name);
        info = (TextView) findViewById(R.id.info);
        user_name = (TextView) findViewById(R.id.user_name);
        subjects_name = (TextView) findViewById(R.id.subjects_name);
        user_haoping = (TextView) findViewById(R.id.user_haoping);
        user_answer = (TextView) findViewById(R.id.user_answer);
        user_number = (TextView) findViewById(R.id.user_number);
        user_ans_number = (TextView) findViewById(R.id.user_ans_number);
        user_star_number = (TextView) findViewById(R.id.user_star_number);
        user_head = (CircleImageView) findViewById(R.id.user_head);
        user_time = (TextView) findViewById(R.id.user_time);
        tv_school = (TextView) findViewById(R.id.tv_school);
        // The flag defaults to false when the starting intent lacks the extra. In that case the
        // head image is loaded later from the server response.
        isOtherIn = getIntent().getBooleanExtra("isOtherIn", false);
        if (isOtherIn) {
            Head = getIntent().getStringExtra("Head");
            GlideUtil.GlideDisPlayImage(V2TeacherInfoActivity.this, Head, user_head);

        }
        name.setText("老师信息");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRequestDialog("加载更多信息..");
        // The id is read as an int and defaults to 0 when absent, then turned into a string for
        // the manager. For example, 42 becomes "42".
        getTeacherInfoBase(getIntent().getIntExtra("id", 0) + "");

    }
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * This is written by the worker thread before message 1 is sent and read only by the handler
     * while handling that message. It is left unchanged when the fetch returns null.
     */
    TeacherInfoBase teacherInfoBase = null;

    private void getTeacherInfoBase(final String teacherid) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                    GetTeacherInfoDetaiManager getTeacherInfoDetaiManger = new GetTeacherInfoDetaiManager(V2TeacherInfoActivity.this, teacherid);
                    TeacherInfoBase teacherInfoBase_data = getTeacherInfoDetaiManger.getDataFromServer(null);
                    // A null result from getDataFromServer is the only failure signal here, and it
                    // turns into message 0 and the busy toast.
                    if (teacherInfoBase_data != null) {
                        teacherInfoBase = teacherInfoBase_data;
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                // done() is reached after either message is posted, so the scheduler is told the
                // task has ended whether or not data arrived.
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
                    closeDialog();
                    MySelfToast.showMsg(V2TeacherInfoActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:

                    closeDialog();
                    // A ResultType of 0 means success. Any other value shows the server's Message
                    // and leaves the views as they are.
                    if (teacherInfoBase.ResultType == 0) {
                        // Any exception while filling the views is only printed. Views set before
                        // the failing line keep their new values, and the rest keep their old
                        // ones.
                        try {
                            // This skips reloading the head when the caller already supplied it
                            // through the intent, so the image shown is the one passed in.
                            if (!isOtherIn) {
                                GlideUtil.GlideDisPlayImage(V2TeacherInfoActivity.this, teacherInfoBase.teacherIntroduce.TeacherHead, user_head);
                            }

                            // The server can return the literal text "null" for missing fields,
                            // and this is compared as a string. A missing intro shows the
                            // placeholder "未填写个人简介" instead.
                            if ("null".equals(teacherInfoBase.teacherIntroduce.Profiles)) {

                                info.setText("未填写个人简介");
                            } else {
                                info.setText(teacherInfoBase.teacherIntroduce.Profiles);

                            }
                            // The school label is hidden with INVISIBLE rather than GONE, so it
                            // still takes its space in the layout when the name is "null" or
                            // empty.
                            if ("null".equals(teacherInfoBase.teacherIntroduce.SchoolName) || "".equals(teacherInfoBase.teacherIntroduce.SchoolName)) {

                                tv_school.setVisibility(View.INVISIBLE);
                            } else {
                                tv_school.setVisibility(View.VISIBLE);

                                tv_school.setText(teacherInfoBase.teacherIntroduce.SchoolName);
                            }
                            user_name.setText(teacherInfoBase.teacherIntroduce.TeacherName);
                            subjects_name.setText(teacherInfoBase.teacherIntroduce.PeriodName + teacherInfoBase.teacherIntroduce.SubjectName);
                            // The "null" text is replaced inside the response object, so the label
                            // reads "好评 0" rather than "好评 null". The same pattern follows for
                            // CollectionCount, AnswerCount and AllScore.
                            if ("null".equals(teacherInfoBase.teacherIntroduce.Score)) {
                                teacherInfoBase.teacherIntroduce.Score = "0";
                            }
                            user_haoping.setText("好评 " + teacherInfoBase.teacherIntroduce.Score);

                            if ("null".equals(teacherInfoBase.teacherIntroduce.CollectionCount)) {
                                teacherInfoBase.teacherIntroduce.CollectionCount = "0";
                            }
                            user_answer.setText("粉丝 " + teacherInfoBase.teacherIntroduce.CollectionCount);
                            // BoardCount is concatenated without a "null" check, so whatever the
                            // response holds is shown between "累计" and "人".
                            user_number.setText("累计" + teacherInfoBase.teacherIntroduce.BoardCount + "人");
                            if ("null".equals(teacherInfoBase.teacherIntroduce.AnswerCount)) {
                                teacherInfoBase.teacherIntroduce.AnswerCount = "0";
                            }
                            user_ans_number.setText("累计" + teacherInfoBase.teacherIntroduce.AnswerCount + "道");
                            if ("null".equals(teacherInfoBase.teacherIntroduce.AllScore)) {
                                teacherInfoBase.teacherIntroduce.AllScore = "0";
                            }

                            user_star_number.setText("累计" + teacherInfoBase.teacherIntroduce.AllScore + "个");
                            // BoardTimes is in seconds; shown in minutes
                            if (teacherInfoBase.teacherIntroduce.BoardTimes != 0) {
                                // This divides by 60 to get minutes, so 3600 displays as "累计60分".
                                // A value of 0 takes the other branch and shows "累计0分".
                                user_time.setText("累计" + teacherInfoBase.teacherIntroduce.BoardTimes / 60 + "分");

                            } else {
                                user_time.setText("累计" + teacherInfoBase.teacherIntroduce.BoardTimes + "分");

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        MySelfToast.showMsg(V2TeacherInfoActivity.this, teacherInfoBase.Message);
                    }

                    break;
            }
        }
    };


    /**
     * Umeng analytics counts a page session between this call and the matching onPause call, so
     * the two must stay paired.
     */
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
