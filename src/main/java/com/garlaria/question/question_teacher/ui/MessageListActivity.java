/*
 * Shows the teacher's messages in a pull-to-refresh, load-more XListView backed by mData through a
 * MessageListAdapter. Each pull calls getData, which fetches one page on a worker task and posts
 * the result to handler. The handler appends the items, switches between the list and an
 * empty-state view, and calls onLoad to stop the list's spinners. isRefresh is set when a request
 * starts and cleared only in onLoad, so one pull runs at a time, while Page tracks the last page
 * asked for. onResume forces a full refresh, and tapping an item opens a screen chosen by its
 * Type.
 */
package com.garlaria.question.question_teacher.ui;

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
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.MessageListAdapter;
import com.garlaria.question.question_teacher.entity.NewsGetList;
import com.garlaria.question.question_teacher.entity.NewsGetListDetail;
import com.garlaria.question.question_teacher.manage.NewsGetListManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.lv_x)
    private XListView lv_x;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    /**
     * True from the start of a request until onLoad runs in the handler; onRefresh and onLoadMore
     * ignore pulls while it is set.
     */
    boolean isRefresh = false;
    /**
     * Accumulates every page fetched since the last refresh; the adapter is built over this same
     * list, so changes show once notifyDataSetChanged is called.
     */
    private ArrayList<NewsGetListDetail> mData;
    MessageListAdapter adapter;

    @ViewInject(R.id.lin_no_msg)
    private LinearLayout lin_no_msg;
    @ViewInject(R.id.img_no_msg)
    private ImageView img_no_msg;

    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Written on the worker thread before the handler message is posted and shown in the toast for
     * what 2; on success it holds the server's Message.
     */
    String message = "";

    /**
     * what 1 means the page arrived (msg.obj) and is appended to mData; what 2 means the request returned
     * null.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    mData.addAll(((NewsGetList) msg.obj).Items);
                    // Checks the whole list, not the new page: an empty later page leaves the list
                    // shown, and the empty view appears only when nothing has been loaded at all.
                    if(mData.size()>0){
                        lv_x.setVisibility(View.VISIBLE);
                        lin_no_msg.setVisibility(View.GONE);
                    }else{
                        lv_x.setVisibility(View.GONE);
                        lin_no_msg.setVisibility(View.VISIBLE);

                        Animation alphaAnim = new AlphaAnimation(1,0);//透明度变化到0
                        alphaAnim.setDuration(1000);// 设置动画持续时长
                        alphaAnim.setInterpolator(new LinearInterpolator());//设置动画频率变化
                        alphaAnim.setRepeatCount(Animation.INFINITE);//设置重复播放
                        alphaAnim.setRepeatMode(Animation.REVERSE);
                        // Reverse mode with infinite repeat makes the image pulse, fading from
                        // opaque to clear over 1000 ms and back again for as long as the empty
                        // view stays.
                        img_no_msg.setAnimation(alphaAnim);
                    }
                    closeDialog();
                    adapter.notifyDataSetChanged();
                    // Clears isRefresh, so the next pull can start.
                    onLoad();

                    break;
                case 2:
                    // arg1 carries the page that failed; step back so the next pull asks for it again.
                    if (msg.arg1 > 1) {
                        // For example a failed page 3 sets Page to 2, so the next onLoadMore
                        // increments back to 3; a failed page 1 leaves Page at 1.
                        Page = msg.arg1 - 1;
                    }
                    closeDialog();
                    Toast.makeText(MessageListActivity.this, message, Toast.LENGTH_LONG).show();
                    onLoad();

                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Last page requested; onLoadMore increments it before asking and onRefresh resets it to 1.
     */
    private int Page = 1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_message_list);

        ViewUtils.inject(this);
        ((MyAppLication) getApplication()).addActivity(this);

        lv_x.setPullLoadEnable(true);// 设置 顶上 和 底部可以刷新
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);


        mData = new ArrayList<NewsGetListDetail>();

        adapter = new MessageListAdapter(mData, this, R.layout.item_message);
        lv_x.setAdapter(adapter);

        // Type "131" opens the reservation detail with the item's first OrderDesc entry, "132"
        // opens the appointment date screen, and any other Type ignores the tap.
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is offset by one because of the list header
                if ("131".equals(mData.get(position - 1).Type)) {
                    Intent i = new Intent(MessageListActivity.this, MyReservationDetailActivity.class);
                    i.putExtra("mData", mData.get(position - 1).OrderDesc.get(0));
                    startActivity(i);
                } else if ("132".equals(mData.get(position - 1).Type)) {
                    Intent i = new Intent(MessageListActivity.this, AppointmentDateActivity.class);
                    MessageListActivity.this.startActivity(i);
                }
            }
        });


        ViewUtils.inject(this);

        name.setText("消息中心");
        img_back.setVisibility(View.VISIBLE);

    }

    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }


    /**
     * Runs on a worker thread; the handler appends the results to mData, so callers clear the list
     * first when starting over. Page size is fixed at 10.
     */
    public void getData(final int Page) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // The Page parameter shadows the field, so the request asks for the value passed
                // in even if the field changes meanwhile.
                NewsGetList answer = new NewsGetListManager(MessageListActivity.this, Page + "", "10").getDataFromServer(null);
                if (answer != null) {
                    message = answer.Message;
                    handler.obtainMessage(1, answer).sendToTarget();
                } else {
                    message = "获取数据失败";
                    // The failed page number travels in arg1 so the handler can roll Page back.
                    handler.obtainMessage(2, Page, 0).sendToTarget();
                }
                wipeRepeat.done();
            }
        });

    }

    /**
     * Stops both the header and footer spinners and stamps the refresh time; runs after every
     * response, success or failure.
     */
    private void onLoad() {
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
        isRefresh = false;
    }

    @Override
    public void onRefresh() {
        // Starting over: the list is emptied and redrawn before page 1 is requested, because the
        // handler only appends.
        if (!isRefresh) {
            mData.clear();
            adapter.notifyDataSetChanged();
            showRequestDialog("获取更多信息...");
            getData(1);
            // Page is reset after getData(1) is scheduled; the task uses its own parameter, so
            // this order does not change which page is fetched.
            Page = 1;
            isRefresh = true;
        }

    }

    @Override
    public void onLoadMore() {
        if (!isRefresh) {
            // Page advances before the request; if the request fails, the handler steps it back.
            Page++;
            getData(Page);
            isRefresh = true;
        }

    }

    @Override
    public void onResume() {
        // Reloads from page one on every resume, including the first one after onCreate.
        onRefresh();

        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
