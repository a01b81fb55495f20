/*
 * Loads paged question items from MyFragmentManager into mData and shows them through
 * MyFragmentAdapter in an XListView. Pulling down reloads page 1 and replaces the list, and
 * pulling up appends the next page. A filter panel, built from GetGradeManager and
 * GetSubjectManager data, sets grade_key and subject_key, which the next request sends. Background
 * tasks hand their results to handler, which updates the views by message code. Row actions go
 * through the adapter's loadDataBase, whose handler broadcasts updateMyFragment so that
 * UpdataReceiver drops the row and adjusts AcceptCount; a second receiver toggles the reminder red
 * dot.
 */
package com.garlaria.question.question_teacher.v2ui.fragment;

import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.CircleImageView;
import com.common.view.LinearLayoutByMy;
import com.common.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_teacher.GetNewMsgService;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.CommonAdapter;
import com.garlaria.question.question_teacher.adapter.Grid_Adapter;
import com.garlaria.question.question_teacher.adapter.SubjectGrid_Adapter;
import com.garlaria.question.question_teacher.adapter.ViewHolder;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.entity.MyFragmentEntry;
import com.garlaria.question.question_teacher.entity.PeriodBase;
import com.garlaria.question.question_teacher.entity.SubjectBase;
import com.garlaria.question.question_teacher.manage.BaseEntryManager;
import com.garlaria.question.question_teacher.manage.GetGradeManager;
import com.garlaria.question.question_teacher.manage.GetSubjectManager;
import com.garlaria.question.question_teacher.manage.MyFragmentManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.MessageListActivity;
import com.garlaria.question.question_teacher.ui.QuestionDetailsActivity;
import com.garlaria.question.question_teacher.ui.QuestionV2AnsweringActivity;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.ui.WaitListActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.util.xlistview.XListView;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionSaveFragment extends Fragment implements XListView.IXListViewListener {

    @ViewInject(R.id.img_no_msg)
    private ImageView imgNoMsg;
    @ViewInject(R.id.img_remind)
    private ImageView img_remind;
    @ViewInject(R.id.right_red)
    private ImageView right_red;
    /**
     * True while the filter panel content_choose is open; tv_select's click toggles it and
     * btn_sure sets it back to false.
     */
    boolean isShown = false;
    @ViewInject(R.id.lv_x)
    private XListView lv_x;


    /**
     * Filter keys sent with every getData request; an empty string means no filter on that side.
     * The two value fields hold the matching display text used for tv_select's title. getGradeKey
     * and the subject grid set them, and btn_reset clears all four to empty.
     */
    private String grade_key = "";
    private String subject_key = "";
    private String grade_value = "";
    private String subject_value = "";
    /**
     * Page number sent to the server: onRefresh sets it to 1 and onLoadMore adds one, e.g. 2
     * becomes 3; a failed load-more puts it back to 2.
     */
    public int Page = 1;
    @ViewInject(R.id.tv_btn_num)
    private TextView tv_btn_num;
    @ViewInject(R.id.tv_select)
    private TextView tv_select;
    @ViewInject(R.id.lin_no_msg)
    private LinearLayout lin_no_msg;
    @ViewInject(R.id.rl_btn)
    private RelativeLayout rl_btn;

    /**
     * Accepted-question count held as decimal text, replaced by each successful getData result and
     * moved by one in setAcceptCount. Handler case 1 and setAcceptCount parse it with
     * Integer.parseInt, so it must hold integer text by then.
     */
    private String AcceptCount = "";
    Grade_Grid_Adapter grade_grid_adapter = null;
    SubjectGrid_Adapter subjectGrid_adapter = null;

    MyFragmentAdapter adapter;
    private Cookie mCookie = null;
    private IntentFilter intentFilter;
    private Receiver localReceiver;

    UpdataReceiver updataReceiver;

    private TranslateAnimation animation_result = null;

    /**
     * wipeRepeat carries the question-list loads, and workerTaskWipeRepeat2 is shared by the grade
     * and subject loads; each scheduled task calls done() on its own instance at the end of run().
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();


    /**
     * Filter data written by the getGrade and getSubject tasks and read by the handler and the
     * click listeners; each stays null until its first successful load, which is why btn_reset
     * checks them.
     */
    PeriodBase periodBase_entity = null;
    SubjectBase subjectBase_entity = null;

    @ViewInject(R.id.grade_list)
    private ListView grade_list;

    @ViewInject(R.id.btn_sure)
    private LinearLayout btn_sure;

    @ViewInject(R.id.btn_reset)
    private LinearLayout btn_reset;

    @ViewInject(R.id.img)
    private ImageView img;

    @ViewInject(R.id.subjct_grid)
    private GridView subjct_grid;

    @ViewInject(R.id.content_choose)
    private LinearLayout content_choose;

    /**
     * Takes results from background tasks by message code: 1 means the list loaded, 2 the list
     * load failed, 10 subjects loaded and 12 grades loaded; any other code matches no case.
     * super.dispatchMessage also runs posted Runnables, which arrive with what 0 and so skip the
     * switch. Because getData posts its Runnable before sending its code, the data changes are
     * always applied before that code is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    closeDialog();
                    // An empty result swaps in lin_no_msg with an endlessly pulsing fade on its
                    // image; otherwise the list is shown and the empty view hidden.
                    if (mData.size() > 0) {
                        lv_x.setVisibility(View.VISIBLE);
                        lin_no_msg.setVisibility(View.GONE);
                    } else {
                        lv_x.setVisibility(View.GONE);
                        lin_no_msg.setVisibility(View.VISIBLE);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                        alphaAnimation.setDuration(1000);
                        alphaAnimation.setInterpolator(new LinearInterpolator());
                        alphaAnimation.setRepeatCount(Animation.INFINITE);//设置无限次数
                        alphaAnimation.setRepeatMode(Animation.REVERSE);
                        imgNoMsg.setAnimation(alphaAnimation);
                    }
                    // tv_btn_num mirrors AcceptCount, which getData's posted Runnable has just
                    // replaced.
                    tv_btn_num.setText(AcceptCount);


                    if (Integer.parseInt(AcceptCount) > 0) {
                        rl_btn.setVisibility(View.VISIBLE);
                    } else {
                        rl_btn.setVisibility(View.VISIBLE);
                    }

                    // mData has already been changed, so the adapter must be told
                    // before the list is shown again.
                    adapter.notifyDataSetChanged();
                    // Success and failure both end the pull indicators through onLoad, so the list
                    // can take the next pull.
                    onLoad();
                    break;
                case 2:
                    closeDialog();
                    onLoad();
                    break;
                case 10:
                    // The subject grid is rebuilt over subjectBase_entity.list, and each entry's
                    // flag holds its selection state.
                    subjectGrid_adapter = new SubjectGrid_Adapter(getActivity(), subjectBase_entity.list);
                    subjct_grid.setAdapter(subjectGrid_adapter);
                    break;
                case 12:
                    // The grade list is built only once the grades arrive, and the subjects are
                    // requested only then, for the period id saved under Question_PeriodId, or an
                    // empty id when none is saved.
                    grade_grid_adapter = new Grade_Grid_Adapter(getActivity(), periodBase_entity);
                    grade_list.setAdapter(grade_grid_adapter);
                    //对筛选条件进行初始化，默认请求科目筛选条件。
                    String id = mCookie.getShare().getString("Question_PeriodId", "");
                    getSubject(id);

                    break;
            }
        }
    };

    private Dialog mDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated without a parent, and ViewUtils.inject must run before any
        // @ViewInject field below is touched.
        View QuestonSaveView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_my, null);
        ViewUtils.inject(this, QuestonSaveView);


        //注册消息同步广播
        intentFilter = new IntentFilter("updata.red");
        // Receiver handles updata.red broadcasts that carry the unread count.
        localReceiver = new Receiver();
        getActivity().registerReceiver(localReceiver, intentFilter);
        // From Android O onward the message service is started with startForegroundService; older
        // versions use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(new Intent(getActivity(), GetNewMsgService.class));
        } else {
            getActivity().startService(new Intent(getActivity(), GetNewMsgService.class));
        }

        mCookie = new Cookie(getActivity());
        // Shake for img_remind: a 10-pixel leftward slide of 100 ms that repeats forever in
        // reverse, so the icon swings until Receiver clears it.
        animation_result = new TranslateAnimation(0, -10, 0, 0);
        animation_result.setDuration(100);
        animation_result.setRepeatCount(3);
        animation_result.setInterpolator(new LinearInterpolator());

        animation_result.setRepeatCount(Animation.INFINITE);  // 无限循环
        /// 反方向执行
        animation_result.setRepeatMode(Animation.REVERSE);

        lv_x.setPullLoadEnable(true);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens or closes the filter panel and turns the arrow img by 180 degrees;
                // fillAfter keeps the arrow in its end position between taps.
                if (!isShown) {
                    content_choose.setVisibility(View.VISIBLE);
                    RotateAnimation animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    img.startAnimation(animation);
                    isShown = true;
                } else {
                    content_choose.setVisibility(View.GONE);
                    RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    img.startAnimation(animation);
                    isShown = false;
                }
            }
        });

        subjct_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: every flag is cleared, the tapped subject is flagged, and its
                // key and value become the pending subject filter, which the next btn_sure
                // applies. subjectBase_entity is set whenever the grid has items, because case 10
                // builds the grid from it.
                for (int i = 0; i < subjectBase_entity.list.size(); i++) {
                    subjectBase_entity.list.get(i).flag = false;
                }
                subjectBase_entity.list.get(position).flag = true;
                subjectGrid_adapter.notifyDataSetChanged();
                subject_key = subjectBase_entity.list.get(position).key;
                subject_value = subjectBase_entity.list.get(position).value;

            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null guards cover taps made before grades or subjects have loaded. Reset
                // clears only the selection and the keys; the list is not reloaded until btn_sure
                // is pressed.
                if (periodBase_entity != null) {
                    for (int i = 0; i < periodBase_entity.list.size(); i++) {
                        for (int j = 0; j < periodBase_entity.list.get(i).list.size(); j++) {
                            periodBase_entity.list.get(i).list.get(j).flag = false;
                        }
                    }
                    grade_grid_adapter.notifyDataSetChanged();
                }

                if (subjectBase_entity != null) {
                    for (int i = 0; i < subjectBase_entity.list.size(); i++) {
                        subjectBase_entity.list.get(i).flag = false;
                    }
                }
                if (subjectGrid_adapter != null) {
                    subjectGrid_adapter.notifyDataSetChanged();
                }

                subject_key = "";
                grade_key = "";
                grade_value = "";
                subject_value = "";
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys that are both null or both empty mean no filter, and the title reads all
                // questions. Otherwise the title is grade-subject, or only the side that is set;
                // e.g. a grade_key with an empty subject_key shows grade_value alone. Every branch
                // reloads from page 1 with the current keys and closes the panel.
                if (subject_key == null && grade_key == null) {
                    tv_select.setText("全部问题");
                    onRefresh();
                    content_choose.setVisibility(View.GONE);
                    isShown = false;
                } else if ("".equals(subject_key) && "".equals(grade_key)) {
                    tv_select.setText("全部问题");
                    onRefresh();
                    content_choose.setVisibility(View.GONE);
                    isShown = false;
                } else {
                    tv_select.setText(grade_value + "-" + subject_value);
                    if ("".equals(subject_key)) {
                        tv_select.setText(grade_value);
                    } else if ("".equals(grade_key)) {
                        tv_select.setText(subject_value);
                    }

                    //当前mData 还是 改变之前
                    Log.e("AAA", "onClick mData.size() = " + mData.size());
                    onRefresh();
                    content_choose.setVisibility(View.GONE);
                    isShown = false;
                }

                // The arrow turns back whichever branch ran, to match the panel being closed.
                RotateAnimation animation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillAfter(true);
                img.startAnimation(animation);
            }
        });

        // Starts the filter chain: grades load first, and handler case 12 then requests the
        // subjects.
        getGrade();


        UpdataReceiverinit();


        // mData and adapter must exist before the getData call below, because its posted Runnable
        // and handler case 1 use both of them; the adapter's rows share this same list object.
        mData = new ArrayList<>();
        adapter = new MyFragmentAdapter(mData, getActivity(),
                R.layout.item_main, false);
        lv_x.setAdapter(adapter);


        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
                // One is subtracted from the clicked position before indexing mData, so list
                // positions are taken to be one ahead of mData indices. The item is passed as
                // Serializable together with the current AcceptCount.
                intent.putExtra("mData", (Serializable) mData.get(position - 1));
                intent.putExtra("AcceptCount", AcceptCount);
                startActivity(intent);
            }
        });

        showRequestDialog("获取更多信息...");

        // First load: with isRefresh false the results are appended to the still-empty mData, and
        // Page keeps its current value.
        isRefresh = false;
        getData();


        img_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            }
        });


        Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        rl_btn.startAnimation(rotate);


        // Tapping the empty view retries the current Page with isRefresh false and appends to
        // mData, which is empty whenever handler case 1 has shown this view.
        lin_no_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRequestDialog("获取更多信息...");
                isRefresh = false;
                getData();
            }
        });


        return QuestonSaveView;
    }


    /**
     * Marks one grade as the only selected grade across all periods and stores it as the pending
     * grade filter. position indexes the period in periodBase_entity.list and i the grade inside
     * it, so (1, 0) selects the first grade of the second period. It is called from
     * Grade_Grid_Adapter, which exists only after case 12, so periodBase_entity and
     * grade_grid_adapter are already set.
     */
    public void getGradeKey(int position, int i) {
        for (int j = 0; j < periodBase_entity.list.size(); j++) {
            for (int m = 0; m < periodBase_entity.list.get(j).list.size(); m++) {
                periodBase_entity.list.get(j).list.get(m).flag = false;
            }
        }
        periodBase_entity.list.get(position).list.get(i).flag = true;
        grade_grid_adapter.notifyDataSetChanged();

        grade_key = periodBase_entity.list.get(position).list.get(i).key;
        grade_value = periodBase_entity.list.get(position).list.get(i).value;
    }

    /**
     * Requests page Page with the current grade_key and subject_key. Callers set isRefresh and
     * Page before calling, as onRefresh and onLoadMore do. On success a Runnable clears mData only
     * when isRefresh is true, appends the returned items, copies AcceptCount and then sends
     * message 1; a null result leads to message 2.
     */
    public void getData() {

        wipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                MyFragmentManager taskManager = new MyFragmentManager(
                        getActivity(), Page + "", grade_key + "", subject_key + "");

                MyFragmentEntry result = taskManager.getDataFromServer(null);
                if (result != null) {
                    // mData and AcceptCount are changed inside the posted Runnable on the
                    // handler's thread, not in the task itself. Message 1 is sent from within that
                    // Runnable, so it is handled after these changes.
                    handler.post(new Runnable() { public void run() {
                     /*如果请求完成了，不是加载更多，就直接将之前的数据清除掉*/
                    if (isRefresh) {
                        if (mData != null) {
                            mData.clear();
                        }
                    }
                    // AcceptCount is taken from every successful response, whether the load was a
                    // refresh or a load-more.
                    AcceptCount = result.AcceptCount;
                    if (result.Items.size() > 0) {
                        mData.addAll(result.Items);
                    }
                    Log.e("AAA", "run mData.size() = " + mData.size());
                    handler.sendEmptyMessage(1);
                    }});
                } else {
                    handler.post(new Runnable() { public void run() {
                        // A failed load-more steps back so the same page is requested again.
                        if (!isRefresh && Page > 1) {
                            Page--;
                        }
                    }});
                    // This message is queued behind the Runnable above on the same handler, so the
                    // Page step-back is done by the time case 2 closes the dialog and stops the
                    // pull indicators.
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }

    //    更新接受问题数量
    public void setAcceptCount(Boolean Accepted) {

        // Moves the count by one: "5" with Accepted true becomes "6" and with false becomes "4".
        // Accepted is unboxed, so it must be non-null. UpdataReceiver calls this after removing a
        // row, passing its isAdd extra.
        if (Accepted) {
            AcceptCount = (Integer.parseInt(AcceptCount) + 1) + "";
        } else {
            AcceptCount = (Integer.parseInt(AcceptCount) - 1) + "";
        }
        if (Integer.parseInt(AcceptCount) > 0) {
            rl_btn.setVisibility(View.VISIBLE);
        } else {
            rl_btn.setVisibility(View.VISIBLE);
        }
        tv_btn_num.setText(AcceptCount);
    }


    //获取所有的年级
    public void getGrade() {
        // Loads the grade tree into periodBase_entity from a task. Message 12 then builds the
        // grade list and chains the subject request. On a null result the field keeps its earlier
        // value and message 13 is sent.
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                PeriodBase result = new GetGradeManager(
                        getActivity()).getDataFromServer(null);
                if (result != null) {
                    periodBase_entity = result;
                    // 加载UI

                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                workerTaskWipeRepeat2.done();
            }
        });
    }


    // 获取科目 GetSubject PeriodId == id
    public void getSubject(final String PeriodId) {
        // Loads the subjects for PeriodId into subjectBase_entity, sending 10 on success and 11 on
        // a null result; an exception from the request is caught and printed.
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                try {
                    SubjectBase result = new GetSubjectManager(getActivity(), PeriodId).getDataFromServer(null);
                    if (result != null) {
                        subjectBase_entity = result;

                        handler.sendEmptyMessage(10);
                    } else {

                        handler.sendEmptyMessage(11);
                    }
                    workerTaskWipeRepeat2.done();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /*
   * 显示请求等待框
   */
    public void showRequestDialog(String messageInfo) {
        // A dialog still open from an earlier request is dismissed first, so only one waiting
        // dialog exists at a time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), messageInfo);
        mDialog.show();// 显示dialog

    }

    /**
     * Dismisses the dialog only while it is showing, and leaves mDialog set; a failed dismissal is
     * printed, not thrown.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private ArrayList<MyFragmentDetail> mData;

    /**
     * Ends both pull indicators and stamps the refresh time text.
     */
    private void onLoad() {
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }


    /**
     * Set by the caller before getData: true makes a successful result replace mData, while false
     * appends it and lets a failure undo the Page increment.
     */
    boolean isRefresh = false;

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Pull-down and the filter confirm button both land here: reload from page 1 and replace
        // the list.
        isRefresh = true;
        showRequestDialog("获取更多信息...");
        Page = 1;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 上拉加载
    @Override
    public void onLoadMore() {
        // Moves to the next page before loading, e.g. from 1 to 2; the results are appended.
        isRefresh = false;
        Page++;
        getData();
    }

    /**
     * xUtils binds this method to rl_wait_answer clicks during the ViewUtils.inject call in
     * onCreateView.
     */
    @OnClick(R.id.rl_wait_answer)
    public void item(View view) {
        startActivity(new Intent(getActivity(),
                WaitListActivity.class));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are registered in onCreateView, and updataReceiver being set shows that
        // both registrations have run.
        if (updataReceiver != null) {
            getActivity().unregisterReceiver(localReceiver);
            getActivity().unregisterReceiver(updataReceiver);
        }
    }

    /**
     * Handles the updateMyFragment broadcasts sent by the adapter's handler. With remove true it
     * drops row i from mData and moves AcceptCount according to the isAdd extra; with remove false
     * it reloads from page 1.
     */
    class UpdataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateMyFragment")) {
                boolean remove = intent.getBooleanExtra("remove", false);
                if (remove) {
                    Log.e("AAA", "remove = ture");
                    int i = intent.getIntExtra("i", -1);

                    // i defaults to -1 when the extra is missing, and both -1 and i equal to
                    // mData.size() are ignored; with 3 rows, only 0, 1 or 2 removes anything.
                    if (i >= 0 && i != mData.size()) {
                        Log.e("AAA", "mData.remove(" + i + ")");
                        mData.remove(i);
                        adapter.notifyDataSetChanged();
                        setAcceptCount(intent.getBooleanExtra("isAdd", false));
                    }
                } else {
                    onRefresh();
                }
            }
        }
    }


    /**
     * 注册动态广播
     */
    private void UpdataReceiverinit() {
        // Registered on the hosting activity; onDestroy unregisters it together with
        // localReceiver.
        updataReceiver = new UpdataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateMyFragment");
        getActivity().registerReceiver(updataReceiver, intentFilter);
    }


    /**
     * 主页刷新时更新消息小红点
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // count arrives as text. Exactly "0" hides the red dot, stops the shake and clears the
            // main activity's dot; any other value, a missing count included, shows them.
            String isExist = intent.getExtras().getString("count");
            if ("0".equals(isExist)) {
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
     * 适配器
     */
    public class MyFragmentAdapter extends CommonAdapter<MyFragmentDetail> {

        /**
         * Last reply from loadDataBase, written by its task and read by the adapter's handler;
         * when the request returns null this field is null as well.
         */
        BaseEntry baseEntry;
        /**
         * False for the instance built in onCreateView; true selects the branch in handler case 1
         * that also notifies the wait list.
         */
        private boolean isList = false;
        /**
         * The adapter's own scheduler for loadDataBase, separate from the fragment field of the
         * same name.
         */
        WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
        /**
         * Row index of the last answer-button tap; handler case 2 uses it to pick the item passed
         * to the answering screen.
         */
        private int current_click = 0;
        private Context context;

        public MyFragmentAdapter(ArrayList<MyFragmentDetail> mDatas,
                                 Context context, int layoutId) {
            super(mDatas, context, layoutId);
            this.context = context;
            this.mDatas = mDatas;
        }

        public MyFragmentAdapter(ArrayList<MyFragmentDetail> mDatas,
                                 Context context, int layoutId, boolean isList) {
            super(mDatas, context, layoutId);
            this.context = context;
            this.mDatas = mDatas;
            this.isList = isList;
        }

        /**
         * Binds one question row; i is the row's index in mData and is captured by the voice and
         * answer listeners. Head, Audios and Images count as absent when empty or equal to the
         * text "null", so their views are only filled when real text is present.
         */
        @Override
        public void convert(ViewHolder helper, final MyFragmentDetail item, final int i) {
            View line_buttom1 = helper.getView(R.id.line_buttom);
            LinearLayout ll_buttom1 = helper.getView(R.id.ll_buttom);
            CircleImageView iv_head = helper.getView(R.id.iv_head);
            TextView tv_name = helper.getView(R.id.tv_name);          // 问题昵称  信息
            TextView tv_info = helper.getView(R.id.tv_info);
            ImageView iv_img = helper.getView(R.id.iv_img);          // 提问上传的图片
            TextView tv_time1 = helper.getView(R.id.tv_time1);            // 创建时间  花费时间
            TextView tv_time2 = helper.getView(R.id.tv_time2);
            TextView tv_state1 = helper.getView(R.id.tv_state1);        // 年级   学科
            TextView tv_state2 = helper.getView(R.id.tv_state2);
            ImageView img_answer = helper.getView(R.id.img_answer);
            img_answer.setVisibility(View.VISIBLE);
            final LinearLayoutByMy lin_playVoice = helper.getView(R.id.voice_play);
            ImageView card_img = helper.getView(R.id.card_img);

            if (!"null".equals(item.Head) && !"".equals(item.Head)) {
                String head = item.Head;
                GlideUtil.GlideDisPlayImage(QuestionSaveFragment.this.getContext(), head, iv_head);
            }


            // Voice rows: a tap first marks this row as the only playing row through cl, then
            // plays. Any row bound with isPlay false is stopped, so after cl's
            // notifyDataSetChanged every other row's voice stops.
            if (!"null".equals(item.Audios) && !"".equals(item.Audios)) {
                lin_playVoice.setDataSource(item.Audios);
                lin_playVoice.setTime(item.AudiosTime);

                lin_playVoice.setVisibility(View.VISIBLE);
                lin_playVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cl(i);
                        lin_playVoice.onClick();
                    }
                });
                if (item.isPlay == false) {
                    lin_playVoice.StopVoice();
                }
            } else {
                lin_playVoice.setVisibility(View.GONE);
            }
            GlideUtil.GlideDisPlayImage(QuestionSaveFragment.this.getContext(), item.CardTypeImg, card_img);
            if (!"null".equals(item.Images) && !"".equals(item.Images)) {
                iv_img.setVisibility(View.VISIBLE);
                GlideUtil.GlideDisPlayImage(QuestionSaveFragment.this.getContext(), item.Images, iv_img);
            } else {
                iv_img.setVisibility(View.GONE);
            }



            // A head tap opens the student profile, passing the row's UserId as sid.
            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), StudentInfoV2Activity.class);
                    intent.putExtra("sid", item.UserId);
                    startActivity(intent);
                }
            });

            tv_name.setText(item.UserName);
            tv_info.setText(item.Infos);
            tv_info.setMaxLines(2);
            tv_info.setEllipsize(TextUtils.TruncateAt.END);

            // A CreateTime that is null or the text "null" leaves the time blank.
            if (item.CreateTime != null && !"null".equals(item.CreateTime)) {
                tv_time1.setText(item.CreateTime);
            } else {
                tv_time1.setText("");
            }
            tv_time2.setVisibility(View.INVISIBLE);

            tv_state1.setText(item.GradeText);
            tv_state2.setText(item.SubjectText);


            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> img_data = new ArrayList<>();

                    Intent intent = new Intent(context, GallaryActivity.class);

                    // The query part is cut off before the gallery gets the image, e.g.
                    // "a.jpg?w=100" becomes "a.jpg"; the one-item list is passed as Serializable.
                    if (item.Images.contains("?")) {
                        int i = item.Images.indexOf("?");
                        img_data.add(item.Images.substring(0, i));
                    } else {
                        img_data.add(item.Images);
                    }

                    intent.putExtra("img_data", (Serializable) img_data);
                    intent.putExtra("network", 1);
                    context.startActivity(intent);
                }
            });


            // Answering calls BeginAnswerQuesion with isleft false, so success arrives as message
            // 2. Qid, Qname, current_click and finalposition are set first because that handler
            // reads them. showRequestDialog here resolves to the adapter's own method, which
            // shadows the fragment's.
            img_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Qid = item.Id;
                    Qname = item.UserName;
                    current_click = finalposition = i;
                    // 先请求接口，然后在回调中跳转到答题界面
                    showRequestDialog("获取更多信息...");
                    loadDataBase(RequestUrl.getUri(mCookie, "/Question/BeginAnswerQuesion"), "QuestionId", item.Id, false);
                }
            });
        }

        /**
         * Clears isPlay on every item of the fragment's mData, which is the same list the adapter
         * shows, and sets it on position only; the following rebind stops the voices in all other
         * rows.
         */
        public void cl(int position) {

            for (int j = 0; j < mData.size(); j++) {
                mData.get(j).isPlay = false;
            }
            mData.get(position).isPlay = true;
            adapter.notifyDataSetChanged();
        }

        /**
         * Two-button prompt whose positive button opens WaitListActivity; either button closes the
         * dialog.
         */
        public void alertDialog2(String title) {
            // 构建对话框
            DialogUtil builder = new DialogUtil(
                    (Activity) context);
            /* 设置Message要显示的内容 */
            builder.setMessage(title);

            builder.setPositiveButton("立即前往");
            builder.setCancelButton("我再看看");
            builder.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {
                    Intent intent = new Intent(getActivity(), WaitListActivity.class);
                    startActivity(intent);
                    dialog.cancel();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }
            });
            builder.showDialog();

        }

        /**
         * Index of the row to drop after a successful request: alertDialog type 2 and the answer button assign it.
         */
        int finalposition;

        /**
         * Confirm dialog for an accepted-question action: type 1 calls DeleteAccepted, type 2
         * records position in finalposition and calls SaveAccepted, and type 3 sends nothing. Both
         * requests pass isleft true, so success reaches handler case 1. The dialog closes after
         * the positive button whatever the type.
         */
        public void alertDialog(String title, final int type,
                                final String id, final int position) {
            // 构建对话框
            DialogUtil builder = new DialogUtil((Activity) context);
            /* 设置Message要显示的内容 */
            builder.setMessage(title);

            builder.setPositiveButton("确定");
            builder.setCancelButton("取消");
            builder.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {
                    if (type == 1) {
                        loadDataBase(RequestUrl.getUri(mCookie, "/Question/DeleteAccepted"),
                                "QuestionId", id, true);

                    } else if (type == 2) {
                        Log.e("AAA", "type == 2");
                        finalposition = position;
                        Log.e("AAA", "finalposition == " + finalposition);
                        loadDataBase(RequestUrl.getUri(mCookie, "/Question/SaveAccepted"), "QuestionId",
                                id, true);

                    } else if (type == 3) {

                    }
                    dialog.cancel();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }
            });
            builder.showDialog();
        }

        /**
         * Id and name of the question last tapped for answering, handed to
         * QuestionV2AnsweringActivity in handler case 2.
         */
        String Qid;
        String Qname;

        /**
         * Sends one name/value parameter to URI from a task and keeps the reply in baseEntry. A
         * reply leads to 1 when isleft is true and to 2 otherwise, and a null reply leads to 0.
         * The waiting dialog opened by the caller is closed in each of these cases.
         */
        public void loadDataBase(final String URI, final String strName, final String strValue, final boolean isleft) {

            wipeRepeat.scheduleWorkerTask(new WorkerTask() {

                @Override
                public void run() {
                    BaseEntryManager taskManager = new BaseEntryManager(
                            context, URI, strName, strValue);

                    baseEntry = taskManager.getDataFromServer(null);

                    if (baseEntry != null) {
                        if (isleft) {
                            handler.sendEmptyMessage(1);
                            Log.e("AAA", "handler.sendEmptyMessage(1);");
                        } else {
                            handler.sendEmptyMessage(2);
                            Log.e("AAA", "handler.sendEmptyMessage(2);");
                        }

                    } else {
                        handler.sendEmptyMessage(0);
                    }


                    wipeRepeat.done();
                }
            });
        }

        /**
         * Case 1 follows the alertDialog requests, case 2 the answer-button request, and case 0
         * any request with no reply. Every removal broadcast carries isAdd true, so UpdataReceiver
         * adds one to AcceptCount for each row it removes.
         */
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 1:

                        closeDialog();
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG)
                                .show();
                        Log.e("AAA", "baseEntry.Message ");
                        // For a list-mode adapter the wait list is told to update and the row is
                        // removed whatever ResultType is; otherwise only ResultType 0 removes it.
                        if (isList) {
                            Intent intent = new Intent();
                            intent.setAction("updateWaitListActivity");
                            //发送标准广播
                            context.sendBroadcast(intent);

                            // 通知主页Fragment刷新
                            Intent intent_updateMyFragment = new Intent();
                            intent_updateMyFragment.setAction("updateMyFragment");
                            intent_updateMyFragment.putExtra("remove", true);
                            intent_updateMyFragment.putExtra("isAdd", true);
                            intent_updateMyFragment.putExtra("i", finalposition);
                            context.sendBroadcast(intent_updateMyFragment);

                        } else {

                            if (baseEntry.ResultType == 0) {
                                Log.e("AAA", "baseEntry.ResultType == 0");
                                Intent intent_updateMyFragment = new Intent();
                                intent_updateMyFragment.setAction("updateMyFragment");
                                intent_updateMyFragment.putExtra("remove", true);
                                intent_updateMyFragment.putExtra("isAdd", true);
                                intent_updateMyFragment.putExtra("i", finalposition);
                                context.sendBroadcast(intent_updateMyFragment);
                            }
                            Log.e("AAA", "baseEntry.ResultType == *");

                        }
                        break;
                    // Closes the dialog; the toast shows only when baseEntry holds a reply.
                    case 0:
                        closeDialog();
                        if (baseEntry != null) {
                            Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG)
                                    .show();
                        }
                        break;
                    case 2:
                        closeDialog();
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG)
                                .show();
                        // sendBroadcast returns before any receiver runs, so
                        // mData.get(current_click) below still reads the row that the removal
                        // broadcast names.
                        if (baseEntry.ResultType == 0) {
                            Intent intent_updateMyFragment = new Intent();
                            intent_updateMyFragment.setAction("updateMyFragment");
                            intent_updateMyFragment.putExtra("remove", true);
                            intent_updateMyFragment.putExtra("isAdd", true);
                            intent_updateMyFragment.putExtra("i", finalposition);
                            context.sendBroadcast(intent_updateMyFragment);
                            Intent intent = new Intent(context, QuestionV2AnsweringActivity.class);
                            intent.putExtra("Id", Qid);
                            intent.putExtra("name", Qname);

                            intent.putExtra("mData", (Serializable) mData
                                    .get(current_click));
                            intent.putExtra("AcceptCount", AcceptCount);
                            context.startActivity(intent);
                        }
                        break;

                }
            }
        };
        // 开启等待
        private Dialog mDialog = null;

        /**
         * Same pattern as the fragment's method, but it uses the adapter's own mDialog built on
         * the adapter's context.
         */
        public void showRequestDialog(String messageInfo) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogFactory.creatRequestDialog(context, messageInfo);
            mDialog.show();// 显示dialog

        }

        /**
         * Dismisses only a showing dialog, and catches any failure from the dismissal.
         */
        public void closeDialog() {
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Shows one row per period: a title plus a grid of that period's grades, and a grid tap passes
     * the period index and grade index to getGradeKey. It keeps its own reference to the
     * PeriodBase given at construction, the same object that handler case 12 passed from
     * periodBase_entity.
     */
    public class Grade_Grid_Adapter extends BaseAdapter {
        private Context context;
        PeriodBase periodBase_entity;


        public Grade_Grid_Adapter(Context context, PeriodBase periodBase_entity) {
            this.context = context;
            this.periodBase_entity = periodBase_entity;
        }

        @Override
        public int getCount() {
            return periodBase_entity.list.size();
        }

        @Override
        public Object getItem(int position) {
            return periodBase_entity.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHolder;
            // Holder reuse: child views are found once per inflated row. The inner grid gets a new
            // Grid_Adapter on every bind, and its listener captures this bind's position.
            if (convertView == null) {
                viewHolder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_grade_layout, null);
                viewHolder.grade_name = (TextView) convertView.findViewById(R.id.grade_name);
                viewHolder.myGridView = (MyGridView) convertView.findViewById(R.id.grade);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHoder) convertView.getTag();
            }

            viewHolder.grade_name.setText(periodBase_entity.list.get(position).name);
            viewHolder.myGridView.setAdapter(new Grid_Adapter(context, periodBase_entity.list.get(position).list));
            viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    getGradeKey(position,i);
                }
            });

            return convertView;
        }

        private class ViewHoder {
            private TextView grade_name;
            private MyGridView myGridView;
        }
    }

}
