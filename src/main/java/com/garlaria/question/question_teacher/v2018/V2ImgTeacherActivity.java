/*
 * Shows a screen with a back image and two image entries, each of which opens another screen, and
 * sets a fixed title in the top bar. onCreate inflates the layout before binding views through
 * ButterKnife. A single click handler then picks the action from the ID of the tapped view.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garlaria.question.question_teacher.R;

public class V2ImgTeacherActivity extends AppCompatActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.img_1)
    ImageView img_1;
    @BindView(R.id.img_2)
    ImageView img_2;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_img_teacher);
        // Must come after setContentView, because binding finds every view by ID in the inflated
        // layout and throws if one is missing.
        ButterKnife.bind(this);
        name.setText("师者解惑");
        name.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.img_back, R.id.img_1, R.id.img_2})
    public void OnClick(View view) {
        // The binding class wires only these three IDs to this method, so every call matches a
        // case. finish closes this screen, while the other two cases start a new screen on top of
        // it.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_1:
                startActivity(new Intent(this,StudentSubscribeActivity.class));
                break;
            case R.id.img_2:
                startActivity(new Intent(this,ManageSubscribeActivity.class));
                break;
        }
    }
}
