/*
 * Lets the user pick one of three report reasons and submit it for the yxAccid and SessionId
 * extras. isChoose holds the selected row, 0 for none, and tapping a selected row again clears it;
 * each selection also sets mReason and swaps the row icons and button background. Submitting runs
 * the report request on a worker, and the handler shows a busy toast on a null result or, when
 * ResultType is 0, a success toast and closes.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.manage.MyReportV2Manager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.MySelfToast;

public class MyReportActivity extends BaseActivity {
    String yxAccid;
    String SessionId;
    /**
     * Set only by isChoose(int) and not cleared by noChoose; it is sent only while isChoose is
     * nonzero, so a stale value never goes out.
     */
    String mReason;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;
    @ViewInject(R.id.img_choose_1)
    private ImageView img_choose_1;
    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;
    @ViewInject(R.id.img_choose_2)
    private ImageView img_choose_2;
    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;
    @ViewInject(R.id.img_choose_3)
    private ImageView img_choose_3;
    @ViewInject(R.id.btn_yes)
    private Button btn_yes;
    BaseEntry mData;
    /**
     * 0 means nothing selected; 1 to 3 match rows rl_1 to rl_3.
     */
    int isChoose = 0;
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report);
        ViewUtils.inject(this);
        yxAccid = getIntent().getStringExtra("yxAccid");
        SessionId = getIntent().getStringExtra("SessionId");
        name.setText("举报");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no row chosen the tap does nothing, so no request goes out without a
                // reason.
                if (isChoose != 0) {
                    getData(yxAccid, mReason, SessionId);
                }
            }
        });
    }

    /**
     * Tapping the row already selected clears it; e.g. with isChoose 2, tapping rl_2 calls
     * noChoose while tapping rl_3 calls isChoose(3).
     */
    @OnClick({R.id.rl_1, R.id.rl_2, R.id.rl_3})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.rl_1:
                if (isChoose == 1) {
                    noChoose();
                } else {
                    isChoose(1);
                }
                break;
            case R.id.rl_2:
                if (isChoose == 2) {
                    noChoose();
                } else {
                    isChoose(2);
                }
                break;
            case R.id.rl_3:
                if (isChoose == 3) {
                    noChoose();
                } else {
                    isChoose(3);
                }
                break;
            default:
                break;
        }
    }

    private void noChoose() {
        // Resets all three icons to unselected and the button to its inactive background, matching
        // isChoose 0.
        isChoose = 0;
        img_choose_1.setImageResource(R.drawable.img_fabuwentquan_weixuan);
        img_choose_2.setImageResource(R.drawable.img_fabuwentquan_weixuan);
        img_choose_3.setImageResource(R.drawable.img_fabuwentquan_weixuan);
        btn_yes.setBackgroundResource(R.drawable.img_jubao_anniuhui);
    }

    private void isChoose(int isChoose) {
        // All icons are cleared first so only the newly chosen row shows selected, then that row's
        // reason text is stored and the button gets its active background.
        this.isChoose = isChoose;
        img_choose_1.setImageResource(R.drawable.img_fabuwentquan_weixuan);
        img_choose_2.setImageResource(R.drawable.img_fabuwentquan_weixuan);
        img_choose_3.setImageResource(R.drawable.img_fabuwentquan_weixuan);
        switch (isChoose) {
            case 1:
                mReason="闲聊，讲无关话题";
                img_choose_1.setImageResource(R.drawable.img_fabuwentquan_xuanzhong);
                break;
            case 2:
                mReason="侮辱不尊重教师";
                img_choose_2.setImageResource(R.drawable.img_fabuwentquan_xuanzhong);
                break;
            case 3:
                mReason="其他";
                img_choose_3.setImageResource(R.drawable.img_fabuwentquan_xuanzhong);
                break;
        }
        btn_yes.setBackgroundResource(R.drawable.img_jubao_anniulv);
    }

    /**
     * Message 0 means the request returned null and message 1 means mData was filled; a ResultType
     * other than 0 is dropped silently and the screen stays open.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(MyReportActivity.this, "系统繁忙！请稍后再试！");
                    break;
                case 1:
                    if (mData.ResultType == 0) {
                        MySelfToast.showMsg(MyReportActivity.this, "举报成功！");
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * @param yxAccid   云信账号
     * @param Reason    举报理由
     * @param SessionId 投诉时正在进行解答的SessionId
     */
    private void getData(final String yxAccid, final String Reason, final String SessionId) {
        // Runs off the UI thread; mData is set before message 1 so the handler reads the new
        // value, and done() is called on both paths.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                MyReportV2Manager manage = new MyReportV2Manager(MyReportActivity.this, yxAccid, Reason, SessionId);
                BaseEntry entity = manage.getDataFromServer(null);
                if (entity != null) {
                    mData = entity;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }
}
