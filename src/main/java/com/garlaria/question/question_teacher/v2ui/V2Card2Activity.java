/*
 * Shows work statistics on two tabs, each loaded from the server with a different type code.
 * onCreate builds the screen and selects tab 2. Selecting a tab recolors the labels and calls
 * getData. That method shows a loading dialog and schedules a WorkerTask, which stores a
 * GetProfitBase and posts message 1, or posts 0 when the fetch returned null. The handler then
 * closes the dialog and either shows a toast or copies the time and the type "0" and "10" entries
 * into the views.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.GetProfitBase;
import com.garlaria.question.question_teacher.manage.GetProfitManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class V2Card2Activity extends BaseActivity {


    private ImageView img_back;
    /**
     * The gongyi views show the profit entry of type "0" and the vip views the entry of type "10";
     * the second view of each pair gets the same value with "张" appended.
     */
    private TextView name, tv_gongyi, tv_gongyi2, tv_vip, tv_vip2;
    private ImageView img_gongyi, img_vip;
    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;
    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;

    @ViewInject(R.id.tv_r_2)
    private TextView tv_r_2;
    @ViewInject(R.id.tv_r_3)
    private TextView tv_r_3;
    @ViewInject(R.id.tv_mytime)
    private TextView tv_mytime;

    /**
     * Set by the worker task just before it posts message 1, and read by the handler when it
     * handles that message.
     */
    private GetProfitBase getProfitBase;

    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_card_v3);
        // Injection fills tv_r_2, tv_r_3 and tv_mytime, which mysetVisibility and the handler use,
        // so it must follow setContentView and precede mysetVisibility(2).
        ViewUtils.inject(this);
        initView();
        mysetVisibility(2);
    }


    /**
     * Built with the no-argument constructor while the activity is constructed, so messages run on
     * the main looper; the task only posts what codes and leaves all view updates to this handler.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2Card2Activity.this, "系统繁忙！请稍后再试！");
                    break;
                case 1:
                    closeDialog();
                    // A ResultType of 0 is treated as success; any other value shows the
                    // response's Message instead.
                    if (getProfitBase.ResultType == 0) {
                        tv_mytime.setText(Utils.timeParse(getProfitBase.time));
                        // Entries are matched by type: other types are skipped, a repeated type
                        // overwrites the earlier one, and an absent type leaves its views as the
                        // previous load set them. Example: {type "10", data "5"} puts "5" in
                        // tv_vip and "5张" in tv_vip2.
                        for (int j = 0; j < getProfitBase.getProfits.size(); j++) {
                            if ("0".equals(getProfitBase.getProfits.get(j).type)) {
                                tv_gongyi.setText(getProfitBase.getProfits.get(j).data);
                                tv_gongyi2.setText(getProfitBase.getProfits.get(j).data + "张");
                                GlideUtil.GlideDisPlayImage(V2Card2Activity.this, getProfitBase.getProfits.get(j).Image, img_gongyi);
                            }
                            if ("10".equals(getProfitBase.getProfits.get(j).type)) {
                                tv_vip.setText(getProfitBase.getProfits.get(j).data);
                                tv_vip2.setText(getProfitBase.getProfits.get(j).data + "张");
                                GlideUtil.GlideDisPlayImage(V2Card2Activity.this, getProfitBase.getProfits.get(j).Image, img_vip);
                            }
                        }
                    } else {
                        MySelfToast.showMsg(V2Card2Activity.this, getProfitBase.Message);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.rl_2, R.id.rl_3})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.rl_2:
                mysetVisibility(2);
                break;
            case R.id.rl_3:
                mysetVisibility(3);
                break;
        }
    }

    /**
     * Tab 2 requests type 1 and tab 3 requests type 0; the chosen label turns green and the other
     * dark grey. Any value other than 2 or 3 does nothing.
     */
    private void mysetVisibility(int count) {
        switch (count) {
            case 2:
                tv_r_2.setTextColor(Color.parseColor("#08CE74"));
                tv_r_3.setTextColor(Color.parseColor("#2E2E2E"));
                getData(1);
                break;
            case 3:
                tv_r_2.setTextColor(Color.parseColor("#2E2E2E"));
                tv_r_3.setTextColor(Color.parseColor("#08CE74"));
                getData(0);
                break;
        }
    }


    /**
     * Whether the fetch succeeds or fails, the handler closes the dialog shown here.
     */
    private void getData(final int mType) {
        showRequestDialog("加载更多信息..");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetProfitManager manager = new GetProfitManager(V2Card2Activity.this, mType);
                GetProfitBase base = manager.getDataFromServer(null);
                if (base != null) {
                    getProfitBase = base;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // done() runs after the message is posted, on both branches.
                workerTaskWipeRepeat.done();
            }
        });
    }


    private void initView() {
        tv_gongyi = (TextView) findViewById(R.id.tv_gongyi);
        tv_gongyi2 = (TextView) findViewById(R.id.tv_gongyi2);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_vip2 = (TextView) findViewById(R.id.tv_vip2);

        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_vip = (ImageView) findViewById(R.id.img_vip);
        img_gongyi = (ImageView) findViewById(R.id.img_gongyi);

        name.setText("工作统计");
        img_back.setVisibility(View.VISIBLE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Paired with onPause so the Umeng analytics agent records each visit to this screen.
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
