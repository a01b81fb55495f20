/*
 * Shows today's reservations in a pull-to-refresh XListView. onCreate and onRefresh both open a
 * blocking request dialog and call getData. getData's task asks TodayAnsweringManager for a
 * MyReservation, stores its Items in mData, and posts message 1 on success or message 2 when the
 * result is null. The handler then closes the dialog. On success it also binds a new
 * MyReservationAdapter over mData, and in both cases it ends the list's refresh state through
 * onLoad.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.MyReservationAdapter;
import com.garlaria.question.question_teacher.entity.MyReservation;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.manage.TodayAnsweringManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TodayAnsweringActivity extends AppCompatActivity implements XListView.IXListViewListener {


    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.lv_x)
    private XListView lv_x;

    MyReservationAdapter adapter;
    private ArrayList<MyReservationDetail> mData;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * This handler is built with the no-argument constructor while the activity is being
     * constructed, so it uses the main looper and its switch may touch views. The worker task
     * writes mData before it sends message 1.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

                case 1:

                    closeDialog();
                    // A fresh adapter is built on every successful load instead of updating the
                    // old one, so the list always wraps the mData reference the task just stored.
                    adapter = new MyReservationAdapter(mData, TodayAnsweringActivity.this, R.layout.item_main,false);
                    lv_x.setAdapter(adapter);

                    onLoad();
                    break;
                // On a null result the previous adapter and its rows stay in place; only the
                // dialog and the pull indicator are cleared.
                case 2:
                    closeDialog();
                    onLoad();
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
        setContentView(R.layout.activity_today_answering);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        name.setText("今日预约");
        // Only pull-down refresh is enabled, which is why onLoadMore can stay empty.
        lv_x.setPullLoadEnable(false);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);
        img_back.setVisibility(View.VISIBLE);
        // The dialog opens before the request so that message 1 or 2 has a dialog to close.
        showRequestDialog("获取更多信息...");
        getData();
    }

    public void getData() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                MyReservation inputData = new TodayAnsweringManager(TodayAnsweringActivity.this).getDataFromServer(null);
                if (inputData != null) {
                    mData = inputData.Items;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // This call lets wipeRepeat accept the next scheduled task, and it is reached
                // after either message has been sent.
                wipeRepeat.done();
            }
        });
    }

    /**
     * Any dialog still open is dismissed before a new one is made, so repeated refreshes leave
     * only one dialog. mDialog always holds the latest one.
     */
    public void showRequestDialog(String tip) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, tip);
        mDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden. mDialog keeps its value and is
     * replaced only by showRequestDialog.
     */
    public void closeDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }
    /**
     * Stops both the refresh and load-more indicators, whichever one is active, and stamps the
     * header with the refresh-time text.
     */
    private void onLoad() {
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // mData is swapped for an empty list only when an earlier load has already set it. The
        // handler then builds its adapter from whatever getData stores next.
        if (mData != null) {
            mData = new ArrayList<MyReservationDetail>();
        }
        showRequestDialog("获取更多信息...");
        getData();
    }

    @Override
    public void onLoadMore() {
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
