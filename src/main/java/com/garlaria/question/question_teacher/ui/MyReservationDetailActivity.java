/*
 * Shows one student's reservation, passed in through the launching Intent, and lets the teacher
 * accept or reject it while it is pending. onCreate fills the header, texts and images from that
 * record and picks the bottom buttons by its state code. The two pending buttons open a confirm
 * dialog whose positive button calls loadDataBase. loadDataBase runs the server request on a
 * worker task, stores the reply in baseEntry and posts a code to handler. The handler reads
 * baseEntry on the main thread to toast, broadcast and possibly close the screen.
 */
package com.garlaria.question.question_teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.CircleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.manage.BaseEntryManager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyReservationDetailActivity extends BaseActivity{


    @ViewInject(R.id.img_back)
    private ImageView img_back;
    /**
     * Bound by xUtils to three views, but only the back arrow is handled in this switch; the two
     * bottom panels get their own listeners in onCreate.
     */
    @OnClick({R.id.img_back,R.id.rl_left2,R.id.rl_right2})
    public void OnClick(View v){
        switch (v.getId()){
            case  R.id.img_back:
                finish();
                break;
        }
    }

    @ViewInject(R.id.name)
    private TextView name;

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
    @ViewInject(R.id.ll_buttom)
    private View ll_buttom;
    @ViewInject(R.id.line_buttom)
    private View line_buttom;


    @ViewInject(R.id.rl_buttom2)
    private RelativeLayout rl_buttom2;
    @ViewInject(R.id.line_middle)
    private View line_middle;
    @ViewInject(R.id.rl_left2)
    private RelativeLayout rl_left2;
    @ViewInject(R.id.rl_right2)
    private RelativeLayout rl_right2;
    @ViewInject(R.id.ll_buttom2)
    private View ll_buttom2;
    @ViewInject(R.id.tv_left2)
    private TextView tv_left2;
    @ViewInject(R.id.tv_right2)
    private TextView tv_right2;

    /**
     * Reservation record from the Intent, read by onCreate and later by the click listeners for
     * its Id and Images.
     */
    MyReservationDetail mData;
    /**
     * Written by the worker thread in loadDataBase and read by handler after the message arrives,
     * so handler sees the reply of the last finished request.
     */
    BaseEntry baseEntry;

    boolean isleft=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation_detail);
        ((MyAppLication)getApplication()).addActivity(this);
        // Must run after setContentView so the annotated fields find their views; every field use
        // below depends on it.
        ViewUtils.inject(this);
        // The launcher must supply a MyReservationDetail under the key mData, since the lines
        // below dereference it without a check.
        mData= (MyReservationDetail) getIntent().getSerializableExtra("mData");
        isleft=getIntent().getBooleanExtra("isleft",true);
        name.setText("预约详情");
        img_back.setVisibility(View.VISIBLE);

        tv_name.setText(mData.StudentName);
        tv_info.setText(mData.Infos);
        tv_state1.setText(mData.GradeName);
        tv_state2.setText(mData.SubjectName);

        GlideUtil.GlideDisPlayImage(this,mData.StudentHead,iv_head);
        // Images may hold the literal text null as well as an empty string; either one hides the
        // picture instead of loading it.
        if (!"null".equals(mData.Images) && !"".equals(mData.Images))
            GlideUtil.GlideDisPlayImage(this,mData.Images,iv_img);
        else iv_img.setVisibility(View.GONE);
        tv_time1.setText(mData.CreateTimeStr);
        tv_time2.setText(mData.CourseBeginTimeStr);

        line_buttom.setVisibility(View.GONE);
        ll_buttom.setVisibility(View.GONE);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到全屏预览
                List<String> list=new ArrayList<String>();
                Intent intent=new Intent(MyReservationDetailActivity.this, GallaryActivity.class);
                // Every _s in the URL becomes _p, so a_s.jpg becomes a_p.jpg. The single-item list
                // is passed as a Serializable extra, with network set to 1.
                list.add(mData.Images.replace("_s","_p"));
                intent.putExtra("img_data", (Serializable)list);
                intent.putExtra("network",1);
                startActivity(intent);
            }
        });

        // State 1 shows both buttons, reject on the left and accept on the right, each asking for
        // confirmation first. States 2 and 3 hide the left panel and the middle line and show one
        // dimmed black right panel reading passed or rejected. Any other code leaves the bottom
        // bar as the layout defines it.
        if ("1".equals(mData.States)){
            tv_left2.setText("拒绝预约");
            rl_right2.setVisibility(View.VISIBLE);
            rl_left2.setVisibility(View.VISIBLE);
            tv_right2.setText("接受预约");
            rl_left2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog("拒绝预约后将不再显示该预约，是否确认拒绝？","确认拒绝","再考虑一下",true,mData.Id);
                }
            });
            rl_right2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog("接受预约后不可以拒绝答题，是否确认接受？","确认接受","再考虑一下",false,mData.Id);
                }
            });

            ll_buttom2.setVisibility(View.VISIBLE);
        }else if ("2".equals(mData.States)){
            tv_right2.setText("预约已通过");
            tv_right2.setVisibility(View.VISIBLE);
            rl_left2.setVisibility(View.GONE);
            tv_right2.setVisibility(View.VISIBLE);
            rl_right2.setBackgroundResource(R.color.black);
            rl_right2.setAlpha(0.6f);
            ll_buttom2.setVisibility(View.VISIBLE);
            line_middle.setVisibility(View.GONE);
        }else if ("3".equals(mData.States)){
            tv_right2.setText("预约已驳回");
            tv_right2.setVisibility(View.VISIBLE);
            rl_left2.setVisibility(View.GONE);
            rl_right2.setVisibility(View.VISIBLE);
            rl_right2.setBackgroundResource(R.color.black);
            rl_right2.setAlpha(0.6f);
            ll_buttom2.setVisibility(View.VISIBLE);
            line_middle.setVisibility(View.GONE);
        }


    }





    /**
     * isLeft true is the reject path. It reaches loadDataBase with isleft true, so a successful
     * reject closes the screen.
     */
    public void alertDialog(String message, String positive, String cancelButton, final boolean isLeft, final String Id){
        // Builds a two-button confirm dialog; nothing is sent to the server unless the positive
        // button is pressed.
        DialogUtil dialogUtil=new DialogUtil(this);
        dialogUtil.setMessage(message);
        dialogUtil.setPositiveButton(positive);
        dialogUtil.setCancelButton(cancelButton);
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {

                // Both branches pass true as the last argument, so a successful accept also ends
                // at message 1 and closes the screen; only the endpoint path differs.
                if (isLeft) {
                    loadDataBase(RequestUrl.getUri(new Cookie(MyReservationDetailActivity.this), "/Teacher/OrderQuestion/UnPassOrder"), "Id",Id,true);
                } else {
                    loadDataBase(RequestUrl.getUri(new Cookie(MyReservationDetailActivity.this), "/Teacher/OrderQuestion/PassOrder"), "Id",Id,true);
                }

                // The dialog is closed right after the request is scheduled, without waiting for
                // the reply.
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Key and Value form the single request parameter, here Id and the reservation Id. isleft
     * picks the success message: 1 broadcasts and finishes, while 2 broadcasts and stays.
     */
    public void loadDataBase(final String URI, final String Key, final String Value, final boolean isleft){

        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs off the main thread; a null reply counts as failure and is reported as
                // message 0.
                BaseEntryManager manager = new BaseEntryManager(MyReservationDetailActivity.this,URI,Key,Value);
                baseEntry = manager.getDataFromServer(null);
                if (baseEntry != null) {//请求成功
                    if (isleft)
                    handler.sendEmptyMessage(1);
                    else handler.sendEmptyMessage(2);
                } else {//请求失败
                    handler.sendEmptyMessage(0);
                }
                // Called on both the success and failure paths, after the message is queued.
                wipeRepeat.done();
            }
        });
    }

    WorkerTaskWipeRepeat wipeRepeat=new WorkerTaskWipeRepeat();
    /**
     * Created while the activity is constructed on the main thread, so its messages run there and
     * may touch views and show toasts.
     */
    Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                // Failure also closes the screen; the toast runs only when baseEntry holds a
                // reply.
                case 0:
                    closeDialog();
                    if (baseEntry != null) {
                        Toast.makeText(MyReservationDetailActivity.this, baseEntry.Message, Toast.LENGTH_LONG).show();
                    }
                    finish();
                    break;
                // Success that closes the screen. The broadcast with action MyReservationFragment
                // notifies any receiver registered for that action before this screen finishes.
                case 1:
                    closeDialog();
                    Toast.makeText(MyReservationDetailActivity.this, baseEntry.Message, Toast.LENGTH_LONG).show();
                    //发送广播
                    Intent intent=new Intent();
                    intent.setAction("MyReservationFragment");
                    sendBroadcast(intent);
                    finish();
                    break;
                // Same toast and broadcast as case 1, but the screen stays open.
                case 2:
                    closeDialog();
                    Toast.makeText(MyReservationDetailActivity.this, baseEntry.Message, Toast.LENGTH_LONG).show();
                    //发送广播
                    Intent intent_=new Intent();
                    intent_.setAction("MyReservationFragment");
                    sendBroadcast(intent_);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics expects onResume and onPause to be paired in each screen so it can time
        // the page session.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
