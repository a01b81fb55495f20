package com.garlaria.question.question_teacher.v3;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.common.view.MyGridView;
import com.common.view.MyListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.GetNewMsgService;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.MainWaitListAdapter;
import com.garlaria.question.question_teacher.entity.ListAccept;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.manage.MyListAcceptManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.MessageListActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.xlistview.XListView;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import java.util.ArrayList;

/*我的提问界面*/
public class V3QuestionFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * Selects the title layout. 2 shows the two-tab switcher and puts the stored "myQData1" text
     * on the right tab, 1 shows a single label from "myQData0", and any other value shows the
     * switcher with its texts unchanged.
     */
    public int myQuestionsize = 0;
    /**
     * List filter passed to MyListAcceptManager. The left tab sets 0 and the right tab sets 1, and
     * the empty-state text in setNull depends on it.
     */
    public int IsSchool = 0;
    @ViewInject(R.id.img_remind)
    private ImageView img_remind;
    @ViewInject(R.id.lv_x)
    private XListView lv_x;
    MainWaitListAdapter adapter;
    @ViewInject(R.id.left_click)
    private RelativeLayout left_click;
    @ViewInject(R.id.right_click)
    private RelativeLayout right_click;
    @ViewInject(R.id.right_red)
    private ImageView right_red;
    @ViewInject(R.id.lin_no_msg)
    private LinearLayout lin_no_msg;
    @ViewInject(R.id.tv_null)
    private TextView tv_null;
    @ViewInject(R.id.tv_click)
    private TextView tv_click;
    @ViewInject(R.id.ll_center_type)
    private LinearLayout ll_center_type;
    @ViewInject(R.id.tv_select)
    private TextView tv_select;
    @BindView(R.id.tv_right_click)
    TextView tvRightClick;
    @BindView(R.id.tv_left_click)
    TextView tvLeftClick;
    private Cookie mCookie = null;
    private Dialog mDialog = null;
    private IntentFilter intentFilter;
    private Receiver localReceiver;
    /**
     * Results reach this handler with a code: 1 means fresh items are in data, 2 means the fetch
     * returned null. Lists and views are only changed here, never in the worker task.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    Log.e("AAA", " case 1:");
                    closeDialog();
                    // The adapter was built on this same list object, so it must be refilled in
                    // place. Assigning a new list would leave the adapter showing stale rows.
                    mData.clear();
                    mData.addAll(data.Items);
                    adapter.notifyDataSetChanged();
                    if (mData.size() == 0) {
                        setVisable(false);
                    } else {
                        setVisable(true);
                    }
                    // Ends the pull-to-refresh indicator on both outcomes. Otherwise it would keep
                    // spinning after a failure.
                    onLoad();
                    break;
                // On failure the previously shown items stay as they are.
                case 2:

                    closeDialog();
                    onLoad();
                    break;
            }
        }


    };
    /**
     * Written by the worker task and read by the handler only after message 1 is sent.
     */
    ListAccept data;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    private ArrayList<MyFragmentDetail> mData;
    UpdataReceiver updataReceiver;
    Unbinder unbinder;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_question_v3, null);
        // Fills the @ViewInject fields. It must run before setTitleType and initData, which use
        // them.
        ViewUtils.inject(this,view);
        // Fills the @BindView fields and the onViewClicked wiring. The returned unbinder is
        // released in onDestroyView.
        unbinder= ButterKnife.bind(this,view);
        mCookie = new Cookie(getActivity());
        setTitleType();
        initData();
        showRequestDialog("获取更多信息...");
        getData(IsSchool);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mDataisPlay();
        showRequestDialog("获取更多信息...");
        getData(IsSchool);
    }

    /**
     * Clears the playing mark on every row. It is safe to call before initData, while mData is
     * still null.
     */
    public void mDataisPlay() {
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isPlay = false;
            }
        }
    }

    private void initData() {
        mData = new ArrayList<>();
        adapter = new MainWaitListAdapter(getActivity(), mData);
        img_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            }
        });
        lv_x.setAdapter(adapter);
        lv_x.setPullLoadEnable(false);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);
        // Shake for the reminder icon: 10 px to the left and back, 100 ms per leg.
        animation_result = new TranslateAnimation(0, -10, 0, 0);
        animation_result.setDuration(100);// 设置动画持续时间
        animation_result.setRepeatCount(3);// 设置重复次数
        animation_result.setInterpolator(new LinearInterpolator());//线性
        // This INFINITE count replaces the count of 3 set above, so the shake runs until
        // clearAnimation is called.
        animation_result.setRepeatCount(Animation.INFINITE);
        animation_result.setRepeatMode(Animation.REVERSE);
        // Registered on the activity and unregistered in onDestroyView. The broadcast carries a
        // "count" extra.
        intentFilter = new IntentFilter("updata.red");
        localReceiver = new Receiver();
        getActivity().registerReceiver(localReceiver, intentFilter);
        // From Android 8 (API 26), a service started while the app may be in the background must
        // go through startForegroundService. That service must then call startForeground soon
        // after.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            getActivity().startForegroundService(new Intent(getActivity(), GetNewMsgService.class));
        } else {
            getActivity().startService(new Intent(getActivity(), GetNewMsgService.class));
        }
        UpdataReceiverinit();
    }

    private void setTitleType() {
        if (myQuestionsize == 2) {
            ll_center_type.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
            Log.e("AAA", "tvRightClick =" + mCookie.getShare().getString("myQData1", ""));
            tvRightClick.setText(mCookie.getShare().getString("myQData1", ""));
        } else if (myQuestionsize == 1) {
            ll_center_type.setVisibility(View.GONE);
            tv_select.setVisibility(View.VISIBLE);
            tv_select.setText(mCookie.getShare().getString("myQData0", ""));

        } else {
            ll_center_type.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
        }
    }

    private TranslateAnimation animation_result = null;

    /**
     * A broadcast with action "updateMyFragment" reloads the list using the current filter.
     */
    class UpdataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateMyFragment")) {
                onRefresh();
            }
        }
    }

    /**
     * A "count" of "0" hides the red dot and stops the shake. Any other value, including an absent
     * count, shows the dot and starts the shake.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("0".equals(intent.getExtras().getString("count"))) {
                right_red.setVisibility(View.GONE);
                img_remind.clearAnimation();
                V2MainActivity.setRedVisable(false);
            } else {
                right_red.setVisibility(View.VISIBLE);
                img_remind.startAnimation(animation_result);
                V2MainActivity.setRedVisable(true);
            }
        }
    }

    /**
     * Leaves exactly one row marked as playing. i must be a valid index into mData.
     */
    public void click(int i) {
        for (int j = 0; j < mData.size(); j++) {
            mData.get(j).isPlay = false;
        }
        mData.get(i).isPlay = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses any earlier dialog first, so at most one request dialog is shown at a time.
     */
    public void showRequestDialog(String text) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), text);
        mDialog.show();
    }

    public void closeDialog() {
        // Exceptions from dismiss are swallowed, for example when the window is already gone.
        // mDialog keeps its reference.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * The parameter is captured when the task is created. A tab switch made after scheduling does
     * not change the filter of this request.
     */
    public void getData(final int IsSchool) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                ListAccept dataFromServer = new MyListAcceptManager(getActivity(), IsSchool).getDataFromServer(null);
                if (dataFromServer == null) {
                    handler.sendEmptyMessage(2);
                } else {
                    Log.e("AAA", "data");
                    data = dataFromServer;
                    handler.sendEmptyMessage(1);
                }
                // Reached on both outcomes, after the handler has been messaged.
                wipeRepeat.done();
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(IsSchool);
    }

    @Override
    public void onLoadMore() {

    }

    private void onLoad() {
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }

    public void onRefreshUpdate() {
        Log.e("AAA", "onRefresh");
        getData(IsSchool);
    }

    /**
     * Takes effect immediately, because the title layout is recomputed right away.
     */
    public void setTypeSize(int position) {
        myQuestionsize = position;
        setTitleType();
    }

    /**
     * Only the right-tab filter (non-zero) offers the link to the question library.
     */
    public void setNull() {
        if (IsSchool == 0) {
            tv_null.setText("目前暂无问题");
            tv_click.setVisibility(View.GONE);
        } else {
            tv_null.setText("目前暂无问题，请前往");
            tv_click.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the list. false shows the empty-state panel and refreshes its text.
     */
    public void setVisable(boolean isVisable) {
        if (isVisable) {
            lv_x.setVisibility(View.VISIBLE);
            lin_no_msg.setVisibility(View.GONE);
        } else {
            lv_x.setVisibility(View.GONE);
            lin_no_msg.setVisibility(View.VISIBLE);
            setNull();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the @BindView fields. The @ViewInject fields keep referring to the old
        // views.
        unbinder.unbind();
        if (updataReceiver != null) {
            getActivity().unregisterReceiver(localReceiver);
            getActivity().unregisterReceiver(updataReceiver);
            updataReceiver = null;
        }
    }

    private void UpdataReceiverinit() {
        updataReceiver = new UpdataReceiver();
        IntentFilter intentFilter_update = new IntentFilter();
        intentFilter_update.addAction("updateMyFragment");
        getActivity().registerReceiver(updataReceiver, intentFilter_update);
    }

    /**
     * Both receivers are registered together in initData, so the one null check covers both.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (updataReceiver != null) {
            getActivity().unregisterReceiver(localReceiver);
            getActivity().unregisterReceiver(updataReceiver);
        }
    }

    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.left_click)
    RelativeLayout leftClick;
    @BindView(R.id.right_click)
    RelativeLayout rightClick;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.rl_btn)
    RelativeLayout rlBtn;
    @BindView(R.id.img_remind)
    ImageView imgRemind;
    @BindView(R.id.right_red)
    ImageView rightRed;
    @BindView(R.id.ll_center_type)
    LinearLayout llCenterType;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.lv_x)
    XListView lvX;
    @BindView(R.id.img_no_msg)
    ImageView imgNoMsg;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.tv_click)
    TextView tvClick;
    @BindView(R.id.lin_no_msg)
    LinearLayout linNoMsg;
    @BindView(R.id.grade_list)
    MyListView gradeList;
    @BindView(R.id.subject_name)
    TextView subjectName;
    @BindView(R.id.subjct_grid)
    MyGridView subjctGrid;
    @BindView(R.id.btn_reset)
    LinearLayout btnReset;
    @BindView(R.id.btn_sure)
    LinearLayout btnSure;
    @BindView(R.id.content_choose)
    LinearLayout contentChoose;
    @BindView(R.id.tv_btn_num)
    TextView tvBtnNum;

    /**
     * Tapping the tab that is already active returns early without refetching. IsSchool is updated
     * before getData so the new request uses it. img_no_msg has no case here, so tapping it does
     * nothing.
     */
    @OnClick({R.id.left_click, R.id.right_click, R.id.tv_click, R.id.img_no_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_click:
                if (IsSchool == 0) {
                    return;
                }
                IsSchool = 0;
                showRequestDialog("获取更多信息...");
                getData(IsSchool);
                ll_center_type.setBackgroundResource(R.drawable.img_daytd_quanb);
                tvLeftClick.setTextColor(getResources().getColor(R.color.title_color));
                tvRightClick.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.right_click:
                if (IsSchool == 1) {
                    return;
                }
                IsSchool = 1;
                showRequestDialog("获取更多信息...");
                getData(IsSchool);
                ll_center_type.setBackgroundResource(R.drawable.img_daytd_benx);
                tvLeftClick.setTextColor(getResources().getColor(R.color.white));
                tvRightClick.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case R.id.tv_click:
                startActivity(new Intent(getActivity(), QuestionLibraryActivity.class));
                break;
        }
    }
}
