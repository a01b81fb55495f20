/*
 * Shows a fixed recommendation text and, when the share button is tapped, opens the system chooser
 * with that text as a plain-text ACTION_SEND.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;

/**
 * 分享应用：点按钮用系统的分享（ACTION_SEND）把推荐语发出去
 */
public class ShareActivity extends BaseActivity {

    /**
     * The same string is displayed in tv_info and sent as EXTRA_TEXT, so editing it changes both.
     */
    private static final String SHARE_TEXT = "我在用学问通教师端给学生答疑，推荐你也来试试！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("分享");
        ((TextView) findViewById(R.id.tv_info)).setText(SHARE_TEXT);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, "学问通");
                send.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT);
                // createChooser shows the app picker, titled 分享到, each time rather than using a
                // default app.
                startActivity(Intent.createChooser(send, "分享到"));
            }
        });
    }
}
