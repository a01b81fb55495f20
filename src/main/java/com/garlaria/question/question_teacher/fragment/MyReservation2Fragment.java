/*
 * Lists reservations for one course in a second pull-to-refresh XListView, using its own layout
 * and the adapter flag false. update2 sets the course id. getData passes the id and a number to
 * MyReservationManager on a worker and posts the result to handler, which appends items, closes
 * the wait dialog and ends the refresh state. The first load and onRefresh pass 2. It listens for
 * the same "MyReservationFragment" broadcast as MyReservation1Fragment, so one broadcast refreshes
 * both while both receivers are registered. Tapping a row opens MyReservationDetailActivity with
 * the item and isleft false.
 */
package com.garlaria.question.question_teacher.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.MyReservationAdapter;
import com.garlaria.question.question_teacher.entity.MyReservation;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.manage.MyReservationManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.MyReservationDetailActivity;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;

public class MyReservation2Fragment extends Fragment implements XListView.IXListViewListener {
    @ViewInject(R.id.lv_x)
    private XListView lv_x;
    private ArrayList<MyReservationDetail> mData;
    MyReservationAdapter adapter;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Message 1 carries the MyReservation in obj. Message 2 is a null result and only
                // closes the dialog and stops the spinners.
                case 1:
                    closeDialog();
                    mData.addAll(((MyReservation) msg.obj).Items);
                    adapter.notifyDataSetChanged();
                    onLoad();
                    break;
                case 2:
                    closeDialog();
                    onLoad();
                    break;

            }
        }
    };
    UpdataReceiver updataReceiver;
    private Dialog mDialog = null;
    private int Page = 1;

    /**
     * Null until update2 runs; the worker reads it when the task executes.
     */
    private String CourseId;

    /**
     * Stores the id without fetching, so the new course shows up on the next getData.
     */
    public void update2(String str) {

        CourseId = str;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_reservation2, null);
        ViewUtils.inject(this, view);
        UpdataReceiverinit();

        // Load-more is off, so rows come from the first load and from pull or broadcast refreshes.
        lv_x.setPullLoadEnable(false);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);

        mData = new ArrayList<MyReservationDetail>();
        adapter = new MyReservationAdapter(mData, getActivity(),
                R.layout.item_main, false);
        lv_x.setAdapter(adapter);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), MyReservationDetailActivity.class);
                // Sends the tapped item as a Serializable extra. Position minus one maps list rows
                // onto mData, so position 1 is mData.get(0).
                intent.putExtra("mData", (Serializable) mData.get(position - 1));
                intent.putExtra("isleft", false);
                startActivity(intent);
            }
        });


        showRequestDialog("获取更多信息...");
        getData(2);
        return view;
    }

    public void getData(final int temp) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                // temp is turned into a string for the manager; a null from getDataFromServer
                // takes the failure branch.
                MyReservation Data = new MyReservationManager(getActivity(), CourseId, temp + "").getDataFromServer(null);
                if (Data != null) {
                    handler.obtainMessage(1, Data).sendToTarget();
                } else {
                    handler.sendEmptyMessage(2);

                }
                // Called after either message is posted, so wipeRepeat is told the task ended on
                // both paths.
                wipeRepeat.done();

            }
        });

    }

    public void showRequestDialog(String message) {
        // Drops any earlier dialog first, so a refresh during a load shows one dialog, not two.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(),
                message);
        mDialog.show();
    }

    /**
     * 关闭等待框
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * 结束 XListView 的刷新和加载状态
     */
    private void onLoad() {
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }


    @Override
    public void onRefresh() {
        // Cleared first because the handler appends; refreshing without it would duplicate rows.
        mData.clear();
        showRequestDialog("获取更多信息...");
        getData(2);
    }

    @Override
    public void onLoadMore() {
        Page++;
        getData(1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when no receiver exists; getActivity is still set during onDestroy.
        if (updataReceiver != null) {
            getActivity().unregisterReceiver(updataReceiver);
        }
    }

    private void UpdataReceiverinit() {
        // Unlike MyReservation1Fragment, an existing receiver is unregistered and replaced, so a
        // recreated view still leaves one receiver registered.
        if (updataReceiver != null) {
            getActivity().unregisterReceiver(updataReceiver);
        }
        updataReceiver = new UpdataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MyReservationFragment");
        getActivity().registerReceiver(updataReceiver, intentFilter);
    }

    class UpdataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // For a receiver registered this way, this runs on the main thread, so onRefresh
            // touches the list and dialog directly.
            if (intent.getAction().equals("MyReservationFragment")) {
                onRefresh();
            }
        }
    }


}
