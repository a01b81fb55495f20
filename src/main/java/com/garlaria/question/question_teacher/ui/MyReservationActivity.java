/*
 * Shows a teacher's reservations for one course and date, split over two fragments in one
 * container, with a pair of tabs switching between them. The course id and the year, month and day
 * come from the launching intent and fill the header, and both fragments receive the course id
 * through update and update2. Tapping the date opens AppointmentDateActivity for a result. A reply
 * with request and result code 111 replaces the course and date and hands the new id to the
 * fragments. getData fetches the reservation list on a worker task, stores its Items in mData and
 * posts what 1 or 2 to handler.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyReservation;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.fragment.MyReservation1Fragment;
import com.garlaria.question.question_teacher.fragment.MyReservation2Fragment;
import com.garlaria.question.question_teacher.manage.MyReservationManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我的预约课程页面
 */
public class MyReservationActivity extends BaseActivity {
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;
    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.tv_time_month)
    private TextView tv_time_month;
    @ViewInject(R.id.tv_time_day)
    private TextView tv_time_day;
    @ViewInject(R.id.ll_date)
    private LinearLayout ll_date;

    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    MyReservation1Fragment fragment1;
    MyReservation2Fragment fragment2;
    private ArrayList<MyReservationDetail> mData;
    /**
     * Kept as the raw strings from the intent or result; YearStr and MonthStr are joined with a
     * dash for the month label, while DayStr is shown on its own.
     */
    public String YearStr, MonthStr, DayStr;
    private String CourseId;
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_my_reservation);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        name.setText("我的预约");
        img_back.setVisibility(View.VISIBLE);

        CourseId = getIntent().getStringExtra("CourseId");
        YearStr = getIntent().getStringExtra("YearStr");
        MonthStr = getIntent().getStringExtra("MonthStr");
        DayStr = getIntent().getStringExtra("DayStr");
        tv_time_month.setText(YearStr + "-" + MonthStr);
        tv_time_day.setText(DayStr);
        // After recreation the fragment manager already holds the fragments, so they are looked up
        // by the tags used when they were added instead of being made again.
        if (arg0 != null) {
            fragment1 = (MyReservation1Fragment) getSupportFragmentManager().findFragmentByTag("reservation1");
            fragment2 = (MyReservation2Fragment) getSupportFragmentManager().findFragmentByTag("reservation2");
        }
        // The restored fragments are reused only when both tags are found; otherwise two new ones
        // are created and added.
        boolean restored = fragment1 != null && fragment2 != null;
        if (!restored) {
            fragment1 = new MyReservation1Fragment();
            fragment2 = new MyReservation2Fragment();
        }
        // Both fragments get the course id, new ones before they are added.
        fragment1.update(CourseId);
        fragment2.update2(CourseId);
        if (!restored) {
            // Both go into the same container; the second starts hidden, so the left tab's
            // fragment shows first.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment1, "reservation1")
                    .add(R.id.fragment_container, fragment2, "reservation2").hide(fragment2)
                    .show(fragment1).commit();
        }

        // The second argument reaches the server as the string "1".
        getData(CourseId, 1);

        ll_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyReservationActivity.this, AppointmentDateActivity.class);
                i.putExtra("isResult", true);
                // Request code 111 is matched in onActivityResult, together with a result code of
                // 111.
                startActivityForResult(i, 111);
            }
        });
    }

    public void getData(final String id, final int temp) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                MyReservation answer = new MyReservationManager(MyReservationActivity.this, id, temp + "").getDataFromServer(null);
                if (answer != null) {
                    // mData is assigned on the worker thread before the message is posted.
                    mData = answer.Items;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_left, R.id.tv_right})
    public void OnClick(View v) {
        // A new transaction is begun for each click and committed only by the two tab branches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_left:
                // The background drawable and the swapped text colours mark the active tab; the
                // left tab pairs with fragment1 and the right with fragment2.
                ll_top.setBackgroundResource(R.drawable.btn_erxuanyizuobian);
                tv_left.setTextColor(getResources().getColor(R.color.title_color));
                tv_right.setTextColor(getResources().getColor(R.color.white));
                transaction.hide(fragment2);
                transaction.show(fragment1).commit();
                break;
            case R.id.tv_right:
                ll_top.setBackgroundResource(R.drawable.btn_erxuanyiyoubian);
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_right.setTextColor(getResources().getColor(R.color.title_color));
                transaction.hide(fragment1);
                transaction.show(fragment2).commit();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data is read only when both codes are 111; any other reply, such as a cancelled picker
        // with result code 0, leaves the screen unchanged.
        if (requestCode == 111 && resultCode == 111) {
            CourseId = data.getStringExtra("CourseId");
            YearStr = data.getStringExtra("YearStr");
            MonthStr = data.getStringExtra("MonthStr");
            DayStr = data.getStringExtra("DayStr");
            tv_time_month.setText(YearStr + "-" + MonthStr);
            tv_time_day.setText(DayStr);
            // The new id reaches the fragments through the same update calls used in onCreate.
            fragment1.update(CourseId);
            fragment2.update2(CourseId);

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This and onPause report the session to the analytics agent.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
