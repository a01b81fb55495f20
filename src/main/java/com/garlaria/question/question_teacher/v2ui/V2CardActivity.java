/*
 * Shows the same two-tab work statistics screen on the activity_v2_card_v2 layout, where the
 * selected tab is also marked by swapping background colors. onCreate inflates and injects views,
 * looks up the rest in initView, then selects tab 2. A tab selection recolors both tabs and calls
 * getData with its type code. getData's WorkerTask stores the server result in getProfitBase and
 * posts message 1, or posts 0 on a null result. The handler closes the loading dialog and fills
 * the views or shows a toast.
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

public class V2CardActivity extends BaseActivity {


    private ImageView img_back;
    /**
     * tv_gongyi and tv_gongyi2 take the value of the type "0" entry and the vip pair the type "10"
     * entry; the second view of each pair adds the "张" suffix.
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
     * Shared between the worker task, which assigns it before sending message 1, and the handler,
     * which reads it for that message.
     */
    private GetProfitBase getProfitBase;

    /**
     * getData reuses this one instance for every request, and each task reports done() on it when
     * it finishes.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_card_v2);
        // rl_2, rl_3, tv_r_2, tv_r_3 and tv_mytime are only set after this injection, and
        // mysetVisibility(2) colors rl_2 and rl_3 at once, so the order of these calls matters.
        ViewUtils.inject(this);
        initView();
        mysetVisibility(2);
    }


    /**
     * Created on the main thread during activity construction, so its messages arrive on the main
     * looper, where the views can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // what 0 means the server call returned null; what 1 means getProfitBase holds a fresh
            // response.
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2CardActivity.this, "系统繁忙！请稍后再试！");
                    break;
                case 1:
                    closeDialog();
                    // A ResultType of 0 is treated as success; otherwise the response's Message is
                    // shown as a toast.
                    if (getProfitBase.ResultType == 0) {
                        tv_mytime.setText(Utils.timeParse(getProfitBase.time));
                        // Each entry is routed by its type string. Types other than "0" and "10"
                        // are ignored, and a later duplicate wins. If a type is missing, its views
                        // keep what the other tab last showed. Example: {type "0", data "3"} gives
                        // "3" and "3张".
                        for (int j = 0; j < getProfitBase.getProfits.size(); j++) {
                            if ("0".equals(getProfitBase.getProfits.get(j).type)) {
                                tv_gongyi.setText(getProfitBase.getProfits.get(j).data);
                                tv_gongyi2.setText(getProfitBase.getProfits.get(j).data + "张");
                                GlideUtil.GlideDisPlayImage(V2CardActivity.this, getProfitBase.getProfits.get(j).Image, img_gongyi);
                            }
                            if ("10".equals(getProfitBase.getProfits.get(j).type)) {
                                tv_vip.setText(getProfitBase.getProfits.get(j).data);
                                tv_vip2.setText(getProfitBase.getProfits.get(j).data + "张");
                                GlideUtil.GlideDisPlayImage(V2CardActivity.this, getProfitBase.getProfits.get(j).Image, img_vip);
                            }
                        }
                    } else {
                        MySelfToast.showMsg(V2CardActivity.this, getProfitBase.Message);
                    }
                    break;
            }
        }
    };

    /**
     * xUtils calls this for clicks on rl_2 and rl_3.
     */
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
     * The two tabs mirror each other: the selected one gets a white background with #39AC69 text,
     * and the other a #39AC69 background with white text. Tab 2 loads type 1 and tab 3 loads type
     * 0; other counts are ignored.
     */
    private void mysetVisibility(int count) {
        switch (count) {
            case 2:
                rl_2.setBackgroundColor(getResources().getColor(R.color.white));
                rl_3.setBackgroundColor(Color.parseColor("#39AC69"));
                tv_r_2.setTextColor(Color.parseColor("#39AC69"));
                tv_r_3.setTextColor(getResources().getColor(R.color.white));
                getData(1);
                break;
            case 3:
                rl_2.setBackgroundColor(Color.parseColor("#39AC69"));
                rl_3.setBackgroundColor(getResources().getColor(R.color.white));
                tv_r_2.setTextColor(getResources().getColor(R.color.white));
                tv_r_3.setTextColor(Color.parseColor("#39AC69"));
                getData(0);
                break;
        }
    }


    /**
     * mType goes to GetProfitManager unchanged. The dialog opened here is closed by the handler
     * for both message codes.
     */
    private void getData(final int mType) {
        showRequestDialog("加载更多信息..");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetProfitManager manager = new GetProfitManager(V2CardActivity.this, mType);
                GetProfitBase base = manager.getDataFromServer(null);
                if (base != null) {
                    getProfitBase = base;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // Called after either message has been sent, so every scheduled task reports
                // completion.
                workerTaskWipeRepeat.done();
            }
        });
    }


    /**
     * Finds the views not injected by annotation, sets the title text and wires the back icon to
     * finish().
     */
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
     * The Umeng onResume/onPause pair lets the analytics agent measure time spent on this screen.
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
