/*
 * Shows the waiting list of accepted questions in a plain ListView and opens a question's details
 * when a row is tapped. One mData list is created in initView and bound once to a WaitListAdapter.
 * getData's task fetches a ListAccept through MyListAcceptManager with argument 0, keeps it in
 * data and posts message 1, after which the handler copies data.Items into mData in place. An
 * "updateWaitListActivity" broadcast, registered in onCreate and unregistered in onDestroy, relays
 * an "updateMyFragment" broadcast and reloads the list. At most one row's isPlay flag is kept true
 * by click, and all flags are reset on pause.
 */
package com.garlaria.question.question_teacher.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.WaitListAdapter;
import com.garlaria.question.question_teacher.entity.ListAccept;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.manage.MyListAcceptManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;

public class WaitListActivity extends BaseActivity {

    private TextView name;
    private ImageView img_back;
    /**
     * Only this view is injected; name and img_back are looked up in initView, which relies on
     * inject having run first.
     */
    @ViewInject(R.id.lv_x)
    private ListView lv_x;
    WaitListAdapter adapter;
    private ArrayList<MyFragmentDetail> mData;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    UpdataReceiver updataReceiver;//接收器

    /**
     * Hands the response from the worker task to the handler. The handler reads it on message 1,
     * which is sent only after this field has been assigned.
     */
    ListAccept data = null;

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    closeDialog();
                    // Clearing and refilling the same list keeps the adapter's reference valid, so
                    // notifyDataSetChanged is enough to redraw.
                    mData.clear();
                    mData.addAll(data.Items);
                    adapter.notifyDataSetChanged();
                    break;
                // On a null response the rows from the last successful load stay visible.
                case 2:
                    closeDialog();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_list);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        // Must run after ViewUtils.inject, because initView binds the adapter to the injected
        // lv_x.
        initView();
        UpdataReceiverinit();
        showRequestDialog("获取更多信息...");
        getData();
    }

    public void initView() {
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        name.setText("等待列表");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mData = new ArrayList<MyFragmentDetail>();
        adapter = new WaitListAdapter(this, mData);
        lv_x.setAdapter(adapter);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(WaitListActivity.this, QuestionDetailsActivity.class);
                // Passes the tapped item, the current row count as a string, and a flag marking
                // the waiting list as the caller. The item must be Serializable for this cast to
                // succeed.
                intent.putExtra("mData", (Serializable) mData.get(position));
                intent.putExtra("AcceptCount",mData.size()+"");
                intent.putExtra("isWaitList", true);
                startActivity(intent);

            }
        });

    }


    public void getData() {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                ListAccept inputData = new MyListAcceptManager(WaitListActivity.this, 0).getDataFromServer(null);
                if (inputData != null) {
                    data = inputData;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * Marks exactly one row as playing: every flag is cleared, then the one at position is set.
     * For example, with three rows and position 1, only row 1 ends up true. position must lie
     * within 0..size-1.
     */
    public void click(int position) {
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isPlay = false;
        }
        mData.get(position).isPlay = true;
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        // Leaving the screen clears every playing flag, so no row shows as playing when the user
        // comes back.
        for (int i = 0; i < mData.size(); i++) {
            mData.get(i).isPlay = false;
        }
        adapter.notifyDataSetChanged();
        super.onPause();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that UpdataReceiverinit registered, so it does not outlive the
        // activity.
        if (updataReceiver != null) {
            unregisterReceiver(updataReceiver);
        }
    }

    private void UpdataReceiverinit() {
        updataReceiver = new UpdataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateWaitListActivity");
        registerReceiver(updataReceiver, intentFilter);
    }

    class UpdataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // First tells "updateMyFragment" listeners to refresh too, then reloads this list
            // without opening the request dialog.
            if (intent.getAction().equals("updateWaitListActivity")) {
                Intent update = new Intent();
                update.setAction("updateMyFragment");
                sendBroadcast(update);
                getData();
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
