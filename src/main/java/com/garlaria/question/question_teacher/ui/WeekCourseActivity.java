/*
 * Shows a waiting dialog, fetches the week's data on a worker task, and passes the outcome to a
 * main-thread Handler by message code. Code 1 means the result is stored in week; code 0 means the
 * fetch returned null. The handler always closes the dialog, then either refills mData in place
 * for the adapter or shows a toast.
 */
package com.garlaria.question.question_teacher.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.WeekAdapter;
import com.garlaria.question.question_teacher.entity.Week;
import com.garlaria.question.question_teacher.entity.WeekDetail;
import com.garlaria.question.question_teacher.manage.MyWeekManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.MySelfToast;

import java.util.ArrayList;

/**
 * 本周课程：/Teacher/Course/GetListThisWeek 返回的每天的答疑安排
 */
public class WeekCourseActivity extends BaseActivity {

    private ListView lv_data;
    private Week week;
    /**
     * The adapter keeps this exact list, so it is updated in place and never reassigned.
     */
    private final ArrayList<WeekDetail> mData = new ArrayList<>();
    private WeekAdapter adapter;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Created while the activity is built on the main thread, so messages posted from the worker
     * are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            closeDialog();
            if (msg.what == 1) {
                // A ResultType of 0 is treated as success. Any other value shows the server's
                // Message instead.
                if (week.ResultType == 0) {
                    mData.clear();
                    mData.addAll(week.Items);
                    adapter.notifyDataSetChanged();
                } else {
                    MySelfToast.showMsg(WeekCourseActivity.this, week.Message);
                }
            } else {
                // Shown for any message code other than 1, which here means the fetch returned
                // null.
                MySelfToast.showMsg(WeekCourseActivity.this, getResources().getString(R.string.remind));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_course);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("本周课程");
        lv_data = (ListView) findViewById(R.id.lv_data);
        adapter = new WeekAdapter(mData, this, R.layout.item_week);
        lv_data.setAdapter(adapter);
        showRequestDialog("获取更多信息...");
        getData();
    }

    public void getData() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                Week result = new MyWeekManager(WeekCourseActivity.this).getDataFromServer(null);
                if (result != null) {
                    // week is set before the message is sent, so the handler reads the new result.
                    week = result;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // Reached on both outcomes, after the message has been sent.
                wipeRepeat.done();
            }
        });
    }
}
