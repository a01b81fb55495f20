/*
 * Shows a history screen with two fragments stacked in one container and switches between them by
 * hiding one and showing the other. onCreate either reuses the fragments the fragment manager
 * restored under the tags "fragment1" and "fragment2", or adds both fresh with fragment1 visible.
 * Clicking the left or right label swaps the top bar background and label colors and toggles which
 * fragment is visible, and the back image finishes the screen. onResume and onPause report to the
 * Umeng analytics agent.
 */
package com.garlaria.question.question_teacher.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.MyAppLication;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.fragment.AnswerRecordFragment;
import com.garlaria.question.question_teacher.fragment.OrderGetHistoryFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 答疑记录
 */
public class AnswerRecordActivity extends AppCompatActivity {
    @ViewInject(R.id.img_back)
    private ImageView img_back;

    @ViewInject(R.id.tv_left)
    private TextView tv_left;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.ll_top)
    private LinearLayout ll_top;
    @ViewInject(R.id.name)
    private TextView name;
    private ArrayList<MyReservationDetail> mData;
    private String CourseId;
    OrderGetHistoryFragment fragment1;
    AnswerRecordFragment fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_record);
        ((MyAppLication)getApplication()).addActivity(this);
        ViewUtils.inject(this);
        name.setText("历史记录");
        img_back.setVisibility(View.VISIBLE);
        // After a configuration change the fragment manager has already re-added both fragments
        // under their tags, so they are looked up here rather than created again.
        if (savedInstanceState != null) {
            fragment1 = (OrderGetHistoryFragment) getSupportFragmentManager().findFragmentByTag("fragment1");
            fragment2 = (AnswerRecordFragment) getSupportFragmentManager().findFragmentByTag("fragment2");
        }
        // Setup stops here only when both were found; if either is missing, both are created and
        // added.
        if (fragment1 != null && fragment2 != null) {
            return;
        }
        fragment1 = new OrderGetHistoryFragment();
        fragment2 = new AnswerRecordFragment();
        // Both fragments are added to the same container once and kept alive, so switching tabs
        // with hide/show keeps each fragment's state instead of replacing it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container,fragment1,"fragment1")
                .add(R.id.fragment_container,fragment2,"fragment2")
                .hide(fragment2)
                .show(fragment1)
                .commit();
    }

    @OnClick({R.id.tv_left, R.id.tv_right, R.id.img_back})
    public void OnClick(View view) {
        // Only the two tab branches commit this transaction; the back branch just finishes.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_left:
                // Left tab selected: the drawable marks the left half, the active label gets
                // title_color and the other turns white. The right branch mirrors this.
                ll_top.setBackgroundResource(R.drawable.btn_erxuanyizuobian);
                tv_left.setTextColor(getResources().getColor(R.color.title_color));
                tv_right.setTextColor(getResources().getColor(R.color.white));
                transaction.hide(fragment2);
                transaction.show(fragment1).commit();
                break;
            case R.id.tv_right:
                ll_top.setBackgroundResource(R.drawable.btn_erxuanyiyoubian);
                tv_left.setTextColor(getResources().getColor(R.color.white));
                tv_right.setTextColor(getResources().getColor(R.color.title_color));
                transaction.hide(fragment1);
                transaction.show(fragment2).commit();

                break;
        }
    }
    /**
     * Paired with onPause so Umeng can time the session on this screen.
     */
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
