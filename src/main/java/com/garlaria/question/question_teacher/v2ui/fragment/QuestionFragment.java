/*
 * Shows a teacher a paged, pull-to-refresh list of open questions to take, with a grade and
 * subject filter panel, a pending-answer counter and a new-message indicator. Server calls run as
 * WorkerTask jobs off the main thread. They report back through Handler messages or posted
 * Runnables, which then update mData, the counter and the list views on the main thread. The
 * filter panel loads grades first and subjects after them, and the chosen keys go into every later
 * list request. Taking a question goes through the inner adapter, which calls the server and then
 * broadcasts updateMyFragment so that UpdataReceiver drops the row and adjusts the counter.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.MessageListActivity;
import com.garlaria.question.question_teacher.ui.QuestionDetailsActivity;
import com.garlaria.question.question_teacher.ui.QuestionV2AnsweringActivity;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.ui.WaitListActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.util.xlistview.XListView;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own XListView listener, so onRefresh and onLoadMore serve both the list gestures and
 * the fragment's own code that needs to reload, such as the filter's Sure button and
 * UpdataReceiver.
 */
public class QuestionFragment extends Fragment implements XListView.IXListViewListener{

    ///  抢答界面  ///

    private Receiver localReceiver;
    /**
     * Matches only the "updata.red" action, so localReceiver receives only the new-message count
     * broadcasts.
     */
    private IntentFilter intentFilter;
    @ViewInject(R.id.img_remind)
    private ImageView img_remind;

    @ViewInject(R.id.tv_null)
    private TextView tv_null;

    @ViewInject(R.id.tv_click)
    private TextView tv_click;

    //抢答列表
    @ViewInject(R.id.lv_x)        // 抢答列表
    private XListView lv_x;
    @ViewInject(R.id.lin_no_msg)    // 无内容
    private LinearLayout lin_no_msg;
    @ViewInject(R.id.rl_btn)
    private RelativeLayout rl_btn;
    @ViewInject(R.id.img_no_msg)
    private ImageView img_no_msg;
    @ViewInject(R.id.right_red)
    private ImageView right_red;
    /**
     * Shows AcceptCount; it is set from handler message 1 and from setAcceptCount.
     */
    @ViewInject(R.id.tv_btn_num)
    private TextView tv_btn_num;
    /**
     * Serves two purposes: tapping it opens or closes the filter panel, and after Sure it shows
     * the chosen filter as its text.
     */
    @ViewInject(R.id.tv_select)
    private TextView tv_select;
    /**
     * Shown in place of tv_select unless myQuestionsize is 1; see setTitleType.
     */
    @ViewInject(R.id.ll_center_type)
    private LinearLayout ll_center_type;

    @BindView(R.id.tv_left_click)
    TextView tvLeftClick;
    @BindView(R.id.tv_right_click)
    TextView tvRightClick;


    Unbinder unbinder;

    //抢答列表数据源
    private ArrayList<MyFragmentDetail> mData;

     //筛选
    boolean isShown = false;

    /**
     * Arrow beside tv_select, turned 180 degrees while the filter panel is open and back when it
     * closes.
     */
    @ViewInject(R.id.img)
    private ImageView img;

    @ViewInject(R.id.btn_reset)
    private LinearLayout btn_reset;

    @ViewInject(R.id.btn_sure)
    private LinearLayout btn_sure;

    @ViewInject(R.id.grade_list)
    private ListView grade_list;

    @ViewInject(R.id.subjct_grid)
    private GridView subjct_grid;

    /**
     * The filter panel that holds grade_list, subjct_grid and the reset and sure buttons.
     */
    @ViewInject(R.id.content_choose)
    private LinearLayout content_choose;

    /**
     * An empty key means no filter on that dimension; getData sends both keys with every page
     * request.
     */
    private String  grade_key  = "";
    private String  subject_key  = "";

    /**
     * Display text for the chosen grade and subject, used only to build the tv_select label.
     */
    private String  grade_value  = "";
    private String  subject_value  = "";

    // 分页页码
    public  int Page = 1;
    /**
     * Count of pending questions as text from the server; handler message 1 and setAcceptCount
     * parse it with Integer.parseInt, so at those points it must hold a decimal integer.
     */
    private String AcceptCount ="";

    MyFragmentAdapter adapter;
    Grade_Grid_Adapter  grade_grid_adapter = null;
    SubjectGrid_Adapter   subjectGrid_adapter = null;

    // 获取cookie
    private Cookie mCookie = null;


    // 抖动动画
    private TranslateAnimation animation_result = null;

    //任务管理器
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Used by both getGrade and getSubject; getSubject is only scheduled from handler message 12,
     * so the subject request always follows a successful grade request.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat2= new WorkerTaskWipeRepeat();

    //科目管理器
    PeriodBase periodBase_entity = null;
    /**
     * Written on a worker thread before message 10 or 12 is sent, so the handler reads the loaded
     * value.
     */
    SubjectBase   subjectBase_entity  = null;

    /**
     * True for a pull-down refresh, which clears mData before adding the new page; false for
     * load-more or retry, which append and let a failed page request roll Page back.
     */
    boolean isRefresh = false;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's root layout params are not applied against
        // container.
        View view=LayoutInflater.from(getActivity()).inflate(R.layout.fragment_question_v3, null);
        ViewUtils.inject(this,view);

        intentFilter = new IntentFilter();
        intentFilter.addAction("updata.red");
        localReceiver = new Receiver() ;
        // Registered on the hosting activity rather than the fragment; onDestroy unregisters it
        // together with updataReceiver.
        getActivity().registerReceiver(localReceiver, intentFilter);
        // From API 26 the foreground start is used, since a plain startService from the background
        // can be refused there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().startForegroundService(new Intent(getActivity(), GetNewMsgService.class));
        } else {
            getActivity().startService(new Intent(getActivity(), GetNewMsgService.class));
        }
        //获取cookie
        mCookie = new Cookie(getActivity());
        //设置标题样式
        setTitleType();
        //更新小红点的提示动画
        animation_result = new TranslateAnimation(0, -10, 0, 0);
        // Moves the remind icon 10 pixels to the left and back, 100 ms per pass, to draw attention
        // to unread messages.
        animation_result.setDuration(100);
        animation_result.setRepeatCount(3);
        animation_result.setInterpolator(new LinearInterpolator());
        // This INFINITE count replaces the count of 3 set above, so with REVERSE the icon keeps
        // shaking until the Receiver clears the animation.
        animation_result.setRepeatCount(Animation.INFINITE);
        animation_result.setRepeatMode(Animation.REVERSE);

        // Turns on both gestures; their callbacks are onRefresh and onLoadMore below.
        lv_x.setPullLoadEnable(true);// 可用于加载更多
        lv_x.setPullRefreshEnable(true); //可用于下拉刷新
        lv_x.setXListViewListener(this);// 刷新与加载更多接口对象

        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown tracks whether the panel is open, and the arrow turns 0 to 180 on open
                // and 180 to 0 on close; setFillAfter keeps the arrow where the animation ends.
                if (!isShown) {
                    content_choose.setVisibility(View.VISIBLE);
                    RotateAnimation rotate = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setFillAfter(true);
                    img.startAnimation(rotate);
                    isShown = true;
                } else {
                    content_choose.setVisibility(View.GONE);
                    RotateAnimation rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setFillAfter(true);
                    img.startAnimation(rotate);
                    isShown = false;
                }

            }
        });

        // Single choice: every subject flag is cleared, then only the tapped one is set. The grid
        // only gets items once message 10 has set its adapter, so subjectBase_entity is loaded by
        // then.
        subjct_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < subjectBase_entity.list.size(); i++) {
                    subjectBase_entity.list.get(i).flag = false;
                }
                subjectBase_entity.list.get(position).flag = true;
                subjectGrid_adapter.notifyDataSetChanged();
                subject_key  = subjectBase_entity.list.get(position).key ;
                subject_value  = subjectBase_entity.list.get(position).value;
            }
        });

        // Only clears the highlighted choices and the four keys and values; the list is not
        // reloaded and the panel stays open until Sure is pressed.
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (periodBase_entity != null) {
                    for (int i = 0; i < periodBase_entity.list.size(); i++) {
                        for (int j = 0; j < periodBase_entity.list.get(i).list.size(); j++) {
                            periodBase_entity.list.get(i).list.get(j).flag = false;
                        }
                    }
                    grade_grid_adapter.notifyDataSetChanged();
                }

                if(subjectBase_entity !=null){
                    for (int i = 0; i < subjectBase_entity.list.size(); i++) {
                        subjectBase_entity.list.get(i).flag = false;
                    }
                }
                if (subjectGrid_adapter != null) {
                    subjectGrid_adapter.notifyDataSetChanged();
                }


                 subject_key  = "" ;
                 grade_key =  "" ;
                 grade_value ="" ;
                 subject_value = "";
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first two branches do the same thing; whenever neither grade nor subject is
                // chosen, the label falls back to all questions and the list reloads without
                // filters.
                if( subject_key ==null && grade_key ==null ){
                    tv_select.setText("全部问题");
                    onRefresh();
                    content_choose.setVisibility(View.GONE) ;
                    isShown = false;
                } else if( "".equals(subject_key) && "".equals(grade_key) ){
                    tv_select.setText("全部问题");
                    onRefresh();
                    content_choose.setVisibility(View.GONE) ;
                    isShown = false;
                }else{
                    // Builds the label from whatever is chosen, for example grade "A" and subject
                    // "B" give "A-B"; if only the grade is chosen the label is just "A", and if
                    // only the subject is chosen it is just "B".
                    tv_select.setText(grade_value + "-" + subject_value);
                    if ("".equals(subject_key)) {
                        tv_select.setText(grade_value);
                    } else if ("".equals(grade_key)) {
                        tv_select.setText(subject_value);
                    }

                    Log.e("AAA","onClick mData.size() = " + mData.size() );

                    // onRefresh resets Page to 1 and clears the list, so the filtered results
                    // replace the old ones and are not added after them.
                    onRefresh();
                    content_choose.setVisibility(View.GONE);
                    isShown = false;
                }

                // Runs in every branch because the panel is always closed by Sure, so the arrow
                // always turns back to 0.
                RotateAnimation rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotate.setFillAfter(true);
                img.startAnimation(rotate);

            }
        });

        // Starts the chain that fills the filter panel: grades, then message 12, then subjects,
        // then message 10.
        getGrade();

        //监听更新列表的的广播
        UpdataReceiverinit();

        // Must exist before getData runs and before the adapter is built, because the adapter
        // keeps this same list and handler message 1 reads its size.
        mData = new ArrayList<MyFragmentDetail>();
        adapter=new MyFragmentAdapter(mData,getActivity(),R.layout.item_main,false);

        lv_x.setAdapter(adapter);

        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(getActivity(), QuestionDetailsActivity.class);
                // Subtracts one because the list reports one leading row ahead of the data, so
                // position 1 maps to mData index 0.
                mIntent.putExtra("mData", mData.get(position-1));
                mIntent.putExtra("AcceptCount", AcceptCount );
                startActivity(mIntent);
            }
        });


        // The first load runs as an append with Page still 1, which on an empty list gives the
        // same result as a refresh.
        showRequestDialog("获取更多信息...");
        isRefresh= false ;
        getData();


        img_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            }
        });

        //监听落点问题的 UI

        Animation endShockAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        rl_btn.startAnimation(endShockAnim);

        //点击重新刷新
        lin_no_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRequestDialog("获取更多信息...");
                isRefresh= false ;
                getData();
            }
        });

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Created as a field without a Looper, so it is bound to the thread that builds the fragment.
     * Overriding dispatchMessage means super first runs any posted Runnable, and those arrive with
     * what 0 and land in default.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // 1 means a page loaded, 2 means a page failed, 12 means grades loaded and 10 means
            // subjects loaded. Messages 11 and 13 from failed subject or grade requests also fall
            // to default and change nothing on screen.
            switch (msg.what) {
                case 1:
                    closeDialog();

                    // An empty result hides the list and shows the tap-to-retry panel, whose image
                    // fades from full to none over 1 s and back, repeating until the view is
                    // replaced.
                    if(mData.size()>0){
                         lv_x.setVisibility(View.VISIBLE);
                         lin_no_msg.setVisibility(View.GONE);
                    }else{
                         lv_x.setVisibility(View.GONE);
                         lin_no_msg.setVisibility(View.VISIBLE);
                         Animation blinkanimation =  new AlphaAnimation(1, 0);
                         blinkanimation.setDuration(1000);
                         blinkanimation.setInterpolator(new LinearInterpolator());
                         blinkanimation.setRepeatCount(Animation.INFINITE);
                         blinkanimation.setRepeatMode(Animation.REVERSE);
                         img_no_msg.setAnimation(blinkanimation);
                    }

                    tv_btn_num.setText(AcceptCount);

                    // Both branches make the counter button visible, so it shows even when the
                    // count is zero.
                    if(Integer.parseInt(AcceptCount) > 0){
                        rl_btn.setVisibility(View.VISIBLE);
                    }else{
                        rl_btn.setVisibility(View.VISIBLE);
                    }

                    // Notifies after mData was changed, then ends whichever of refresh
                    // or load-more started the request.
                    adapter.notifyDataSetChanged();
                    // onLoad stops both the refresh and the load-more indicators, so it does not
                    // matter which gesture started the request.
                    onLoad();
                    break;
                case 2:
                    closeDialog();
                    // Undoes the increment made in onLoadMore so the same page is asked for again
                    // next time; for example, a failed load of page 3 sets Page back to 2, and the
                    // next load-more asks for 3 again. A failed refresh leaves Page at 1.
                    if (!isRefresh && Page > 1) {
                        Page--;
                    }
                    onLoad();
                    break;
                case 10:
                    // A new adapter is built on each message 10, so each successful getSubject
                    // replaces the grid contents.
                    subjectGrid_adapter = new SubjectGrid_Adapter(getActivity(), subjectBase_entity.list) ;
                    subjct_grid.setAdapter(subjectGrid_adapter);
                    break;
                case 12:
                    grade_grid_adapter = new Grade_Grid_Adapter(getActivity(),periodBase_entity) ;
                    grade_list.setAdapter(grade_grid_adapter);
                    // The subject list depends on a period id read from the shared preferences
                    // under "Question_PeriodId", with "" when none is stored.
                    String   PeriodId  = mCookie.getShare().getString("Question_PeriodId","") ;
                    getSubject(PeriodId);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Grade selection is single across all periods: every flag in every period's list is cleared,
     * then only the one at the period and grade indices passed in is set. Its key and value become
     * the grade filter for the next Sure.
     */
    public   void  getGradeKey(int  grade_position,int key_positon){

        for (int i = 0; i < periodBase_entity.list.size(); i++) {
            for (int j = 0; j < periodBase_entity.list.get(i).list.size(); j++) {
                periodBase_entity.list.get(i).list.get(j).flag = false;
            }
        }
        periodBase_entity.list.get(grade_position).list.get(key_positon).flag = true;
        grade_grid_adapter.notifyDataSetChanged();
        grade_key  = periodBase_entity.list.get(grade_position).list.get(key_positon).key ;
        grade_value = periodBase_entity.list.get(grade_position).list.get(key_positon).value;

    }

    /**
     * Runs on a worker thread and requests page Page with the current grade and subject keys.
     * Page, isRefresh and the keys are read when the task runs, so callers set them before
     * calling.
     */
    public   void  getData(){
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                MyFragmentEntry result = new MyFragmentManager(getActivity(), Page + "",
                        grade_key + "", subject_key + "").getDataFromServer(null);

                if (result != null) {
                    // The change to mData is posted to the main thread so that the adapter's list
                    // is only changed there; message 1 is then sent from that same Runnable, after
                    // the rows have been added.
                    handler.post(new Runnable() { public void run() {
                    if(isRefresh){
                        if(mData != null){
                            // 清空一次列表
                            mData.clear();
                        }
                    }
                    AcceptCount = result.AcceptCount ;

                    // An empty Items list adds nothing, but message 1 still runs, and it shows the
                    // empty panel if mData is still empty.
                    if (0 < result.Items.size()) {
                        mData.addAll(result.Items);
                    }

                    Log.e("AAA","run mData.size() = " + mData.size() );
                    handler.sendEmptyMessage(1);
                    }});
                } else {
                    // A null result means the request failed; message 2 closes the dialog, rolls
                    // back Page for load-more and stops the list indicators.
                    handler.sendEmptyMessage(2);
                }
                wipeRepeat.done();
            }
        });
    }


    /**
     * Adds or subtracts one from the text count and shows it again; for example "4" with isAdd
     * true becomes "5". The button stays visible either way.
     */
    public    void   setAcceptCount(Boolean isAdd){

        if(isAdd){
            AcceptCount  = (Integer.parseInt(AcceptCount) + 1) +"";
        }else{
            AcceptCount  = (Integer.parseInt(AcceptCount) - 1) + "";
        }

        if(Integer.parseInt(AcceptCount) > 0){
            rl_btn.setVisibility(View.VISIBLE);
        }else{
            rl_btn.setVisibility(View.VISIBLE);
        }

        tv_btn_num.setText(AcceptCount);
    }

    /**
     * Gets the grade periods on a worker thread; on success message 12 fills grade_list and then
     * calls getSubject.
     */
    public   void   getGrade(){
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                PeriodBase   result =  new GetGradeManager(getActivity()).getDataFromServer(null);

                if (result != null) {
                    periodBase_entity  = result ;
                    handler.sendEmptyMessage(12);
                } else {
                    handler.sendEmptyMessage(13);
                }
                workerTaskWipeRepeat2.done();
            }
        });
    }

    /**
     * Any exception from the request is only printed; the finally block still calls done() on the
     * shared task manager.
     */
    public  void  getSubject(final   String  PeriodId) {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                try {
                    SubjectBase  entity =   new GetSubjectManager(getActivity(), PeriodId).getDataFromServer(null);
                    if (entity != null) {
                        subjectBase_entity = entity ;
                        handler.sendEmptyMessage(10);
                    } else {
                        handler.sendEmptyMessage(11);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    workerTaskWipeRepeat2.done();
                }
            }
        });
    }

    private Dialog mDialog = null;

    /**
     * Keeps at most one fragment-level progress dialog: an earlier one is dismissed before the new
     * one is shown.
     */
    public void showRequestDialog(String message) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), message);
        mDialog.show();
    }

    /**
     * Dismiss errors are caught and printed, so closing does not throw from the handler.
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

    /**
     * Called on both success and failure; "刚刚" is the refresh time text shown in the list header.
     */
    private void onLoad() {
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        isRefresh= true ;
        showRequestDialog("获取更多信息...");
        // 先重置页码，后台任务会读取它
        Page =1;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
      }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Page is incremented before the request; handler message 2 decrements it again if that
        // page fails.
        isRefresh= false ;
        Page++;
        getData();
    }


    /**
     * Bound through the xUtils event annotation during ViewUtils.inject, and opens the wait list
     * screen.
     */
    @OnClick(R.id.iv_img)
    public void  item(View   v){
         startActivity(new Intent(getActivity(), WaitListActivity.class)) ;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made at the end of onCreateView.
        unbinder.unbind() ;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered only when updataReceiver was set, which
        // UpdataReceiverinit does during onCreateView.
        if(updataReceiver != null){
            getActivity().unregisterReceiver(localReceiver);
            getActivity().unregisterReceiver(updataReceiver);
        }

    }

    /**
     * One row per grade period: a name and a nested grid of that period's grades. A tap on a
     * nested grade calls getGradeKey with the period's row index and the grade's index.
     */
    public class Grade_Grid_Adapter extends BaseAdapter {
        private Context context;
        PeriodBase periodBase_entity ;
        public Grade_Grid_Adapter(Context  context,PeriodBase periodBase_entity){
            this.context = context ;
            this.periodBase_entity = periodBase_entity ;
        }
        @Override
        public int getCount() {
            return periodBase_entity.list.size();
        }

        @Override
        public Object getItem(int position) {
            return  periodBase_entity.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 使用ViewHalder优化GridView数据绑定
         */
        private class ViewHoder {
            private TextView grade_name;
            private MyGridView myGridView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHolder = null;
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

            // A new Grid_Adapter and listener are set on each bind, so a recycled row never keeps
            // the grades or the period index of another period.
            viewHolder.myGridView.setAdapter(new Grid_Adapter(context, periodBase_entity.list.get(position).list));
            viewHolder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int  key_position, long id) {
                    // position is the period row captured for this bind, and key_position is the
                    // grade's index within that period.
                    getGradeKey(position,key_position) ;
                }
            });

            return convertView;
        }
    }


    /**
     * Binds each question row and handles taking a question: it calls the server through its own
     * worker manager, handler and progress dialog, which are separate from the fragment's.
     */
    public class MyFragmentAdapter extends CommonAdapter<MyFragmentDetail>{

        /**
         * Id and user name of the last question whose answer button was tapped, passed to the
         * answering screen once the server accepts.
         */
        String   Qid ;
        String   Qname ;
        WorkerTaskWipeRepeat wipeRepeat= new WorkerTaskWipeRepeat();

        BaseEntry baseEntry;
        /**
         * This fragment builds it with false, so after SaveAccepted or DeleteAccepted it only
         * broadcasts updateMyFragment when ResultType is 0, and sends no wait list update.
         */
        private  boolean   isList = false ;
        private  int     current_click = 0;
        /**
         * Row index sent in the updateMyFragment broadcast so that UpdataReceiver removes that
         * row.
         */
        int finalposition ;
        public MyFragmentAdapter(ArrayList<MyFragmentDetail> mDatas,Context mContext, int layout){
            super(mDatas,mContext, layout);
            context=mContext;
            this.mDatas=mDatas;
        }

        public MyFragmentAdapter(ArrayList<MyFragmentDetail> mDatas,Context mContext, int layout,boolean  isList){
            super(mDatas,mContext, layout);
            context=mContext;
            this.mDatas=mDatas;
            this.isList = isList ;
        }

        @Override
        public void convert(ViewHolder holder,final MyFragmentDetail mDatas, final int  position) {
            holder.getView(R.id.line_buttom);
            LinearLayout  ll_buttom    = (LinearLayout)   holder.getView(R.id.ll_buttom);
            CircleImageView iv_head=(CircleImageView) holder.getView(R.id.iv_head);
            TextView tv_name=(TextView) holder.getView(R.id.tv_name);
            TextView tv_info=(TextView) holder.getView(R.id.tv_info);
            ImageView iv_img=(ImageView) holder.getView(R.id.iv_img);
            TextView tv_time1=(TextView) holder.getView(R.id.tv_time1);
            TextView tv_time2=(TextView) holder.getView(R.id.tv_time2);
            TextView tv_state1=(TextView)holder.getView(R.id.tv_state1);
            TextView tv_state2=(TextView)holder.getView(R.id.tv_state2);
            ImageView   img_answer =  (ImageView) holder.getView(R.id.img_answer);
            ImageView  card_img   =  (ImageView) holder.getView(R.id.card_img);

            final   LinearLayoutByMy layoutByMy  = (LinearLayoutByMy) holder.getView(R.id.voice_play);

            img_answer.setVisibility(View.VISIBLE); //接单子

            //头像
            if (!"null".equals(mDatas.Head) && !"".equals(mDatas.Head)) {
                GlideUtil.GlideDisPlayImage(context, mDatas.Head,iv_head);
            }

            // Loads the audio source and duration into the voice view; tapping it first marks this
            // row as the only playing one through cl, then toggles playback.
            if (!"null".equals(mDatas.Audios) && !"".equals(mDatas.Audios)) {
                layoutByMy.setDataSource(mDatas.Audios);
                layoutByMy.setTime(mDatas.AudiosTime);
                layoutByMy.setVisibility(View.GONE);
                layoutByMy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cl(position);
                        layoutByMy.onClick();
                    }
                });

                // Rows not marked as playing stop their voice on each rebind, which is how cl
                // stops every other row's audio.
                if(!mDatas.isPlay){
                    layoutByMy.StopVoice();
                }
            } else {
                layoutByMy.setVisibility(View.GONE);
            }


            GlideUtil.GlideDisPlayImageNoRound(context, mDatas.CardTypeImg,card_img);

            if (!"null".equals(mDatas.Images) && !"".equals(mDatas.Images)) {
                iv_img.setVisibility(View.VISIBLE);
                GlideUtil.GlideDisPlayImageAllScreen(context,
                        Utils.getScreenWidth(context),
                        Utils.getScreenHeight(context),
                        mDatas.Images, iv_img);
            }else{
                iv_img.setVisibility(View.GONE);
            }

           // Opens the student profile for this question's UserId.
           iv_head.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                 Intent  mIntent = new Intent(getActivity(),StudentInfoV2Activity.class) ;
                 mIntent.putExtra("sid",mDatas.UserId);
                 startActivity(mIntent);
               }
           });

            //姓名
            tv_name.setText(mDatas.UserName);

            //题目信息的描述
            tv_info.setText(mDatas.Infos);
            tv_info.setMaxLines(2);
            tv_info.setEllipsize(TextUtils.TruncateAt.END);

            // A null or literal "null" time shows as empty text.
            if(mDatas.CreateTime != null && !"null".equals(mDatas.CreateTime)){
                tv_time1.setText(mDatas.CreateTime);
            }else{
                tv_time1.setText("");
            }

            //抢答列表的加时情况
            tv_time2.setVisibility(View.INVISIBLE);

            //年级
            tv_state1.setText(mDatas.GradeText);
            // 学科
            tv_state2.setText(mDatas.SubjectText);

          //图片点击放大
            iv_img.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                   List<String> list = new ArrayList<String>();
                   Intent intent = new Intent(context,GallaryActivity.class);

                  String  strInfo=mDatas.Images;
                  // Drops any query string before passing the image to the gallery, for example
                  // "a.jpg?w=1" becomes "a.jpg".
                  if (strInfo.contains("?")){
                      int   index    = strInfo.indexOf("?");
                      list.add(strInfo.substring(0,index));
                  }else{
                      list.add(mDatas.Images);
                  }

                   intent.putExtra("img_data", (Serializable) list);
                   // The extra set to 1 tells GallaryActivity to load the image from the network.
                   intent.putExtra("network",1);  //从网络获取图片
                   context.startActivity(intent);
              }
          });


            //开始答题
            img_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Qid = mDatas.Id;
                    Qname = mDatas.UserName;
                    // Both indices are recorded before the request so that handler message 2 can
                    // remove this row and send its data to the answering screen.
                    current_click = finalposition = position;
                    showRequestDialog("获取更多信息...");
                    // isleft is false, so a non-null response goes to adapter handler message 2.
                    loadDataBase(RequestUrl.getUri(mCookie, "/Question/BeginAnswerQuesion"), "QuestionId", mDatas.Id, false);
                }
            });
        }


        /**
         * Marks only the given row as playing and rebinds all rows, so convert stops the audio of
         * every other row.
         */
        public void  cl(int  position){
            for (int i = 0; i < mData.size(); i++) {
                mData.get(i).isPlay = false;
            }
            mData.get(position).isPlay = true;
            adapter.notifyDataSetChanged();
        }

        /**
         * Asks whether to go to the wait list; the positive button opens WaitListActivity, and
         * both buttons close the dialog.
         */
        public   void   alertDialog2(String   message){
            DialogUtil   dialogUtil  =new DialogUtil((Activity) context) ;
            dialogUtil.setMessage(message);
            dialogUtil.setPositiveButton("立即前往");
            dialogUtil.setCancelButton("我再看看");
            dialogUtil.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {
                    Intent   mIntent  = new Intent(getActivity(), WaitListActivity.class) ;
                    startActivity(mIntent) ;
                    dialog.cancel();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }
            });
            dialogUtil.showDialog();
        }

        /**
         * 1 is the reply to SaveAccepted or DeleteAccepted, and 2 is the reply to
         * BeginAnswerQuesion. Each case shows the server message and then broadcasts
         * updateMyFragment so that the fragment's receiver removes row finalposition and adds one
         * to AcceptCount.
         */
        Handler handler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 0:
                        closeDialog();
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                        break;
                    case 1:

                        closeDialog();
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                        Log.e("AAA", "baseEntry.Message ");

                        // With isList set, WaitListActivity is also told to reload, and the row
                        // removal is sent whatever ResultType was.
                        if(isList ){
                            Intent  intent = new Intent() ;
                            intent.setAction("updateWaitListActivity");
                            context.sendBroadcast(intent);

                            Intent  nintent = new Intent() ;
                            nintent.setAction("updateMyFragment");
                            nintent.putExtra("remove",  true);
                            nintent.putExtra("isAdd",  true);
                            nintent.putExtra("i", finalposition);

                            context.sendBroadcast(nintent);

                        }else {

                            // Without isList, the row is removed only when the server reports
                            // ResultType 0.
                            if (baseEntry.ResultType == 0) {
                                Log.e("AAA", "baseEntry.ResultType == 0");
                                Intent intent = new Intent();
                                intent.setAction("updateMyFragment");
                                intent.putExtra("remove", true);
                                intent.putExtra("isAdd", true);
                                intent.putExtra("i", finalposition);
                                context.sendBroadcast(intent);
                            }

                            Log.e("AAA", "baseEntry.ResultType == *");
                        }


                        break;
                    case 2:
                        closeDialog();
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                        // Only ResultType 0 starts answering; any other result just shows the
                        // server message and leaves the row in the list.
                        if( baseEntry.ResultType ==0 ){

                            Intent  intent = new Intent() ;
                            intent.setAction("updateMyFragment");
                            intent.putExtra("remove",  true);
                            intent.putExtra("isAdd",  true);
                            intent.putExtra("i", finalposition);
                            context.sendBroadcast(intent);

                            Intent  mIntent =  new Intent(context, QuestionV2AnsweringActivity.class) ;
                            mIntent.putExtra("Id",Qid);
                            mIntent.putExtra("name",Qname);
                            // sendBroadcast returns before any receiver runs, so the row at
                            // current_click is still in mData when it is read here.
                            mIntent.putExtra("mData",mData.get(current_click)); //进入答题页面
                            mIntent.putExtra("AcceptCount",AcceptCount);
                            context.startActivity(mIntent);
                        }
                        break;
                    default:
                        break;
                }
            }
        };



        /**
         * type 1 deletes an accepted question, type 2 saves one and records position for removal,
         * and type 3 does nothing; both requests use isleft true, so their replies go to handler
         * message 1.
         */
        public  void   alertDialog(String   message,int   type,String  id, final   int  position){
            DialogUtil   dialogUtil  =new DialogUtil((Activity) context) ;
            dialogUtil.setMessage(message);
            dialogUtil.setPositiveButton("确定");
            dialogUtil.setCancelButton("取消");
            dialogUtil.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {
                    if(type == 1){
                        loadDataBase(RequestUrl.getUri(mCookie,"/Question/DeleteAccepted"),"QuestionId",id,true);
                    }else  if(type == 2){
                        Log.e("AAA","type == 2");
                        finalposition  = position ;
                        Log.e("AAA","finalposition == "+ finalposition);
                        loadDataBase(RequestUrl.getUri(mCookie, "/Question/SaveAccepted"), "QuestionId", id, true);
                    }else  if(type == 3){
                    }


                    dialog.cancel();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }
            });
            dialogUtil.showDialog();
        }

        /**
         * Sends strName=strValue to URI on a worker thread and stores the reply in baseEntry
         * before messaging the handler, which reads it on the main thread. isleft picks message 1
         * or 2, and a null reply gives message 0.
         */
        public void loadDataBase(final  String  URI,final  String  strName ,final  String  strValue,  final  boolean  isleft) {
            wipeRepeat.scheduleWorkerTask(new WorkerTask() {
                @Override
                public void run() {

                    baseEntry = new BaseEntryManager(context, URI, strName, strValue).getDataFromServer(null);
                    if (baseEntry != null) {
                        if (isleft) {
                            handler.sendEmptyMessage(1);
                            Log.e("AAA","handler.sendEmptyMessage(1);");
                        } else {
                            handler.sendEmptyMessage(2);
                            Log.e("AAA","handler.sendEmptyMessage(2);");
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    wipeRepeat.done();
                }
            });
        }


        /**
         * The adapter's own dialog, shown and dismissed apart from the fragment's mDialog.
         */
        private Dialog mDialog = null;
        private Context context;

        public void showRequestDialog(String message) {
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = DialogFactory.creatRequestDialog(context, message);
            mDialog.show();
        }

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

    //更新列表
    class UpdataReceiver extends BroadcastReceiver {

        /**
         * Handles the updateMyFragment broadcasts sent by the adapter and by other screens.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("updateMyFragment")) {
                if(intent.getBooleanExtra("remove", false)){
                    Log.e("AAA","remove = ture");
                    // -1 is the default when "i" is missing; any index outside mData is ignored,
                    // so a stale index cannot remove the wrong row or throw.
                    int  i  =intent.getIntExtra("i",-1);
                    if(i>=0 && i < mData.size()){
                        Log.e("AAA","mData.remove("+i+")");
                        mData.remove(i);
                        adapter.notifyDataSetChanged() ;
                        setAcceptCount(intent.getBooleanExtra("isAdd",false));    // 更新抢答问题
                    }
                }else{
                    // A broadcast without remove reloads the list from page 1 with the current
                    // filters.
                    onRefresh();
                }
            }
        }
    }

    UpdataReceiver     updataReceiver;
    /**
     * Registered on the activity and unregistered in onDestroy; the local filter here is separate
     * from the intentFilter field used for new-message counts.
     */
    private     void   UpdataReceiverinit(){
        updataReceiver = new UpdataReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updateMyFragment");
        getActivity().registerReceiver(updataReceiver, intentFilter);
    }

    private void  setTitleType(){
        // Only a size of exactly 1 shows the tv_select filter; 2, 0 and any other value show
        // ll_center_type.
        if(myQuestionsize == 2 ){  //就是两个类型
            ll_center_type.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
        }else  if(myQuestionsize == 1 ){
            ll_center_type.setVisibility(View.GONE);
            tv_select.setVisibility(View.VISIBLE);
        }else{
            ll_center_type.setVisibility(View.VISIBLE);
            tv_select.setVisibility(View.GONE);
        }
    }

    public  int   myQuestionsize =0 ;
    public  int   IsSchool =0 ;

    /**
     * Updates the type count and reapplies the header; it uses injected views, so it only works
     * after onCreateView has run.
     */
    public  void   setTypeSize(int   size){
        myQuestionsize = size;
        setTitleType();
    }

    /**
     * Reacts to the new-message count broadcast: a count of "0" hides the red dot, stops the shake
     * and clears the main screen's badge, and any other value shows them and starts the shake.
     */
    public class  Receiver  extends   BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("0".equals(intent.getExtras().getString("count"))){
                right_red.setVisibility(View.GONE);
                img_remind.clearAnimation();
                V2MainActivity.setRedVisable(false);
            }else{
                right_red.setVisibility(View.VISIBLE);
                img_remind.startAnimation(animation_result);
                V2MainActivity.setRedVisable(true);
            }
        }
    }

}
