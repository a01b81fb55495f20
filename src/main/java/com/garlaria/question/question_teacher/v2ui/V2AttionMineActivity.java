/*
 * Loads a student list from the server once when created and shows it in a list, or a pulsing
 * empty-state image when it is empty. The request runs on a worker behind a progress dialog,
 * storing the result in studentInfoBase and posting message 1, or 0 for a null result. The handler
 * closes the dialog and updates the views. Tapping a row opens StudentInfoV2Activity with that
 * entry's UserId as sid, and onResume and onPause report the visit to MobclickAgent.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.StudentInfoAdapter;
import com.garlaria.question.question_teacher.entity.StudentInfoBase;
import com.garlaria.question.question_teacher.manage.StudentInfosManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的粉丝Activity
 */

public class V2AttionMineActivity extends BaseActivity {

    private TextView name;
    private ImageView img_back;
    private ListView lv_student;
    /**
     * Null until the first successful load; rows exist only after the adapter is built from its
     * list, so a row click always finds it filled.
     */
    StudentInfoBase studentInfoBase=null;
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    private ImageView img_no_msg;
    private LinearLayout lin_no_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_attion_mine);
        initView();
    }

    private void initView() {
        lin_no_msg= (LinearLayout) findViewById(R.id.lin_no_msg);
        img_no_msg= (ImageView) findViewById(R.id.img_no_msg);
        name = (TextView)findViewById(R.id.name);
        img_back = (ImageView)findViewById(R.id.img_back);
        lv_student = (ListView)findViewById(R.id.lv_student);
        name.setText("我的粉丝");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The load starts before the click listener is attached, but rows appear only once the
        // handler sets the adapter.
        getStudentInfo();
        lv_student.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same studentCollectInfos list the adapter was built from,
                // so the UserId matches the tapped row.
                startActivity(new Intent(V2AttionMineActivity.this, StudentInfoV2Activity.class)
                        .putExtra("sid", studentInfoBase.studentCollectInfos.get(position).UserId));
            }
        });
    }

    private  void getStudentInfo( ){
        // The dialog is closed in both handler branches, whether or not the request returned a
        // result.
        showRequestDialog("加载更多数据...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                StudentInfosManager manage = new StudentInfosManager(V2AttionMineActivity.this);
                StudentInfoBase entity = manage.getDataFromServer(null);
                if(entity !=null){
                    // Stored before message 1 is sent so the handler reads the new result.
                    studentInfoBase = entity;
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2AttionMineActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:
                    closeDialog();
                    // A ResultType other than 0 shows the server's Message and leaves the list and
                    // empty-state views as they were.
                    if (studentInfoBase.ResultType == 0) {
                        if (studentInfoBase.studentCollectInfos.size()>0){
                            lv_student.setVisibility(View.VISIBLE);
                            lin_no_msg.setVisibility(View.GONE);
                        }else {
                            lv_student.setVisibility(View.GONE);
                            lin_no_msg.setVisibility(View.VISIBLE);
                            // Fades the empty-state image from opaque to clear over one second and
                            // back again, repeating without end.
                            Animation mAnimation = new AlphaAnimation(1, 0);
                            //设置时长
                            mAnimation.setDuration(1000);
                            //设置插值器
                            mAnimation.setInterpolator(new LinearInterpolator());
                            //设置循环的次数
                            mAnimation.setRepeatCount(Animation.INFINITE);
                            //设置循环动画的方式
                            mAnimation.setRepeatMode(Animation.REVERSE);
                            //让imageview播放设置好的动画
                            img_no_msg.setAnimation(mAnimation);
                        }
                        // The adapter is set even for an empty list, so the list view always
                        // reflects the latest result.
                        lv_student.setAdapter(new StudentInfoAdapter(studentInfoBase.studentCollectInfos,V2AttionMineActivity.this));
                    } else {
                        MySelfToast.showMsg(V2AttionMineActivity.this,
                                studentInfoBase.Message);
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The onResume and onPause calls are paired so that MobclickAgent can time each visit to
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
