/*
 * Shows a session summary with the elapsed time passed in as CurrentTime, and lets the user report
 * the other party or leave. It broadcasts online when created and again through myFinish on
 * leaving, whether by the back icon or the confirm button. The report entry opens MyReportActivity
 * with the yxAccid and SessionId extras this screen received.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;

public class MyRTSendActivity extends BaseActivity {
    String yxAccid;
    String SessionId;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.btn_yes)
    private Button btn_yes;
    /**
     * Overwritten in onCreate; without a CurrentTime extra it becomes null and the time label
     * shows empty.
     */
    String myCurrentTime="00:00:00";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rtsend);
        ViewUtils.inject(this);
        yxAccid = getIntent().getStringExtra("yxAccid");
        SessionId = getIntent().getStringExtra("SessionId");
        myCurrentTime = getIntent().getStringExtra("CurrentTime");
        tv_time.setText(myCurrentTime);
        name.setText("辅导");
        // online is broadcast on entry as well as in myFinish, so receivers hear it both when this
        // screen opens and when it closes.
        Intent mintent = new Intent();
        mintent.setAction("online");
        sendBroadcast(mintent);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               myFinish();
            }
        });
        tv_add.setText("举报");
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so the user comes back to it after the report
                // screen closes.
                Intent mIntent = new Intent(MyRTSendActivity.this, MyReportActivity.class);
                mIntent.putExtra("yxAccid", yxAccid);
                mIntent.putExtra("SessionId", SessionId);
                startActivity(mIntent);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myFinish();
            }
        });
    }
    /**
     * 发送online广播并关闭页面
     */
    private void myFinish(){
        // Both exit paths go through here, so neither can close the screen without the broadcast.
        Intent mintent = new Intent();
        mintent.setAction("online");
        sendBroadcast(mintent);
        finish();
    }
}
