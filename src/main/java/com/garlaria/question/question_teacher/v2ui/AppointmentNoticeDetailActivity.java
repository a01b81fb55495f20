/*
 * Shows one notice as a title and one or two images, chosen by the integer "type" extra of the
 * launching intent. The back icon closes the screen.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.view.BigImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.BaseActivity;

public class AppointmentNoticeDetailActivity extends BaseActivity {
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.imgbig)
    private BigImageView imgbig;
    @ViewInject(R.id.img)
    private ImageView img;
    @ViewInject(R.id.img2)
    private ImageView img2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_notice_detail);
        ViewUtils.inject(this);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        name.setVisibility(View.VISIBLE);
        // A missing "type" key reads as 0, which matches no branch and leaves the layout's default
        // title and images in place.
        int n=getIntent().getExtras().getInt("type",0);
        // Type 1 shows a single image and hides img2. Types 2 and 3 share a title and show two
        // images: type 2 uses appointment_notice31 and 32, and type 3 uses appointment_notice21
        // and 22.
        if (n==1){
            name.setText("辅导要求与评价体系");
            img.setImageResource(R.drawable.appointment_notice1);
            img2.setVisibility(View.GONE);
        }else if (n==2){
            name.setText("热门问题");
            img.setImageResource(R.drawable.appointment_notice31);
            img2.setVisibility(View.VISIBLE);
            img2.setImageResource(R.drawable.appointment_notice32);
        }else if (n==3){
            name.setText("热门问题");
            img.setImageResource(R.drawable.appointment_notice21);
            img2.setVisibility(View.VISIBLE);
            img2.setImageResource(R.drawable.appointment_notice22);
        }
    }
}
