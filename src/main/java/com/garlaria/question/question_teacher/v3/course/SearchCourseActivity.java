/*
 * Lets the user search course listings by keyword, shows the results in a paged pull-to-refresh
 * list, and enrolls in or enters a course from a row. The search label, pull-to-refresh and
 * scrolling to the bottom all call find_Course. find_Course posts a multipart form to the server
 * on an OkHttp background thread and stores the parsed reply in the shared field course. It then
 * posts message 2, or 0 on failure, to handler, which updates the list on the main thread. The
 * fields Page, mCurrentCounter, isRefresh and number carry paging state between the request side
 * and the handler. enterCourse follows the same path with enterResult and message 3.
 */
package com.garlaria.question.question_teacher.v3.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.view.CircleImageView;
import com.github.jdsjlzx.interfaces.OnItemClickLitener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//搜索教学列表界面
public class SearchCourseActivity extends BaseActivity {
    private EditText edit_user_name;
    private LRecyclerView rcl_list_order;
    private Cookie cookie;
    private RelativeLayout lin_course;
    private Course course;//教学课程列表类
    private See enterResult;
    private TextView tv_cancle;
    /**
     * Holds the last searched text, so that refresh and load-more repeat the same query rather
     * than the current box contents.
     */
    private String key="";//检索
    /**
     * Nothing in this class assigns the filters from here down, so they stay empty and find_Course
     * leaves them out of the form.
     */
    private String BeginTime="";//开始时间
    private String EndTime="";//结束时间
    private String SubjectId="";//	分科ID
    private String States="";//状态（1未开始，2进行中，3已结束）
    private String IsEnter="";//是否已报名(0未报名，1已报名)
    private String DayTime="";//日期
    private String IsToDay="";//	是否是今天（1 是）
    private String IsNearDay="";//是否近期（1 是）

    /**
     * Retry listener given to the error footer. It can simply add one to Page because the failure
     * path has already taken one away.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerViewStateUtils.setFooterViewState(SearchCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
            Page = Page + 1;
            find_Course(Page,key,BeginTime ,EndTime ,SubjectId , States, IsEnter,  DayTime,  IsToDay,  IsNearDay);
        }
    };
    /**
     * The same list instance is handed to the adapter in intRecyleView, so rows come from this
     * list through the adapter's own storage.
     */
    List<Course.AppendDataBean.ItemsBean> dataList=null;
    /**
     * Set by pull-to-refresh so that the handler clears the old rows only when the new first page
     * arrives, and ends the refresh spinner instead of resetting the footer.
     */
    private boolean isRefresh = false;
    /**
     * Passed to the footer helper on each state change and recalculated by the handler as Total /
     * TotalPage.
     */
    private int number = 0;
    /**
     * Raised before a load-more request, lowered again if that request fails, and overwritten with
     * the page number the server reports on success.
     */
    private int Page = 1;//当前页
    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Count of rows now in the adapter. onBottom compares it with the server's total to decide
     * whether another page exists.
     */
    private int mCurrentCounter = 0;
    /**
     * Row whose enroll button was tapped last; the handler marks that row as joined when the
     * enroll reply succeeds.
     */
    private int clickedPosition = 0;
    ArrayList<String> arrayList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        // Supplies the shared preferences that hold UserId, and is passed to HostUrlUtil to build
        // the server address.
        cookie = Cookie.getInstance(SearchCourseActivity.this);
        edit_user_name=(EditText)findViewById(R.id.edit_user_name);
        rcl_list_order=(LRecyclerView)findViewById(R.id.rcl_list_order);
        tv_cancle=(TextView)findViewById(R.id.tv_cancle);
        lin_course=(RelativeLayout)findViewById(R.id.lin_course);

        // Must run before the search listener below can fire, because that listener calls
        // mDataAdapter.clear().
        intRecyleView();





        edit_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The label doubles as the mode switch: the click handler below compares its text,
                // so any text here turns the button into search and an empty box turns it into
                // close.
                if (s.length() > 0) {
                    tv_cancle.setText("搜索");
                }else{
                    tv_cancle.setText("取消");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the label text itself, so changing the label strings means changing
                // them here and in onTextChanged together. The handler sets the label back to
                // cancel once results arrive.
                if("搜索".equals(tv_cancle.getText().toString())){
                    // A new search empties the list and restarts at page 1 without setting
                    // isRefresh, so the handler appends the first page to the already cleared
                    // list.
                    mDataAdapter.clear();
                    mCurrentCounter = 0;
                    Page = 1;
                    key = edit_user_name.getText().toString();
                    find_Course(Page,edit_user_name.getText().toString(),BeginTime ,EndTime ,SubjectId , States, IsEnter,  DayTime,  IsToDay,  IsNearDay);
                }else{
                    finish();
                }
            }
        });
    }

    /**
     * Wraps ClassCourseAdapter in LRecyclerViewAdapter, which adds the refresh header and loading
     * footer around the rows.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(SearchCourseActivity.this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        rcl_list_order.setAdapter(mLRecyclerViewAdapter);
        rcl_list_order.setLayoutManager(new LinearLayoutManager(this));//线性布局
        rcl_list_order.setRefreshProgressStyle(22);//刷新样式
        rcl_list_order.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rcl_list_order.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onRefresh() {
                // Resets the footer first so that an earlier end or error state does not block
                // load-more after the refresh. Rows are not cleared here, so they stay visible
                // until the reply arrives.
                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                find_Course(Page,key,BeginTime ,EndTime ,SubjectId , States, IsEnter,  DayTime,  IsToDay,  IsNearDay);
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onBottom() {
                // Skips the call while a page is already loading, so repeated bottom events do not
                // request the same page twice.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list_order);

                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // No reply has been parsed yet, so there is no total to compare against.
                if (course == null) {
                    return;
                }

                // Example: Total 25 with 10 rows loaded requests page 2, and 20 rows loaded
                // requests page 3. Once 25 rows are in, the footer shows the end state.
                if (mCurrentCounter < course.getAppendData().getTotal()) {
                    // loading more
                    RecyclerViewStateUtils.setFooterViewState(SearchCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
                    Page = Page + 1;
                    find_Course(Page,key,BeginTime ,EndTime ,SubjectId , States, IsEnter,  DayTime,  IsToDay,  IsNearDay);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(SearchCourseActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }
        });

        // These are left empty; rows take their taps through the listeners set in
        // onBindViewHolder.
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {//增加点击事件

            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    //获取课程列表
    private void find_Course(final int page,String key,String BeginTime ,String EndTime ,String SubjectId , String States, String IsEnter, String DayTime, String IsToDay,String IsNearDay) {
        // The parameters shadow the fields of the same name, so callers decide what is sent. Each
        // call also shows a progress dialog that the handler closes for every outcome.
        showRequestDialog("加载更多信息..");
        // The same timestamp is sent as a field and used to build tk, so both must come from this
        // one value.
        final long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        // Falls back to an empty uid when no UserId is stored; the request is still sent.
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", uid);
        builder.addFormDataPart("timestamp", "" + timestamp);
        builder.addFormDataPart("_curPage", "" +page);
        // Each filter goes into the form only when it is not the empty string. A null value would
        // pass this test and be sent as the text null.
        if(!"".equals(key)){
            builder.addFormDataPart("key", ""+key);//检索
        }
        if(!"".equals(BeginTime)){
            builder.addFormDataPart("BeginTime", ""+BeginTime);//开始时间
        }
        if(!"".equals(EndTime)){
            builder.addFormDataPart("EndTime", ""+EndTime);//结束时间
        }
        if(!"".equals(SubjectId)){
            builder.addFormDataPart("SubjectId", ""+SubjectId);//分科ID
        }
        if(!"".equals(States)){
            builder.addFormDataPart("States", ""+States);
        }
        if(!"".equals(IsEnter)){
            builder.addFormDataPart("IsEnter", ""+IsEnter);
        }
        if(!"".equals(DayTime)){
            builder.addFormDataPart("DayTime", ""+DayTime);
        }
        if(!"".equals(IsToDay)){
            builder.addFormDataPart("IsToDay", ""+IsToDay);
        }
        if(!"".equals(IsNearDay)){
            builder.addFormDataPart("IsNearDay", ""+IsNearDay);
        }
        Log.e("LoginActivity", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetListForAndroid?uid="+uid+"&timestamp="+timestamp);
        // tk is the value Question_MD5.MD5Encode returns for uid followed by timestamp, matching
        // the two plain fields above.
        builder.addFormDataPart("tk",Question_MD5.MD5Encode(uid+timestamp));
        MultipartBody requestBody=builder.build();
        Request.Builder builder1=new Request.Builder();
        Request request=builder1.url(HostUrlUtil.getInstance().getUrl(cookie)+"/Teacher/FDWCourse/GetListForAndroid").post(requestBody).build();
        Call call = okHttpClient.newCall(request);
        // The callbacks run off the main thread, so they only store the parsed object and signal
        // the handler: 0 for failure and 2 for a list reply.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any reply that fastjson cannot parse falls into the catch block and is reported
                // as message 0, the same as a network failure.
                String result = response.body().string();
                Log.e("TAG","执行333"+result);
                try {
                    // Written from the background thread and then read by the handler and by
                    // onBottom. A newer reply replaces the older one before it is handled.
                    course = JSON.parseObject(result, Course.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    //进入课堂
    private void enterCourse(String MeetId,int position){//进入课堂
        // Stored before the request so that the handler knows which row to mark joined; it is
        // reported as message 3.
        clickedPosition = position;
        showRequestDialog("正在报名课程...");
        final long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        // CourseId carries the row's course id as text; tk is built the same way as in
        // find_Course.
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", "" + timestamp)
                .addFormDataPart("CourseId", ""+MeetId)
                .addFormDataPart("tk",Question_MD5.MD5Encode(uid+timestamp))
                .build();
        //创建请求
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie)+"/Teacher/FDWCourse/GoForAndroid")
                .post(multipartBody)//传递请求体
                .build();
        Log.e("LoginActivity", HostUrlUtil.getInstance().getUrl(cookie)+"/Teacher/FDWCourse/GoForAndroid?uid="+uid+"&timestamp="+timestamp+"&CourseId="+MeetId);

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.e("LoginActivity", "error" + result);
                try {
                    // Kept in a field for the handler; a parse failure is sent as message 0
                    // instead.
                    enterResult = JSON.parseObject(result, See.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Builds the JSON for joining a live class from the enroll reply. ClassId is parsed as an int,
     * so a null or non-numeric ClassId throws NumberFormatException. UserId is always sent as 0.
     */
    public String joinClass(See enterResult) {//直播进课堂需要参数
        JoinClassBean joinClassBean = new JoinClassBean();
        joinClassBean.setClassId(Integer.parseInt(enterResult.getAppendData().getClassId()));
        joinClassBean.setUserRole(enterResult.getAppendData().getUserRole());
        joinClassBean.setPortal(enterResult.getAppendData().getPortal());
        joinClassBean.setUserId(0);
        joinClassBean.setUserName(enterResult.getAppendData().getUserName());
        return new Gson().toJson(joinClassBean);
    }

    //列表数据
    public class ClassCourseAdapter extends ListBaseAdapter<Course.AppendDataBean.ItemsBean> {

        private LayoutInflater mLayoutInflater;

        /**
         * An inner class, so that its row listeners can call enterCourse and startActivity on the
         * enclosing activity.
         */
        public ClassCourseAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_zhibo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // position is final and captured by both listeners below, which read mDataList again
            // at click time.
            Course.AppendDataBean.ItemsBean appendDataBean = mDataList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            GlideUtil.GlideDisPlayImage(SearchCourseActivity.this, appendDataBean.getTeacherHead(), viewHolder.img_zhibo);
            // IsJoin 0 shows the enroll image; any other value shows the joined image.
            if (appendDataBean.getIsJoin() == 0) {//未报名
                viewHolder.img_see.setImageResource(R.drawable.img_fax_bm);
            }else{//已报名
                viewHolder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            // The subject tag is hidden only for an empty string; a null name leaves it visible
            // with no text.
            if("".equals(appendDataBean.getSubjectName())){
                viewHolder.tv_zhibo_type.setVisibility(View.GONE);
            }else{
                viewHolder.tv_zhibo_type.setVisibility(View.VISIBLE);
            }
            viewHolder.tv_zhibo_name.setText("" + appendDataBean.getCourseTitle());
            viewHolder.tv_zhibo_state.setText(appendDataBean.getStatesName());//  1.未开始2.进行中3.已结束
            viewHolder.tv_zhibo_time.setText(appendDataBean.getCourseDay() + " " + appendDataBean.getCourseBeginTime() + "~" + appendDataBean.getCourseEndTime());
            viewHolder.tv_zhibo_teacher.setText(appendDataBean.getTeacherName());
            viewHolder.tv_zhibo_people.setText(appendDataBean.getCourseUserCount() + "人");
            viewHolder.tv_zhibo_type.setText(appendDataBean.getSubjectName());
            // Only the value 1 shows the enroll or enter button; any other value hides it.
            if (appendDataBean.getIsShowButton() == 1) {//是否显示进入课程
                viewHolder.img_see.setVisibility(View.VISIBLE);
            } else {
                viewHolder.img_see.setVisibility(View.GONE);
            }
            // Listeners are set again on every bind because recycled holders would otherwise keep
            // the position of an earlier row.
            viewHolder.img_see.setOnClickListener(new View.OnClickListener() {//进入课堂
                @Override
                public void onClick(View view) {
                    enterCourse(""+mDataList.get(position).getCourseId(),position);
                }
            });


            viewHolder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentCourseDetail(position);
                }
            });
        }

        /**
         * Passes the course id to CourseDetailActivity as a string extra named course_id.
         */
        public void IntentCourseDetail(int position1){
            Intent intent = new Intent(SearchCourseActivity.this, CourseDetailActivity.class);
            intent.putExtra("course_id",""+mDataList.get(position1).getCourseId());
            startActivity(intent);
        }

        /**
         * Looks up each row's views once, when the holder is created, so that binding only sets
         * values.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private com.common.view.CircleImageView img_zhibo;
            private TextView tv_zhibo_state;
            private TextView tv_zhibo_name;
            private TextView tv_zhibo_time;
            private TextView tv_zhibo_teacher;
            private TextView tv_zhibo_people;
            private TextView tv_zhibo_type;
            private ImageView img_see;
            private LinearLayout all_lin;

            public ViewHolder(View view) {
                super(view);
                img_zhibo = (com.common.view.CircleImageView) view.findViewById(R.id.img_zhibo);
                tv_zhibo_state = (TextView) view.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = (TextView) view.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = (TextView) view.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = (TextView) view.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = (TextView) view.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = (TextView) view.findViewById(R.id.tv_zhibo_type);
                img_see = (ImageView) view.findViewById(R.id.img_see);
                all_lin=(LinearLayout) view.findViewById(R.id.all_lin);
            }
        }
    }

    /**
     * Created on the main thread, so the updates below run where views may be touched.
     * dispatchMessage calls super first and then switches on the message code.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 2://课程
                    closeDialog();
                    // A refresh drops the old rows only now, just before the first page is added.
                    if (isRefresh) {
                        mDataAdapter.clear();
                        mCurrentCounter = 0;
                    }
                    // ResultType 0 is treated as success; any other value goes to the rollback
                    // branch below.
                    if (course.getResultType() == 0) {
                        Page = course.getAppendData().getPage();
                        mDataAdapter.addAll(course.getAppendData().getItems());
                        // Taken from the adapter after the append, so it counts all pages loaded
                        // so far.
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        // An empty result shows the empty-state layout and hides the list.
                        if (mCurrentCounter > 0) {
                            tv_cancle.setText("取消");
                            lin_course.setVisibility(View.GONE);
                            rcl_list_order.setVisibility(View.VISIBLE);
                        } else {
                            lin_course.setVisibility(View.VISIBLE);
                            rcl_list_order.setVisibility(View.GONE);
                        }
                        // Integer division with a zero guard on Total. Example: Total 45 over
                        // TotalPage 5 gives 9. A TotalPage of 0 with a nonzero Total would throw
                        // ArithmeticException.
                        if (course.getAppendData().getTotal()!=0) {
                            number = course.getAppendData().getTotal() / course.getAppendData().getTotalPage();
                        }
                        // A refresh ends the pull spinner; a load-more instead sets the footer
                        // back to normal so the next bottom event can load again.
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list_order.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                        }
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // Server-side failure: a refresh just stops its spinner, while a load-more
                        // rolls Page back and shows the error footer with the retry listener.
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list_order.refreshComplete();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            Page = Page - 1;
                            RecyclerViewStateUtils.setFooterViewState(SearchCourseActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }
                    break;
                case 3://进入课堂
                    closeDialog();
                    if (enterResult.getResultType() == 0) {//报名成功
                        if (-1 != clickedPosition) {
                            // Marks the tapped row as joined, so that the next bind shows the
                            // joined image.
                            mDataAdapter.getDataList().get(clickedPosition).setIsJoin(1);//已报名
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }

                        // Opens TV_Activity with the H5Url from the reply passed as the Url extra.
                        Intent intent = new Intent(SearchCourseActivity.this, TV_Activity.class);
                        String path = enterResult.getAppendData().getH5Url();
                        Log.e("Url",path);
                        intent.putExtra("Url",path);
                        startActivity(intent);

                    } else {
                        // Shows the server's own message when the enroll reply is not successful.
                        MySelfToast.showMsg(SearchCourseActivity.this,enterResult.getMessage());
                    }
                    break;
                // Shared by list and enroll failures. Page is rolled back only if a refresh is not
                // running and the footer is in the loading state, which means a load-more was in
                // flight.
                case 0:
                    closeDialog();
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list_order.refreshComplete();
                    } else if (RecyclerViewStateUtils.getFooterViewState(rcl_list_order) == LoadingFooter.State.Loading) {
                        Page = Page - 1;
                        RecyclerViewStateUtils.setFooterViewState(SearchCourseActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    // Always shows the app's generic remind text, whichever request failed.
                    MySelfToast.showMsg(SearchCourseActivity.this,getResources().getString(R.string.remind));
                    break;
            }
        }
    };
}
