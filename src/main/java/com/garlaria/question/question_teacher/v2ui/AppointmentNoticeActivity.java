/*
 * Shows a menu screen with a fixed title. Each of its three rows opens
 * AppointmentNoticeDetailActivity with a "type" extra of 1, 2 or 3, and its back icon closes the
 * screen. xUtils annotations bind the views and route all four clicks to one handler.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;

public class AppointmentNoticeActivity extends BaseActivity {
    /**
     * ViewUtils.inject fills in these annotated fields, so they stay null until onCreate reaches
     * that call.
     */
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;
    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;
    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_notice);
        // Must come after setContentView so that the annotated ids can be found in the inflated
        // layout.
        ViewUtils.inject(this);
        // The back icon and title are made visible here rather than relying on the layout's
        // defaults.
        img_back.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);
        name.setText("上岗须知");
    }

    /**
     * xUtils binds this method to the four listed ids. The switch maps rl_1, rl_2 and rl_3 to
     * types 1, 2 and 3, which the detail screen reads to pick its content.
     */
    @OnClick({R.id.rl_1,R.id.rl_2,R.id.rl_3,R.id.img_back})
    public void onClickView(View v){
        switch (v.getId()){
            case R.id.rl_1:
                Intent intent=new Intent(this,AppointmentNoticeDetailActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rl_2:
                Intent intent1=new Intent(this,AppointmentNoticeDetailActivity.class);
                intent1.putExtra("type",2);
                startActivity(intent1);
                break;
            case R.id.rl_3:
                Intent intent2=new Intent(this,AppointmentNoticeDetailActivity.class);
                intent2.putExtra("type",3);
                startActivity(intent2);
                break;
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
