/*
 * Lists course dates fetched from the server and lets the user pick one. onCreate shows a progress
 * dialog, and getData runs a GetCourseListManager request on a worker task. The task stores the
 * items in mData and posts message 1 (result received) or 2 (null result) to the handler on the
 * main thread. On 1 the dialog closes and the adapter and item click listener are installed; on 2
 * only the dialog closes. A click either returns the chosen date to the caller with result code
 * 111 when opened with isResult true, or opens MyReservationActivity with the same extras.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.MyAppoinmentDateListAdapter;
import com.garlaria.question.question_teacher.entity.GetCourseList;
import com.garlaria.question.question_teacher.entity.GetCourseListDetail;
import com.garlaria.question.question_teacher.manage.GetCourseListManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 预约日期
 */
public class AppointmentDateActivity extends BaseActivity {
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.lv_date)
    private ListView lv_date;
    @ViewInject(R.id.name)
    private TextView name;
    private ArrayList<GetCourseListDetail> mData;
    MyAppoinmentDateListAdapter adapter;
    /**
     * Read from the "isResult" intent extra; true means the screen was opened for a result, and a
     * click returns the chosen date instead of navigating on.
     */
    Boolean isResult = false;
    /**
     * Schedules the background fetch; the task calls done() after posting its message, on both the
     * success and the failure path.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Receives results from the worker thread so view updates happen on the main thread. Code 1
     * means mData has been filled and code 2 means the request returned null; -1 and any other
     * code do nothing.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case -1:

                    break;
                case 1:
                    closeDialog();
                    // The adapter is built only after the worker has set mData, so the list stays
                    // empty until message 1 arrives.
                    adapter = new MyAppoinmentDateListAdapter(mData, AppointmentDateActivity.this, R.layout.item_appointment_date);
                    lv_date.setAdapter(adapter);
                    lv_date.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Both branches send the same four extras from the clicked row: its Id
                            // as "CourseId", plus its year, month and day strings.
                            if (isResult) {
                                Intent intent = new Intent();
                                intent.putExtra("CourseId", mData.get(position).Id);
                                intent.putExtra("YearStr", mData.get(position).YearStr);
                                intent.putExtra("MonthStr", mData.get(position).MonthStr);
                                intent.putExtra("DayStr", mData.get(position).DayStr);
                                // The caller receives result code 111 together with these extras
                                // in onActivityResult.
                                setResult(111, intent);
                                finish();
                            } else {
                                Intent intent1 = new Intent(AppointmentDateActivity.this, MyReservationActivity.class);
                                intent1.putExtra("CourseId", mData.get(position).Id);
                                intent1.putExtra("YearStr", mData.get(position).YearStr);
                                intent1.putExtra("MonthStr", mData.get(position).MonthStr);
                                intent1.putExtra("DayStr", mData.get(position).DayStr);
                                startActivity(intent1);
                            }
                        }
                    });
                    break;
                case 2:
                    // On a null result the dialog is closed and the list stays empty, with no
                    // message to the user.
                    closeDialog();
                    break;
                default:

                    break;
            }
        }
    };
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_date);
        ((MyAppLication)getApplication()).addActivity(this);
        ViewUtils.inject(this);
        name.setText("预约日期");
        img_back.setVisibility(View.VISIBLE);
        isResult = getIntent().getBooleanExtra("isResult", false);
        // Opened before getData and closed by the handler on either outcome.
        showRequestDialog("获取更多信息...");
        getData();
    }

    public void getData() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                GetCourseList entity = new GetCourseList();

                GetCourseListManager manager = new GetCourseListManager(AppointmentDateActivity.this, "1", "10");

                // A null result from getDataFromServer counts as failure and is sent as message 2;
                // otherwise its Items replace mData.
                entity = manager
                        .getDataFromServer(null);
                if (entity != null) {
                    mData = entity.Items;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    public void showRequestDialog(String str) {
        // Any earlier dialog is dismissed and dropped first, so mDialog only ever tracks one
        // progress dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this,
                str);
        mDialog.show();
    }

    public void closeDialog() {
        // Does nothing when no dialog exists or it is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @OnClick(R.id.img_back)
    public void back(View v) {
        finish();
    }
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
