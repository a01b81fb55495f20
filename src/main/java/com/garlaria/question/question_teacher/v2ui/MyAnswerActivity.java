/*
 * Shows an incoming request screen that the user can accept or decline, driven by extras in the
 * launching intent. When the isCallMsg extra is true, it prepares the ringtone player, starts a
 * background lookup of the caller's profile by the Account extra, animates the accept button and
 * registers a receiver for the isFinish broadcast. Otherwise it broadcasts isCallMsg and closes at
 * once. The lookup result reaches the UI thread through the handler, which fills the header and
 * sets the flag the accept click checks before it broadcasts isBackstage with the profile.
 * Declining stops the ringtone and broadcasts isBackstage with isClose true, and onDestroy stops
 * the ringtone and unregisters the receiver.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.StudentInfoGetByYxId;
import com.garlaria.question.question_teacher.manage.MyGetByYxIdManage;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;

public class MyAnswerActivity extends BaseActivity {
    /**
     * Account extra from the launching intent; passed to the profile lookup and checked for null
     * when accept is pressed before the lookup has succeeded.
     */
    String YXAccid;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_state)
    private TextView tv_state;
    @ViewInject(R.id.img_answer)
    private ImageView img_answer;
    @ViewInject(R.id.img_answer_off)
    private ImageView img_answer_off;
    /**
     * 帧动画
     */
    private AnimationDrawable mAnimationDrawable;

    private int Animationtype = 0;

    private long DELAYTIME = 100;
    MediaPlayer mediaPlayer;
    UpdataReceiver updataReceiver;
    /**
     * Written by the worker thread in getData and read on the UI thread by the handler and the
     * accept click; stays null until a lookup returns a non-null result.
     */
    StudentInfoGetByYxId mData;
    private boolean isCallMsg = false;
    private boolean isBackstage = true;
    /**
     * Set only by the handler after a lookup with ResultType 0; until then the accept click sends
     * no broadcast.
     */
    private boolean isInterfaceSuccess = false;
    /**
     * Schedules the background profile lookup; the task calls done() on it once finished.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_answer);
        ViewUtils.inject(this);
        // All three values come from the launching intent's extras bundle; onNewIntent later
        // replaces the stored intent but does not read them again.
        YXAccid = getIntent().getExtras().getString("Account");
        mRTSData = (RTSData) getIntent().getExtras().getSerializable(
                "mRTSData");
        isCallMsg = getIntent().getExtras().getBoolean("isCallMsg", false);
        if (isCallMsg) {
            // The player is created before the lookup starts so that play() has an instance to
            // reset when the handler calls it.
            newVoice();
            getData(YXAccid);
            img_answer.setImageResource(R.drawable.animation_answer);
            // The cast holds only while animation_answer stays a frame-animation drawable, since
            // getDrawable() returns the resource just set.
            mAnimationDrawable = (AnimationDrawable) img_answer.getDrawable();
            mAnimationDrawable.start();
            //接听
            img_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting works only once the profile has loaded, because the broadcast
                    // carries mData to its receiver.
                    if (isInterfaceSuccess) {
                        Intent mintent = new Intent();
                        mintent.setAction("isBackstage");
                        mintent.putExtra("isClose", false);
                        mintent.putExtra("mData", mData);
                        // setPackage limits delivery of the accept broadcast to receivers in this
                        // app's package.
                        mintent.setPackage(getPackageName());
                        sendBroadcast(mintent);
                        finish();
                    } else {
                        Log.e("AAA","YXAccid = "+YXAccid);
                        // With no Account extra the lookup cannot match anyone, so a toast says
                        // the request has expired; with an account present but the lookup still
                        // pending, the click does nothing.
                        if (YXAccid==null){
                            MySelfToast.showMsg(MyAnswerActivity.this, "白板演示请求已过期");
                        }
                    }
                }
            });
            //挂断
            img_answer_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ringtone is stopped before the decline broadcast goes out and the screen
                    // closes.
                    stopVoice();
                    Intent mintent = new Intent();
                    mintent.setAction("isBackstage");
                    // isClose true with isBusy false marks this broadcast as a decline, in
                    // contrast with the accept path, which sends isClose false together with
                    // mData.
                    mintent.putExtra("isClose", true);
                    mintent.putExtra("isBusy", false);
                    sendBroadcast(mintent);
                    finish();
                }
            });
            // The receiver is registered only in this branch, which is why onDestroy checks
            // updataReceiver for null before unregistering.
            UpdataReceiverinit();
        } else {
            // Without isCallMsg the screen never shows its content: it broadcasts isCallMsg and
            // closes straight away.
            Intent mintent = new Intent();
            mintent.setAction("isCallMsg");
            sendBroadcast(mintent);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new intent; the extras read in onCreate are not refreshed and no new
        // lookup starts.
        setIntent(intent);
    }

    /**
     * Message 1 means mData was filled before sending, and 408 means the lookup returned null. The
     * header, the answer button and the ringtone are enabled only when ResultType is 0 and the
     * screen isn't closing. Any other result leaves the screen unfilled with no message.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    if (mData.ResultType == 0 && !isFinishing()) {
                        GlideUtil.GlideDisPlayImage(MyAnswerActivity.this, mData.UserHead, img_head);
                        tv_name.setText(mData.UserName);
                        tv_state.setText(mData.GradeName);
                        isInterfaceSuccess = true;
                        // The ringtone starts only here, so it sounds only after the caller's
                        // profile has loaded successfully.
                        play();
                    }
                    break;
                case 408:
                    MySelfToast.showMsg(MyAnswerActivity.this, "系统繁忙！请稍后再试！");
                    break;
            }
        }
    };

    /**
     * Runs the profile lookup for yxAccid on a worker and hands the outcome to the handler as
     * message 1 or 408.
     */
    private void getData(final String yxAccid) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                MyGetByYxIdManage manage = new MyGetByYxIdManage(MyAnswerActivity.this, yxAccid);
                StudentInfoGetByYxId entity = manage.getDataFromServer(null);
                if (entity != null) {
                    // mData is assigned before the message is sent, so the handler reads the new
                    // value.
                    mData = entity;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(408);
                }
                // Called after either message so the scheduler sees the task as finished on both
                // paths.
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Swaps in a fresh looping instance of the wait sound and starts it; any exception is printed
     * and the screen carries on without sound.
     */
    private void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer = MediaPlayer.create(MyAnswerActivity.this, R.raw.wait);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops only a player that exists and is playing, so both the decline click and onDestroy can
     * call it.
     */
    private void stopVoice() {
        if (mediaPlayer != null&&mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * Creates the first player and has it restart through play() on completion; it is not started
     * here.
     */
    private void newVoice() {
        mediaPlayer = MediaPlayer.create(MyAnswerActivity.this, R.raw.wait);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play();
            }
        });
    }
    RTSData mRTSData;
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopVoice();
        if (updataReceiver != null) {
            unregisterReceiver(updataReceiver);
        }
    }

    /**
     * 动态注册启动广播
     */
    private void UpdataReceiverinit() {
        updataReceiver = new UpdataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("isFinish");
        // Registered at runtime, so it only receives while this screen is alive.
        registerReceiver(updataReceiver, filter);

    }

    /**
     * 消息通知广播接收器
     */
    class UpdataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An isFinish broadcast means the other side withdrew: a toast, result code 2 for the
            // caller, then close.
            if ("isFinish".equals(action)) {
                MySelfToast.showMsg(MyAnswerActivity.this, "对方结束白板演示请求");
                MyAnswerActivity.this.setResult(2);
                finish();
            }
        }
    }
}
