/*
 * Shows a paged list of questions with a filter panel for grade and subject, and lets a teacher
 * accept a question and go on to answer it. List pages are fetched on a worker by getData, and the
 * result is posted to the activity's handler, which fills mData and the XListView through
 * MyFragmentAdapter. Grades load first in onCreate; when they arrive, message 12 triggers the
 * subject request, using a period id read from shared preferences. Selecting items sets grade_key
 * and subject_key, and the confirm button reloads page 1 with them. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, reloads the list on the
 * "updateWaitListActivity" action.
 */
package com.garlaria.question.question_teacher.v3;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.CircleImageView;
import com.common.view.LinearLayoutByMy;
import com.common.view.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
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
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.ui.QuestionDetailsActivity;
import com.garlaria.question.question_teacher.ui.QuestionV2AnsweringActivity;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.ui.WaitListActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.util.xlistview.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the XListView listener so that a pull-down gesture calls onRefresh and a pull-up
 * gesture calls onLoadMore.
 */
public class QuestionLibraryActivity extends BaseActivity implements XListView.IXListViewListener {

    @ViewInject(R.id.subjct_grid)
    private GridView subjct_grid;
    @ViewInject(R.id.grade_list)
    private ListView grade_list;
    @ViewInject(R.id.btn_reset)
    private LinearLayout btn_reset;
    @ViewInject(R.id.btn_sure)
    private LinearLayout btn_sure;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.img_remind)
    private ImageView img_remind;
    @ViewInject(R.id.right_red)
    private ImageView right_red;
    @ViewInject(R.id.tv_select)
    private TextView tv_select;
    @ViewInject(R.id.lv_x)
    private XListView lv_x;
    @ViewInject(R.id.lin_no_msg)
    private LinearLayout lin_no_msg;
    @ViewInject(R.id.content_choose)
    private LinearLayout content_choose;
    @ViewInject(R.id.tv_btn_num)
    private TextView tv_btn_num;// 回答数量
    @ViewInject(R.id.img)
    private ImageView img;//右箭头
    @ViewInject(R.id.img_no_msg)
    private ImageView img_no_msg;//无数据显示


    /**
     * The same list instance is handed to the adapter, so changes made here followed by
     * notifyDataSetChanged show up in the list view.
     */
    private ArrayList<MyFragmentDetail> mData;

    MyFragmentAdapter adapter;
    /**
     * True while the filter panel is open; the title tap toggles it and the confirm button sets it
     * back to false.
     */
    boolean isShown = false;
    /**
     * The two keys are sent as request parameters by getData, and an empty key means no filter on
     * that field. The value strings are used only to build the title label.
     */
    private String grade_key = "";
    private String subject_key = "";
    private String grade_value = "";
    private String subject_value = "";
    /**
     * Reset to 1 by onRefresh and incremented by onLoadMore. A failed load-more decrements it, so
     * the next pull asks for the same page again.
     */
    public int Page = 1;//网络请求数据页数编号
    /**
     * Parsed as an int in setAcceptCount, which throws NumberFormatException if the server string
     * is not a whole number.
     */
    private String AcceptCount = "";
    Grade_Grid_Adapter grade_grid_adapter = null;
    SubjectGrid_Adapter subjectGrid_adapter = null;
    private Cookie mCookie = null;
    private TranslateAnimation animation_result = null;//动画
    /**
     * getData schedules its tasks on the first runner; getGrade and getSubject share the second.
     * Each task calls done() on its runner when it finishes.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();
    /**
     * Both are assigned on a worker thread before the matching handler message is sent, and are
     * read on the main thread. Each stays null until its request succeeds.
     */
    PeriodBase periodBase_entity = null;
    SubjectBase subjectBase_entity = null;


    /**
     * Runs on the thread that builds the activity. Message codes: 1 = a list page arrived, 2 = the
     * list request failed, 12 = grades arrived, 10 = subjects arrived. The failure codes 13 and 11
     * fall to default and are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    closeDialog();
                    // A refresh empties the list before adding, so it replaces the page; load-more
                    // appends. Kept as the server's string, and passed on to the details and
                    // answering screens.
                    if (isRefresh) {
                        mData.clear();
                    }
                    AcceptCount = ((MyFragmentEntry) msg.obj).AcceptCount;
                    mData.addAll(((MyFragmentEntry) msg.obj).Items);
                    // An empty result hides the list and shows the empty view. Its image fades
                    // from 1 to 0 alpha over 1000 ms, then reverses, repeating forever, so it
                    // pulses with a two-second cycle.
                    if (mData.size() > 0) {
                        lv_x.setVisibility(View.VISIBLE);
                        lin_no_msg.setVisibility(View.GONE);

                    } else {
                        lv_x.setVisibility(View.GONE);
                        lin_no_msg.setVisibility(View.VISIBLE);
                        AlphaAnimation alp = new AlphaAnimation(1, 0);
                        alp.setDuration(1000);//设置动画持续时间
                        alp.setInterpolator(new LinearInterpolator());
                        alp.setRepeatCount(Animation.INFINITE);
                        alp.setRepeatMode(Animation.REVERSE);
                        img_no_msg.setAnimation(alp);
                    }

                    adapter.notifyDataSetChanged();
                    // Stops the pull indicators for both refresh and load-more, whichever started
                    // this request.
                    onLoad();
                    break;
                case 2:
                    closeDialog();
                    // The page is rolled back only for a failed load-more. A failed refresh keeps
                    // Page at 1.
                    if (!isRefresh && Page > 1) {
                        Page--;
                    }
                    onLoad();
                    break;
                case 10://显示gridview
                    subjectGrid_adapter = new SubjectGrid_Adapter(QuestionLibraryActivity.this, subjectBase_entity.list);
                    subjct_grid.setAdapter(subjectGrid_adapter);
                    break;
                case 12:
                    // Subjects are requested only after grades arrive, so the two tasks on the
                    // shared second runner are scheduled one after the other. An absent preference
                    // sends "" as the period id.
                    grade_grid_adapter = new Grade_Grid_Adapter(QuestionLibraryActivity.this, periodBase_entity);
                    grade_list.setAdapter(grade_grid_adapter);
                    String PeriodId = mCookie.getShare().getString("Question_PeriodId", "");
                    getSubject(PeriodId);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_library);
        ViewUtils.inject(this);
        mCookie = new Cookie(QuestionLibraryActivity.this);
        // Turns on both pull directions and routes both gestures to this activity's onRefresh and
        // onLoadMore.
        lv_x.setPullLoadEnable(true);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);
        // Registered before any request starts, so a broadcast that comes during the first load
        // still triggers a refresh.
        UpdataReceiverinit();
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel rotates the arrow from 0 to 180 degrees about its centre;
                // closing rotates it back. setFillAfter keeps the end angle once the animation
                // stops.
                if (!isShown) {
                    content_choose.setVisibility(View.VISIBLE);
                    //旋转动画
                    RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    img.startAnimation(animation);
                    isShown = true;
                } else {
                    content_choose.setVisibility(View.GONE);
                    //旋转动画
                    RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    img.startAnimation(animation);
                    isShown = false;
                }
            }
        });

        subjct_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Single choice: every subject flag is cleared and then only the clicked one is
                // set, before the grid redraws. The grid has no items until message 10 installs
                // its adapter, so subjectBase_entity is already set when a click comes in.
                for (int i = 0; i < subjectBase_entity.list.size(); i++) {
                    subjectBase_entity.list.get(i).flag = false;
                }

                subjectBase_entity.list.get(position).flag = true;
                subjectGrid_adapter.notifyDataSetChanged();
                subject_key = subjectBase_entity.list.get(position).key;
                subject_value = subjectBase_entity.list.get(position).value;
            }
        });
        //清楚选项
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selection flags in every period group and every subject, then empties
                // all four key and value strings, so the next confirm loads unfiltered questions.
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
            public void onClick(View view) {
                // Picks the title label. With both keys empty it shows "全部问题" (all questions).
                // With only a grade it shows grade_value, with only a subject it shows
                // subject_value, and with both it shows "G-S" for a grade value G and a subject
                // value S. Every branch then reloads page 1 with the current keys and closes the
                // panel.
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
                    Log.e("AAA", "onClick mData.size() = " + mData.size());
                    onRefresh();
                    content_choose.setVisibility(View.GONE);
                    isShown = false;
                }
                //旋转动画
                RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setFillAfter(true);
                img.startAnimation(animation);
            }
        });

        // The grade request touches only periodBase_entity and handler messages 12 and 10, so it
        // can start before mData exists. getData is called only after mData and the adapter are
        // created, because message 1 writes into both.
        getGrade();
        mData = new ArrayList<>();
        adapter = new MyFragmentAdapter(mData, QuestionLibraryActivity.this, R.layout.item_main, false);
        lv_x.setAdapter(adapter);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuestionLibraryActivity.this, QuestionDetailsActivity.class);
                // The clicked position is reduced by one before indexing mData, so list row
                // positions sit one above data indices.
                intent.putExtra("mData", (Serializable) mData.get(position - 1));
                intent.putExtra("AcceptCount", AcceptCount);
                startActivity(intent);
            }
        });
        // The first load runs with isRefresh false and Page 1, so it appends to the still-empty
        // list.
        showRequestDialog("获取更多信息...");
        isRefresh = false;
        getData();
        AnimationUtils.loadAnimation(this, R.anim.rotate);

        // Tapping the empty view retries the current Page in append mode.
        lin_no_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRequestDialog("获取更多信息...");
                isRefresh = false;
                getData();
            }
        });
    }

    /**
     * One row per period group in periodBase_entity.list. Each row shows the group name and a
     * nested grid of that group's grades, and a tap in a nested grid is passed to getGradeKey with
     * the row index and the cell index.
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
            // Reuses the holder stored in a recycled row view, so the views are looked up only
            // when a row is first inflated.
            final ViewHoder hoder;
            if (convertView == null) {
                hoder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_grade_layout, null);
                hoder.grade_name = (TextView) convertView.findViewById(R.id.grade_name);
                hoder.myGridView = (MyGridView) convertView.findViewById(R.id.grade);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }
            hoder.grade_name.setText(periodBase_entity.list.get(position).name);
            // A new Grid_Adapter is made on each bind, so it reads the current selection flags.
            // The listener captures this row's position, which gives getGradeKey the outer index.
            hoder.myGridView.setAdapter(new Grid_Adapter(context, periodBase_entity.list.get(position).list));
            hoder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                        @Override
                                                        public void onItemClick(AdapterView<?> parent, View view, int position_child, long id) {
                                                            getGradeKey(position, position_child);
                                                        }
                                                    }

            );

            return convertView;
        }

        private class ViewHoder {
            private TextView grade_name;
            private MyGridView myGridView;
        }
    }

    /**
     * Keeps one grade selected across all groups: every flag in every group is cleared, then one
     * is set. For example, (1, 2) selects the third grade of the second group and stores its key
     * and value. The refresh rebinds the rows, which rebuilds the nested adapters with the new
     * flags.
     */
    public void getGradeKey(int position, int position_child) {

        for (int i = 0; i < periodBase_entity.list.size(); i++) {
            for (int j = 0; j < periodBase_entity.list.get(i).list.size(); j++) {
                periodBase_entity.list.get(i).list.get(j).flag = false;
            }
        }

        periodBase_entity.list.get(position).list.get(position_child).flag = true;
        grade_grid_adapter.notifyDataSetChanged();
        grade_key = periodBase_entity.list.get(position).list.get(position_child).key;
        grade_value = periodBase_entity.list.get(position).list.get(position_child).value;
    }

    /**
     * Page and both keys are read when the task runs on the worker, not when it is scheduled. A
     * non-null entry is posted as message 1 carrying the entry; a null entry is posted as message
     * 2.
     */
    public void getData() {


        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                MyFragmentEntry MyFragmentEntry = null;
                MyFragmentManager myFragmentManager = new MyFragmentManager(QuestionLibraryActivity.this, "" + Page, "" + grade_key, "" + subject_key);

                MyFragmentEntry = myFragmentManager.getDataFromServer(null);
                if (MyFragmentEntry != null) {
                    handler.obtainMessage(1, MyFragmentEntry).sendToTarget();
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });

    }

    /**
     * Adds one when isleft is true and subtracts one otherwise. For example, "5" becomes "6" or
     * "4", and the result is written to tv_btn_num.
     */
    public void setAcceptCount(Boolean isleft) {
        if (isleft) {
            AcceptCount = (Integer.parseInt(AcceptCount) + 1) + "";
        } else {
            AcceptCount = (Integer.parseInt(AcceptCount) - 1) + "";
        }
        tv_btn_num.setText(AcceptCount);
    }

    /**
     * On success it stores the grades and sends message 12. On failure it sends 13, which the
     * handler ignores, so subjects are not requested.
     */
    public void getGrade() {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                PeriodBase periodBase = new GetGradeManager(QuestionLibraryActivity.this).getDataFromServer(null);

                if (periodBase != null) {
                    periodBase_entity = periodBase;
                    handler.sendEmptyMessage(12);
                } else {

                    handler.sendEmptyMessage(13);
                }
                workerTaskWipeRepeat2.done();
            }
        }

        );
    }

    /**
     * The catch also calls done(), so the shared runner is released even when the request throws.
     * A null result sends 11, which the handler ignores.
     */
    public void getSubject(final String PeriodId) {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                try {
                    SubjectBase subjectBase = new GetSubjectManager(QuestionLibraryActivity.this, PeriodId).getDataFromServer(null);
                    if (subjectBase != null) {
                        subjectBase_entity = subjectBase;
                        handler.sendEmptyMessage(10);
                    } else {
                        handler.sendEmptyMessage(11);
                    }
                    workerTaskWipeRepeat2.done();
                } catch (Exception e) {
                    e.printStackTrace();
                    workerTaskWipeRepeat2.done();
                }
            }
        }

        );

    }

    /**
     * 停止刷新XListView
     */
    private void onLoad() {
        // Called from both list outcomes, messages 1 and 2. The refresh-time label is set to "刚刚"
        // ("just now").
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }

    /**
     * Set before each getData call and read by handler messages 1 and 2 to choose between
     * replacing and appending, and whether to roll back the page.
     */
    boolean isRefresh = false;

    @Override
    public void onRefresh() {
        isRefresh = true;
        showRequestDialog("获取更多信息...");
        Page = 1;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onLoadMore() {
        // Unlike refresh, no waiting dialog is shown here. The page number is raised before the
        // request, and message 2 lowers it again if the request fails.
        isRefresh = false;
        Page++;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        if (updataReceiver != null) {
            unregisterReceiver(updataReceiver);
        }
    }


    /**
     * Listens only for the "updateWaitListActivity" action, which the adapter's handler also
     * broadcasts when its isList flag is true.
     */
    private void UpdataReceiverinit() {
        updataReceiver = new UpdataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("updateWaitListActivity");
        registerReceiver(updataReceiver, filter);

    }

    UpdataReceiver updataReceiver;

    /**
     * Any matching broadcast reloads the list from page 1 through onRefresh.
     */
    class UpdataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateWaitListActivity")) {
                //刷新界面代码
                onRefresh();
            }
        }
    }

    /**
     * Binds each MyFragmentDetail to a row. It also runs the accept-and-answer flow with its own
     * worker runner, handler and waiting dialog, which are separate from the activity's.
     */
    public class MyFragmentAdapter extends CommonAdapter<MyFragmentDetail> {
        private Dialog mDialog = null;
        private Context context;
        String Qname;
        String Qid;
        /**
         * When true, message 1 broadcasts both refresh actions. This activity builds the adapter
         * with false.
         */
        private boolean isList = false;

        public MyFragmentAdapter(ArrayList<MyFragmentDetail> mDatas, Context context, int layoutId) {
            super(mDatas, context, layoutId);
            this.context = context;
            this.mDatas = mDatas;
        }

        public MyFragmentAdapter(ArrayList<MyFragmentDetail> mDatas, Context context, int layoutId, boolean isList) {
            super(mDatas, context, layoutId);
            this.context = context;
            this.mDatas = mDatas;
            this.isList = isList;
        }

        @Override
        public void convert(final ViewHolder helper, final MyFragmentDetail item, final int position) {
            helper.getView(R.id.line_buttom);//列表边缘线条
            LinearLayout ll_buttom = (LinearLayout) helper.getView(R.id.ll_buttom);//列表边缘布局-回答按钮父布局
            CircleImageView iv_head = (CircleImageView) helper.getView(R.id.iv_head);//头像
            TextView tv_name = (TextView) helper.getView(R.id.tv_name);//人名
            TextView tv_info = (TextView) helper.getView(R.id.tv_info);//问题
            ImageView iv_img = (ImageView) helper.getView(R.id.iv_img);//问题图片
            TextView tv_time1 = (TextView) helper.getView(R.id.tv_time1);//提问时间
            TextView tv_time2 = (TextView) helper.getView(R.id.tv_time2);//问题回答时间
            TextView tv_state1 = (TextView) helper.getView(R.id.tv_state1);//年级
            TextView tv_state2 = (TextView) helper.getView(R.id.tv_state2);//科目
            final ImageView img_answer = (ImageView) helper.getView(R.id.img_answer);//回答按钮
            ImageView card_img = (ImageView) helper.getView(R.id.card_img);//年级卡图片
            final LinearLayoutByMy voice_play = (LinearLayoutByMy) helper.getView(R.id.voice_play);//音频播放按钮

            //回答按钮可见性
            img_answer.setVisibility(View.VISIBLE);
            // The literal string "null" and an empty string are both treated as no value for the
            // avatar, audio and question image.
            if (!"null".equals(item.Head) && !"".equals(item.Head)) {
                GlideUtil.GlideDisPlayImage(context, item.Head, iv_head);
            }

            if (!"null".equals(item.Audios) && !"".equals(item.Audios)) {
                // Tapping the audio control first marks only this row as playing through cl, then
                // toggles playback. Rebinding a row whose isPlay is false stops its audio, so only
                // one row keeps playing.
                voice_play.setDataSource(item.Audios);
                voice_play.setTime(item.AudiosTime);
                voice_play.setVisibility(View.VISIBLE);
                voice_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cl(position);
                        voice_play.onClick();
                    }
                });
                if (!item.isPlay) {
                    voice_play.StopVoice();
                }
            } else {
                voice_play.setVisibility(View.GONE);
            }


            GlideUtil.GlideDisPlayImage(context, item.CardTypeImg, card_img);
            if (!"null".equals(item.Images) && !"".equals(item.Images)) {
                iv_img.setVisibility(View.VISIBLE);
                GlideUtil.GlideDisPlayImage(context, item.Images, iv_img);
            } else {
                iv_img.setVisibility(View.GONE);
            }


            iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(QuestionLibraryActivity.this, StudentInfoV2Activity.class);
                    intent.putExtra("sid", item.UserId);
                    startActivity(intent);
                }
            });
            tv_name.setText(item.UserName);
            tv_info.setText(item.Infos);
            tv_info.setMaxLines(2);
            tv_info.setEllipsize(TextUtils.TruncateAt.END);
            // A missing or "null" creation time shows as an empty string.
            if (item.CreateTime != null && !"null".equals(item.CreateTime)) {
                tv_time1.setText(item.CreateTime);
            } else {
                tv_time1.setText("");
            }


            // The answer-time view is hidden in this list; INVISIBLE keeps its space in the
            // layout.
            tv_time2.setVisibility(View.INVISIBLE);
            tv_state1.setText(item.GradeText);
            tv_state2.setText(item.SubjectText);


            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<String> data = new ArrayList<>();
                    Intent intent = new Intent(context, GallaryActivity.class);
                    // Drops everything from the first "?" onward, so "a.jpg?w=100" becomes
                    // "a.jpg". The gallery gets a one-item list and the network flag 1.
                    if (item.Images.contains("?")) {
                        int position_2 = item.Images.indexOf("?");
                        data.add(item.Images.substring(0, position_2));
                    } else {
                        data.add(item.Images);
                    }
                    intent.putExtra("img_data", (Serializable) data);
                    intent.putExtra("network", 1);
                    context.startActivity(intent);
                }
            });

            //当点击回答按钮的时候，先保存该题目，再跳转到该题目的回答界面
            img_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the row index, because handler cases 3 and 2 later read mData at
                    // current_click. The first step posts QuestionId and an isSchool value from
                    // preference "myQId1" (default 0) to SaveAccepted, with result code 3.
                    current_click = position;
                    showRequestDialog("获取更多信息...");
                    int isSchool = mCookie.getShare().getInt("myQId1", 0);
                    String[] NameString = {"QuestionId", "isSchool"};
                    String[] valueString = {item.Id, isSchool + ""};
                    loadData(RequestUrl.getUri(mCookie, "/Question/SaveAccepted"), NameString, valueString, false, 3);
                }
            });
        }

        /**
         * Clears isPlay on every item, sets it on the given row, then redraws, so that row is the
         * only one marked as playing.
         */
        public void cl(int position) {
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isPlay = false;
            }
            mData.get(position).isPlay = true;
            adapter.notifyDataSetChanged();
        }

        public void alertDialog2(String message) {
            // The positive button opens WaitListActivity. Both buttons cancel the dialog.
            DialogUtil dialog = new DialogUtil((Activity) context);
            dialog.setMessage(message);
            dialog.setPositiveButton("立即前往");
            dialog.setCancelButton("我再看看");
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {

                    Intent intent = new Intent(QuestionLibraryActivity.this, WaitListActivity.class);
                    startActivity(intent);

                    dialog.cancel();

                }

                @Override
                public void cancel(Dialog dialog) {

                    dialog.cancel();
                }
            });


            dialog.showDialog();

        }

        public void alertDialog(String message, final int type, final String id, final int position) {
            DialogUtil dialog = new DialogUtil((Activity) context);
            dialog.setMessage(message);
            dialog.setPositiveButton("确定");
            dialog.setCancelButton("取消");
            dialog.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {

                    // Type 1 posts to DeleteAccepted. Type 2 records the row in finalposition and
                    // posts to SaveAccepted. Both use isleft true, so success arrives as message
                    // 1. Any other type only closes the dialog.
                    if (type == 1) {
                        loadDataBase(RequestUrl.getUri(
                                mCookie, "/Question/DeleteAccepted"), "QuestionId", id, true);

                    } else if (type == 2) {
                        Log.e("AAA", "type == 2");
                        finalposition = position;
                        Log.e("AAA", "finalposition == " + finalposition);
                        loadDataBase(RequestUrl.getUri(
                                mCookie, "/Question/SaveAccepted"), "QuestionId", id, true);
                    }

                    dialog.cancel();

                }

                @Override
                public void cancel(Dialog dialog) {

                    dialog.cancel();
                }
            });


            dialog.showDialog();

        }

        /**
         * finalposition is the row index sent as extra "i" in the "updateMyFragment" broadcast.
         * baseEntry holds the last server reply; it is written on the worker and read by the
         * handler after the message arrives.
         */
        int finalposition;
        BaseEntry baseEntry;
        /**
         * Shared by loadDataBase and loadData, so both request kinds are scheduled on one runner.
         */
        WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

        /**
         * Sends one name and value pair. A null reply sends message 0; otherwise isleft picks
         * message 1 or 2.
         */
        public void loadDataBase(final String URI, final String strName, final String strValue, final boolean isleft) {
            wipeRepeat.scheduleWorkerTask(new WorkerTask() {
                @Override
                public void run() {
                    baseEntry = new BaseEntryManager(context, URI, strName, strValue).getDataFromServer(null);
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
         * Sends parallel name and value arrays. When isleft is false, the caller picks the success
         * code through i; the answer flow passes 3 and then 2.
         */
        public void loadData(final String URI, final String[] strName, final String[] strValue, final boolean isleft, int i) {
            final int handlerMessageNum = i;
            wipeRepeat.scheduleWorkerTask(new WorkerTask() {
                @Override
                public void run() {
                    baseEntry = new BaseEntryManager(context, URI, strName, strValue).getDataFromServer(null);
                    if (baseEntry != null) {
                        if (isleft) {

                            handler.sendEmptyMessage(1);
                            Log.e("AAA", "handler.sendEmptyMessage(1);");
                        } else {
                            handler.sendEmptyMessage(handlerMessageNum);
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
         * Message codes: 0 = no reply, 1 = accept or delete result, 2 = begin-answer result, 3 =
         * save-accepted result. ResultType 0 is treated as success.
         */
        Handler handler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);

                switch (msg.what) {
                    case 0:
                        closeDialog();
                        // A toast appears only if baseEntry is non-null when the message is
                        // handled.
                        if (baseEntry != null) {
                            Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 1:
                        closeDialog();
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                        Log.e("AAA", "baseEntry.Message ");
                        // In list mode both refresh actions are broadcast and the case ends early.
                        // Otherwise "updateMyFragment" is broadcast only when ResultType is 0.
                        if (isList) {
                            Intent intent2 = new Intent();
                            intent2.setAction("updateWaitListActivity");
                            context.sendBroadcast(intent2);
                            Intent intent = new Intent();
                            intent.setAction("updateMyFragment");
                            intent.putExtra("remove", true);
                            intent.putExtra("isAdd", true);
                            intent.putExtra("i", finalposition);
                            context.sendBroadcast(intent);
                            break;
                        } else if (baseEntry.ResultType == 0) {
                            Log.e("AAA", "baseEntry.ResultType == 0");
                            Intent intent = new Intent();
                            intent.setAction("updateMyFragment");
                            intent.putExtra("remove", true);
                            intent.putExtra("isAdd", true);

                            intent.putExtra("i", finalposition);
                            context.sendBroadcast(intent);
                        }
                        Log.e("AAA", "baseEntry.ResultType == *");

                        break;
                    case 2:
                        closeDialog();
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                        // On success it broadcasts "updateMyFragment", then opens the answering
                        // screen for the row saved in current_click, passing the same AcceptCount
                        // string this activity holds.
                        if (baseEntry.ResultType == 0) {
                            Intent intent = new Intent();
                            intent.setAction("updateMyFragment");
                            intent.putExtra("remove", true);
                            intent.putExtra("isAdd", true);

                            intent.putExtra("i", finalposition);
                            context.sendBroadcast(intent);
                            Intent intent1 = new Intent(context, QuestionV2AnsweringActivity.class);
                            intent1.putExtra("Id", mData.get(current_click).Id);
                            intent1.putExtra("name", mData.get(current_click).UserName);
                            intent1.putExtra("mData", (Serializable) mData.get(current_click));
                            intent1.putExtra("AcceptCount", AcceptCount);
                            context.startActivity(intent1);
                        }
                        break;
                    case 3:
                        // When SaveAccepted fails, the dialog closes, the server message is shown
                        // and the flow stops. On success a waiting dialog is shown again and
                        // BeginAnswerQuesion is called with result code 2. That completes the
                        // chain: tap, then 3, then 2, then the answering screen.
                        if (baseEntry.ResultType != 0) {
                            closeDialog();
                            Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                            break;
                        }
                        showRequestDialog("获取更多信息...");
                        int isSchool = mCookie.getShare().getInt("myQId1", 0);
                        String[] NameString = {"QuestionId", "isSchool"};
                        String[] valueString = {mData.get(current_click).Id, isSchool + ""};
                        loadData(RequestUrl.getUri(mCookie, "/Question/BeginAnswerQuesion"), NameString, valueString, false, 2);
                        break;
                    default:
                        break;
                }
            }
        };
        /**
         * Starts at 0 and is overwritten by each answer tap before any request that reads it.
         */
        private int current_click = 0;

        /**
         * 显示数据提交等待框
         *
         * @param msg 要显示的消息
         */
        public void showRequestDialog(String msg) {
            // Any dialog still held is dismissed and replaced, so this adapter keeps at most one
            // waiting dialog.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogFactory.creatRequestDialog(context, msg);
            mDialog.show();
        }

        /**
         * 关闭对话框
         */
        public void closeDialog() {
            // Dismisses only this adapter's mDialog, not one opened by the activity's own
            // showRequestDialog. Any exception from dismiss is printed and swallowed.
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
