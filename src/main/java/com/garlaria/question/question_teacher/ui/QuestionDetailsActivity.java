/*
 * Shows one student question, passed in as a serialized MyFragmentDetail extra, and lets the
 * teacher give up answering it, add it to the wait list, or start answering it. Taps either open a
 * confirmation dialog or call loadDataBase directly. loadDataBase runs a server request on a
 * worker task, stores the reply in the shared baseEntry field and posts a what-code to handler. On
 * the main thread, handler closes the progress dialog and then shows a toast, broadcasts and
 * finishes, chains a BeginAnswerQuesion request, or opens QuestionV2AnsweringActivity. A receiver
 * registered in onCreate finishes the screen when a CloseQuestionDetailsActivity broadcast
 * arrives.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.CircleImageView;
import com.common.view.LinearLayoutByMy;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.manage.BaseEntryManager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetailsActivity extends BaseActivity {

    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.rl_buttom)
    private RelativeLayout rl_buttom;
    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;
    @ViewInject(R.id.ll_buttom)
    private LinearLayout ll_buttom;

    @ViewInject(R.id.iv_head)
    private CircleImageView iv_head;

    @ViewInject(R.id.tv_name)
    private TextView tv_name;

    @ViewInject(R.id.tv_info)
    private TextView tv_info;

    @ViewInject(R.id.tv_state1)
    private TextView tv_state1;

    @ViewInject(R.id.tv_state2)
    private TextView tv_state2;

    @ViewInject(R.id.iv_img)
    private ImageView iv_img;

    @ViewInject(R.id.tv_time1)
    private TextView tv_time1;

    @ViewInject(R.id.tv_time2)
    private TextView tv_time2;

    @ViewInject(R.id.voice_play)
    private LinearLayoutByMy voice_play;

    @ViewInject(R.id.tv_left_d)
    private TextView tv_left_d;

    /**
     * Question being shown, read from the "mData" extra in onCreate; every click path and handler
     * case reads it, and case 3 forwards it whole to the answering screen.
     */
    MyFragmentDetail mData ;

    /**
     * Latest server reply, written on the worker thread inside loadDataBase before the message is
     * posted, then read by handler on the main thread.
     */
    BaseEntry baseEntry;
    /**
     * Count string from the caller, parsed with Integer.parseInt only when adding to the wait list
     * and also forwarded to the answering screen.
     */
    private String AcceptCount ="";
    /**
     * True when opened from the wait list; it switches rl_buttom from adding to giving up, and
     * rl_buttom2 from save-then-begin to begin directly.
     */
    private  Boolean isWaitList =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_details_v2);
        ((MyAppLication)getApplication()).addActivity(this);
        // Must run before any view field is touched, since the @ViewInject fields stay null until
        // here; it also binds the @OnClick method below.
        ViewUtils.inject(this);
        UpdataReceiverinit();
         mData  = (MyFragmentDetail) getIntent().
                getSerializableExtra("mData");
         AcceptCount = getIntent().getStringExtra("AcceptCount");
        isWaitList = getIntent().getBooleanExtra("isWaitList",false);
        name.setText(mData.UserName+"的问题");

        img_back.setVisibility(View.VISIBLE);
        tv_name.setText(mData.UserName);
        tv_info.setText(mData.Infos);

        tv_state1.setText(mData.GradeText);
        tv_state2.setText(mData.SubjectText);
        GlideUtil.GlideDisPlayImage(QuestionDetailsActivity.this,mData.Head,iv_head);
        // Images is treated as absent when it is empty or the literal text "null"; any other value
        // is loaded as an image URL sized to the screen.
        if(!"null".equals(mData.Images) && !"".equals(mData.Images)){
            GlideUtil.GlideDisPlayImageAllScreen(QuestionDetailsActivity.this, Utils.getScreenWidth(QuestionDetailsActivity.this),Utils.getScreenHeight(QuestionDetailsActivity.this),mData.Images,iv_img);
            iv_img.setVisibility(View.VISIBLE);
        }else iv_img.setVisibility(View.GONE);
        tv_time1.setText(mData.CreateTime);
        tv_time2.setVisibility(View.GONE);

        ll_buttom.setVisibility(View.GONE);
        // Only the label changes here; which action the button performs is decided again from
        // isWaitList in OnClick.
        if(isWaitList){
            tv_left_d.setText("放弃回答");
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<String> imgUrl = new ArrayList<>();
                Intent intent = new Intent(QuestionDetailsActivity.this,GallaryActivity.class);
                // strip the query string from the image url
                if(mData.Images.contains("?")) {
                    int index = mData.Images.indexOf("?");
                    imgUrl.add(mData.Images.substring(0, index));
                }else  imgUrl.add(mData.Images);
                intent.putExtra("img_data", (Serializable) imgUrl);
                intent.putExtra("network",1);
                startActivity(intent);
            }
        });
        // Audios uses the same empty-or-"null" test as Images to decide whether the voice player
        // is shown.
        if(!"".equals(mData.Audios) && !"null".equals(mData.Audios)) {
            voice_play.setVisibility(View.VISIBLE);

            // Re-fetches the same view id that ViewUtils already injected into this field.
            voice_play = (LinearLayoutByMy) findViewById(R.id.voice_play);
            voice_play.setDataSource(mData.Audios);
            voice_play.setTime(mData.AudiosTime);
            voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delegates the tap to the custom view's own onClick, which works on the
                    // source and time set just above.
                    voice_play.onClick();
                }
            });
        }else {
            voice_play.setVisibility(View.GONE);
        }

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(QuestionDetailsActivity.this, StudentInfoV2Activity.class)
                        .putExtra("sid", mData.UserId));
            };
        });
    }
    /**
     * Bound by xUtils through the annotation during ViewUtils.inject; only the three listed ids
     * reach this switch.
     */
    @OnClick({R.id.img_back,R.id.rl_buttom,R.id.rl_buttom2})
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.rl_buttom:
                Log.e("AAA","rl_buttom");
                if(isWaitList){
                    alertDialog("是否确定放弃回答?", "确认", "取消", true, mData.Id,true);
                }else {
                    // When AcceptCount is exactly 5, the dialog uses isLeft false, so confirming
                    // opens WaitListActivity; any other count, e.g. 3 or 6, shows the add
                    // confirmation with isLeft true.
                    if(Integer.parseInt(AcceptCount)==5) alertDialog("等待列表最多添加5道题，请先解答！","立即前往","我再看看",false,mData.Id,false);
                    else  alertDialog("是否确定加入等待列表？", "确认", "取消", true, mData.Id,false);
                }
                break;
            case R.id.rl_buttom2:
                Log.e("AAA","rl_buttom2");
                if(isWaitList) {
                    showRequestDialog("获取更多信息...");
                    // The int overload posts 3 on success, which goes straight to the answering
                    // screen.
                    loadDataBase(RequestUrl.getUri(new Cookie(QuestionDetailsActivity.this), "/Question/BeginAnswerQuesion"), "QuestionId", mData.Id, 3);
                }else{
                    showRequestDialog("获取更多信息...");
                    // The boolean overload with false posts 2 on success, and case 2 then requests
                    // BeginAnswerQuesion, so this runs two requests in sequence: save, then begin.
                    loadDataBase(RequestUrl.getUri(new Cookie(QuestionDetailsActivity.this), "/Question/SaveAccepted"), "QuestionId", mData.Id, false);
                }
                break;

        }

    }
    /**
     * 放弃回答/加入等待列表/前往等待列表
     * @param content 信息内容
     * @param passive 确认按钮文字
     * @param positive  取消按钮文字
     * @param isLeft 确认后加入等待列表，否则跳转到等待列表
     * @param userId 问题id
     * @param isWaitList   确认后放弃回答
     */
    public void alertDialog(String content,String passive,String positive, final boolean isLeft, final String userId, final boolean isWaitList) {
        // The passive argument becomes the confirm label and positive becomes the cancel label.
        DialogUtil util = new DialogUtil(this);
        util.setMessage(content);
        util.setPositiveButton(passive);
        util.setCancelButton(positive);
        util.setDialogListener(new DialogListener() {

            @Override
            public void positive(Dialog dialog) {
                // This is the parameter, not the field. The give-up branch is checked first, then
                // isLeft adds to the list, and otherwise the wait list screen opens without a
                // request.
                if(isWaitList){
                    showRequestDialog("获取更多信息...");
                    // Both requests here use isleft true, so success posts 1: toast, broadcast,
                    // finish.
                    loadDataBase(RequestUrl.getUri(new Cookie(QuestionDetailsActivity.this), "/Question/DeleteAccepted"), "QuestionId", mData.Id, true);
                }else  if(isLeft){
                    showRequestDialog("获取更多信息...");
                    loadDataBase(RequestUrl.getUri(new Cookie(QuestionDetailsActivity.this), "/Question/SaveAccepted"), "QuestionId", mData.Id, true);
                }else {
                    Intent intent =new Intent(QuestionDetailsActivity.this, WaitListActivity.class);
                    startActivity(intent);
                }

                // The dialog closes right after the request is scheduled; the reply arrives later
                // through handler.
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        util.showDialog();
    }
    /**
     * Shared by both loadDataBase overloads; each scheduled task calls done() once it has posted
     * its message.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * On a non-null reply, posts 1 when isleft is true and 2 when it is false; a null reply posts
     * 0.
     */
    public void loadDataBase(final String URI,final String strName,final String strValue,final boolean isleft) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntry = new BaseEntryManager(QuestionDetailsActivity.this,URI,strName,strValue)
                        .getDataFromServer(null);
                if(baseEntry!=null){
                    if( isleft){
                        handler.sendEmptyMessage(1);
                    }else   handler.sendEmptyMessage(2);
                }else {
                    handler.sendEmptyMessage(0);
                }
                // Reached on every path, after the message has been posted.
                wipeRepeat.done();
            }
        });
    }
    /**
     * Passes the caller's code through unchanged on success, e.g. 3 from rl_buttom2 or from case
     * 2; a null reply still posts 0.
     */
    public void loadDataBase(final String URI,final String strName,final String strValue,final int handlerMessageNum) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntry = new BaseEntryManager(QuestionDetailsActivity.this,URI,strName,strValue)
                        .getDataFromServer(null);
                if(baseEntry!=null){
                  handler.sendEmptyMessage(handlerMessageNum);
                }else {
                    handler.sendEmptyMessage(0);
                }
                wipeRepeat.done();
            }
        });
    }
    /**
     * Overrides dispatchMessage and calls super first, so this switch runs after any default
     * handling on the thread the handler was created on.
     */
    Handler handler = new Handler(){
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Failure code, posted when the request returned null; the progress dialog closes,
                // and the toast needs baseEntry to be non-null.
                case 0:
                    closeDialog();
                    if(baseEntry!=null){
                        Toast.makeText(QuestionDetailsActivity.this,baseEntry.Message,Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    closeDialog();
                    Toast.makeText(QuestionDetailsActivity.this,baseEntry.Message,Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    // Broadcasts updateMyFragment so any receiver registered for that action can
                    // react before this screen closes.
                    intent.setAction("updateMyFragment");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 2:
                    // The progress dialog from the save request stays open during this second
                    // request; it is closed in case 3 or case 0.
                    loadDataBase(RequestUrl.getUri(new Cookie(QuestionDetailsActivity.this), "/Question/BeginAnswerQuesion"), "QuestionId", mData.Id, 3);
                    Log.e("AAA"," case 2:");
                    break;
                case 3:       ;
                    Log.e("AAA"," case 3:");
                    closeDialog();
                    // Forwards Id, UserName, the whole mData and AcceptCount, then finishes so
                    // Back does not return to this screen.
                    Intent intent3 = new Intent(QuestionDetailsActivity.this, QuestionV2AnsweringActivity.class);
                    intent3.putExtra("Id", mData.Id);
                    intent3.putExtra("name", mData.UserName);
                    intent3.putExtra("mData", mData);
                    intent3.putExtra("AcceptCount", AcceptCount);
                    startActivity(intent3);
                    finish();

                    break;
            }
        }
    };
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


    UpdataReceiver updataReceiver;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in UpdataReceiverinit, which onCreate always calls.
        if(updataReceiver!=null)
            unregisterReceiver(updataReceiver);

    }
    private void UpdataReceiverinit() {
        updataReceiver = new UpdataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Senders must use exactly this action string for the receiver below to finish the screen.
        intentFilter.addAction("CloseQuestionDetailsActivity");
        registerReceiver(updataReceiver, intentFilter);

    }
    class UpdataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CloseQuestionDetailsActivity")) {
                finish();
            }
        }
    }
}
