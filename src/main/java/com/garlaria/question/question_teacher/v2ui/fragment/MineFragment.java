/*
 * Shows the teacher's profile tab. onCreateView inflates the layout, creates a Cookie and looks up
 * the views. Every onResume then refills the name, avatar, sex icon, subject and teaching years
 * from the Cookie's shared preferences, so values saved by other screens appear when the user
 * returns. The remaining rows each open another activity when tapped. initView must run before
 * setViewListener and onResume, since both use the fields it sets.
 */
package com.garlaria.question.question_teacher.v2ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.ui.MessageListActivity;
import com.garlaria.question.question_teacher.ui.SettingActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.v2ui.PaiBan.ArrayClassActivity;
import com.garlaria.question.question_teacher.v2ui.ShareActivity;
import com.garlaria.question.question_teacher.v2ui.V2AttionMineActivity;
import com.garlaria.question.question_teacher.v2ui.V2Card2Activity;
import com.garlaria.question.question_teacher.v2ui.V2PersonInfoActivity;
import com.garlaria.question.question_teacher.v2ui.V2QuestionRecordActivity;
import com.garlaria.question.question_teacher.v3.GuiZeActivity;
import com.garlaria.question.question_teacher.v3.VideoWebViewActivity;
import com.ralvebex.connect.BleConnectActivity;

public class MineFragment extends Fragment {

    /**
     * Opens the personal info screen; the name and sex icon fields here and below are set each
     * time the fragment resumes.
     */
    private RelativeLayout rl1;//个人资料
    private RelativeLayout ll_1;
    private RelativeLayout ll_2;
    private RelativeLayout ll_3;
    private RelativeLayout ll_4;
    private RelativeLayout ll_5;
    private RelativeLayout ll_6;
    private ImageView img_sex;
    private ImageView iv_bottom;//头像
    private TextView tv_name;//头像下面
    private TextView tv_teacher_time;
    private TextView tv_state2;
    private RelativeLayout ll_0;//答疑

    private ImageView img_sex_v2;//个人中心 用户名 人性出图标
    private TextView tv_name_v2;//个人中心用户名
    private RelativeLayout ll_rotbotpen;//笔
    private RelativeLayout ll_class;//排班表
    private RelativeLayout ll_share_video;//视频教程
    private RelativeLayout ll_guize;//规则说明

    /**
     * Created in onCreateView, which the fragment lifecycle runs before onResume reads from it.
     */
    private Cookie mCookie;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Inflated without a parent, so the layout's root parameters are not applied against a
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.v2_fragment_mine_layout, null);
        mCookie=new Cookie(getActivity());
        initView(view);
        setViewListener();
        return view;
    }

    /**
     * Every key read here defaults to an empty string when it is absent. The same name and sex
     * icon are written to both the header views and the _v2 views, so the two always match.
     */
    @Override
    public void onResume() {
        String UserName = mCookie.getShare().getString("UserName", "");
        tv_name.setText(UserName);
        tv_name_v2.setText(UserName);
        String UserHead = mCookie.getShare().getString("UserHead", "");
        // With no stored UserHead, no image load starts and iv_bottom keeps whatever image it
        // already shows.
        if(!"".equals(UserHead)){
            GlideUtil.GlideDisPlayImage(getContext(),UserHead,iv_bottom);
        }

        String Sex = mCookie.getShare().getString("Sex", "");
        // Only the exact value "1" selects img_fensi_nan; any other value, including a missing
        // one, selects img_fensi_nv.
        if ("1".equals(Sex)) {
            img_sex.setImageResource(R.drawable.img_fensi_nan);
            img_sex_v2.setImageResource(R.drawable.img_fensi_nan);
        } else {
            img_sex.setImageResource(R.drawable.img_fensi_nv);
            img_sex_v2.setImageResource(R.drawable.img_fensi_nv);
        }
        // An absent SubjectName leaves tv_state2 showing an empty string.
        String SubjectName = mCookie.getShare().getString("SubjectName", "");
        tv_state2.setText(SubjectName);
        String TeacherAge = mCookie.getShare().getString("TeacherAge", "");
        // Both an empty value and the text "null" show 0年教龄. Otherwise the value is shown as
        // given, so "5" becomes 5年教龄.
        if (!"".equals(TeacherAge)&&!"null".equals(TeacherAge)) {
            tv_teacher_time.setText(TeacherAge+"年教龄");
        } else {
            tv_teacher_time.setText("0年教龄");
        }
        super.onResume();
    }

    /**
     * Looks up every row and label by id and casts each to its declared type. An id missing from
     * the layout leaves that field null, and the NullPointerException then surfaces in
     * setViewListener or onResume, not here.
     */
    public void initView(View view) {
        ll_guize= (RelativeLayout) view.findViewById(R.id.ll_guize);
        ll_share_video= (RelativeLayout) view.findViewById(R.id.ll_share_video);
        tv_teacher_time = (TextView) view.findViewById(R.id.tv_teacher_time);
        tv_state2 = (TextView) view.findViewById(R.id.tv_state2);
        img_sex = (ImageView) view.findViewById(R.id.img_sex);
        ll_1 = (RelativeLayout) view.findViewById(R.id.ll_1);
        ll_2 = (RelativeLayout) view.findViewById(R.id.ll_2);
        ll_3 = (RelativeLayout) view.findViewById(R.id.ll_3);
        ll_4 = (RelativeLayout) view.findViewById(R.id.ll_4);
        ll_5 = (RelativeLayout) view.findViewById(R.id.ll_5);
        ll_6 = (RelativeLayout) view.findViewById(R.id.ll_6);
        ll_rotbotpen= (RelativeLayout) view.findViewById(R.id.ll_rotbotpen);
        iv_bottom = (ImageView) view.findViewById(R.id.iv_bottom);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name_v2 = (TextView) view.findViewById(R.id.tv_name_v2);
        img_sex_v2 = (ImageView) view.findViewById(R.id.img_sex_v2);
        ll_0 = (RelativeLayout) view.findViewById(R.id.ll_0);
        rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
        ll_class= (RelativeLayout) view.findViewById(R.id.ll_class);
    }

    /**
     * Each row starts one activity with an explicit Intent built from the host activity. No extras
     * are added, so the target screens receive nothing from this fragment.
     */
    public void setViewListener(){
        rl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),V2PersonInfoActivity.class));
            }
        });
        ll_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),V2QuestionRecordActivity.class));
            }
        });
        ll_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        ll_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),V2AttionMineActivity.class));
            }
        });

        ll_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),V2Card2Activity.class));
            }
        });

        ll_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(getActivity(),MessageListActivity.class));
            }
        });

        ll_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),ShareActivity.class));
            }
        });

        ll_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),SettingActivity.class));
            }
        });
        ll_rotbotpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),BleConnectActivity.class));
            }
        });
        ll_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ArrayClassActivity.class));
            }
        });

        ll_share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), VideoWebViewActivity.class));
            }
        });
        ll_guize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), GuiZeActivity.class));
            }
        });

    }
}
