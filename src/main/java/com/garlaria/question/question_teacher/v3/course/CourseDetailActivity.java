/*
 * Shows one teacher's profile and a paged list of their courses, and lets the user sign up for a
 * course and open its stream. Requests run on OkHttp worker threads, which store the parsed reply
 * in the course or see field and post a code to the handler, which then updates the views on the
 * main thread. Code 0 reports a failed request, 2 a loaded page of details and 3 a sign-up reply.
 * The list's refresh, bottom and footer-retry callbacks set isRefresh and Page before calling
 * getDetail, and the handler reads those same fields to decide whether to replace or append the
 * rows and how to reset the header or footer.
 */
package com.garlaria.question.question_teacher.v3.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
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

/**
 * Screen that expects a "course_id" string extra in its launching intent, which every detail
 * request sends as CourseId.
 */
public class CourseDetailActivity extends BaseActivity {

    ArrayList<String> arrayList = new ArrayList();

    private TextView name;
    private TextView tv_course;
    private TextView tv_pin;
    private TextView tv_info;
    private CircleImageView cv_head;
    private TextView tv_teacher_name;
    private ImageView img_back;

    /**
     * Built with no Looper argument, so it runs on the thread that creates the activity; it must
     * stay the only place that touches views after a network reply.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Any failure, whether network, parse or thrown in a callback, arrives here. It
                // ends a pull-to-refresh, or undoes the page increment of a load-more and switches
                // the footer to its error state so that mFooterClick can retry the same page.
                case 0:
                    closeDialog();
                    // isRefresh is cleared before refreshComplete so that a later load-more is not
                    // taken for a refresh.
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list_order.refreshComplete();
                    } else if (RecyclerViewStateUtils.getFooterViewState(rcl_list_order) == LoadingFooter.State.Loading) {
                        --Page;
                        RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    MySelfToast.showMsg(CourseDetailActivity.this, getResources().getString(R.string.remind));
                    break;
                // A page of details arrived. A refresh first empties the adapter and the counter,
                // so page 1 replaces the list and later pages append to it.
                case 2:
                    closeDialog();
                    try {
                        if (isRefresh) {
                            mDataAdapter.clear();
                            mCurrentCounter = 0;
                        }
                        // resultType 0 is the only value that fills the views; any other value
                        // ends the refresh or shows the footer error without changing the rows.
                        if (course.getResultType() == 0) {
                            try {
                                // Glide is only called from the main thread, and its errors are
                                // caught so that a bad head image does not stop the text fields
                                // from being filled.
                                if (Util.isOnMainThread()) {
                                    GlideUtil.GlideDisPlayImage(CourseDetailActivity.this, course.getAppendData().getTeacherHead(), cv_head);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_teacher_name.setText(course.getAppendData().getTeacherName());
                            tv_info.setText(course.getAppendData().getIntroductions());
                            tv_course.setText("好评: " + course.getAppendData().getScore());
                            tv_pin.setText("课程: " + course.getAppendData().getCourseCount());
                            // Page is taken from the server's reply instead of the local counter,
                            // so the next onBottom increments the page the server actually
                            // returned.
                            Page = course.getAppendData().getTeacherCourses().getPage();
                            mDataAdapter.addAll(course.getAppendData().getTeacherCourses().getItems());
                            mCurrentCounter = mDataAdapter.getDataList().size();
                            // number is the integer quotient total / totalPage, for example 25 / 3
                            // = 8, and is passed to every footer state change. A zero total leaves
                            // the last value in place, which skips the division.
                            if (course.getAppendData().getTeacherCourses().getTotal() != 0) {
                                number = course.getAppendData().getTeacherCourses().getTotal() / course.getAppendData().getTeacherCourses().getTotalPage();
                            }
                            // A refresh ends through the header and a load-more through the
                            // footer, which goes back to Normal so that onBottom can fire again.
                            if (isRefresh) {
                                isRefresh = false;
                                rcl_list_order.refreshComplete();
                            } else {
                                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                            }
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            if (isRefresh) {
                                isRefresh = false;
                                rcl_list_order.refreshComplete();
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                            } else {
                                RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MySelfToast.showMsg(CourseDetailActivity.this, "加载失败");
                    }
                    break;
                // Sign-up reply. On success the tapped row is marked joined before the live view
                // opens.
                case 3:
                    closeDialog();
                    if (see.getResultType() == 0) {
                    // selectedPosition is an index into the adapter's current list, written by
                    // signUpCourse. If a refresh shrinks the list before the reply arrives, the
                    // get can go out of range.
                    if (-1 != selectedPosition) {
                        mDataAdapter.getDataList().get(selectedPosition).setIsJoin(1);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    Intent intent = new Intent(CourseDetailActivity.this, TV_Activity.class);
                    // The outcome is the same for either service value. An "h5" mode starts
                    // TV_Activity with the reply's H5 URL in the "Url" extra, and any other mode
                    // only shows a toast.
                    if ("xuedianyun".equals(see.getAppendData().getService())) {
                        if ("h5".equals(see.getAppendData().getMode())) {
                            String murl = see.getAppendData().getH5Url();
                            Log.e("Url", "error:" + murl);
                            intent.putExtra("Url", murl);
                            startActivity(intent);
                        } else {
                            MySelfToast.showMsg(CourseDetailActivity.this, "安卓端直播平台已关闭");
                        }
                    } else {
                        if ("h5".equals(see.getAppendData().getMode())) {
                            String murl = see.getAppendData().getH5Url();
                            Log.e("Url", "error:" + murl);
                            intent.putExtra("Url", murl);
                            startActivity(intent);
                        } else {
                            MySelfToast.showMsg(CourseDetailActivity.this, "安卓端直播平台已关闭");
                        }
                    }
                    } else {
                        MySelfToast.showMsg(CourseDetailActivity.this, see.getMessage());
                    }
                    break;
                default:
            }

        }
    };
    private Cookie cookie;
    /**
     * Written on an OkHttp thread in getDetail and read later on the main thread, both by the
     * handler and by onBottom's paging check.
     */
    private CourseDetail course;
    /**
     * Written by signUpCourse's callback just before message 3 is posted and read only by that
     * message's handler branch.
     */
    private See see;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        // cookie must be set before any request, because every request reads UserId from its
        // shared preferences and passes it to HostUrlUtil to build the host.
        cookie = Cookie.getInstance(this);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        name = (TextView) findViewById(R.id.name);
        cv_head = (CircleImageView) findViewById(R.id.cv_head);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_course = (TextView) findViewById(R.id.tv_course);
        tv_pin = (TextView) findViewById(R.id.tv_pin);
        name.setText("教师介绍");
        rcl_list_order = (LRecyclerView) findViewById(R.id.rcl_list_order);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // onCreate sends no request itself. The first load comes from the refresh that
        // intRecyleView starts.
        intRecyleView();


    }


    /**
     * Posts the form for page Page of course s. The tk field is computed by Question_MD5.MD5Encode
     * over UserId followed by the same millisecond timestamp sent in the timestamp field, so both
     * must come from the one time value. An empty UserId is sent as is.
     */
    private void getDetail(String s) {
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", "" + time)
                .addFormDataPart("CourseId", "" + s)
                .addFormDataPart("_curPage", "" + Page)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + time))
                .build();
        // A new OkHttpClient is created for each call. The reply is handled only through the
        // handler codes, never directly.
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetTeacherCourse").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // body().string() reads and closes the body. Any exception from it or from
                    // fastjson is turned into message 0, so the UI never waits on a lost reply.
                    String fr=response.body().string();
                    course = JSON.parseObject(fr, CourseDetail.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Turns the sign-up reply's class data into a JSON JoinClassBean.
     */
    public String joinClass(See see) {
        JoinClassBean bean = new JoinClassBean();
        // parseInt throws NumberFormatException if ClassId is not a decimal integer, and nothing
        // here catches it.
        bean.setClassId(Integer.parseInt(see.getAppendData().getClassId()));
        bean.setUserRole(see.getAppendData().getUserRole());
        bean.setPortal(see.getAppendData().getPortal());
        // UserId is always 0 in the JSON, whatever the logged-in user is.
        bean.setUserId(0);
        bean.setUserName(see.getAppendData().getUserName());
        return new Gson().toJson(bean);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Glide.with(this) must run on the main thread, so the pause is skipped elsewhere, and
            // any failure, such as Glide refusing a destroyed activity, is printed and ignored.
            if (Util.isOnMainThread())
                Glide.with(this).pauseRequests();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * s is the course id and message is the tapped row's index, saved first so that the handler
     * can mark that row joined. A progress dialog is shown here and closed by handler message 0 or
     * 3.
     */
    private void signUpCourse(String s, int message) {
        selectedPosition=message;
        showRequestDialog("正在报名课程...");
        long time = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody formBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", "" + time)
                .addFormDataPart("CourseId", "" + s)
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + time))
                .build();

        // Same uid, timestamp and tk fields as getDetail, without _curPage.
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GoForAndroid").post(formBody).build();
        Log.e("LoginActivity", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GoForAndroid?uid=" + UserId + "&timestamp=" + time + "&CourseId=" + s + "&tk=" + Question_MD5.MD5Encode(UserId + time));
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike getDetail, the body is read outside the try, so an IOException here
                // escapes the callback instead of posting message 0.
                String fr=response.body().string();
                Log.e("LoginActivity", "error" + fr);
                try {
                    see = JSON.parseObject(fr, See.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    List<CourseDetail.AppendDataBean.TeacherCoursesBean.ItemsBean> dataList = null;
    /**
     * True from onRefresh until the handler finishes message 0 or 2, so it tells a reply to a
     * refresh apart from a reply to a load-more.
     */
    private boolean isRefresh = false;

    /**
     * Count passed to the footer on each state change, recomputed from every successful page.
     */
    private int number = 0;
    /**
     * 1-based page requested next. It is reset by onRefresh, incremented by onBottom and
     * mFooterClick, decremented by a failed load-more and overwritten by the server's page on
     * success.
     */
    private int Page = 1;

    /**
     * Wires the adapter chain: ClassCourseAdapter holds the rows and LRecyclerViewAdapter wraps it
     * for the refresh header and loading footer. This must run after rcl_list_order is found in
     * onCreate.
     */
    public void intRecyleView() {

        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        rcl_list_order.setAdapter(mLRecyclerViewAdapter);
        rcl_list_order.setLayoutManager(new LinearLayoutManager(this));
        rcl_list_order.setRefreshProgressStyle(22);
        rcl_list_order.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // The only detail requests in the shown code come from onRefresh, onBottom and
        // mFooterClick.
        rcl_list_order.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onRefresh() {
                // The footer is reset before the reload so that an old TheEnd or error footer does
                // not remain after a refresh.
                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                getDetail(getIntent().getStringExtra("course_id"));
            }

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            // Loads the next page while fewer rows are shown than the server's total. For example,
            // with 20 of 25 rows shown, Page 1 becomes 2; with 25 of 25, the footer switches to
            // TheEnd.
            @Override
            public void onBottom() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list_order);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // Before the first successful reply there is no total to compare against, so
                // reaching the bottom does nothing.
                if (course == null || course.getAppendData() == null || course.getAppendData().getTeacherCourses() == null) {
                    return;
                }
                if (mCurrentCounter < course.getAppendData().getTeacherCourses().getTotal()) {
                    RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
                    ++Page;
                    getDetail(getIntent().getStringExtra("course_id"));
                } else {
                    //显示没有更多数据了
                    RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);

                }
            }
        });

        //recyle的点击事件
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //autoRefresh
        rcl_list_order.setRefreshing(true);

    }

    /**
     * Retry from the error footer. Page was decremented on failure, so this increment asks for the
     * same failed page again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(CourseDetailActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
            ++Page;
            getDetail(getIntent().getStringExtra("course_id"));
        }
    };

    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LRecyclerView rcl_list_order;
    /**
     * Rows currently in the adapter, compared with the server's total to decide whether more pages
     * exist. It is reset to 0 by each refresh.
     */
    private int mCurrentCounter = 0;


    /**
     * Defaults to 0 rather than -1, so the handler's -1 check never skips unless some code writes
     * -1.
     */
    private int selectedPosition;

    /**
     * Binds each course item to item_zhibo_layout. mDataList and mContext come from
     * ListBaseAdapter, and the rows are the list given to setDataList.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<CourseDetail.AppendDataBean.TeacherCoursesBean.ItemsBean> {

        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter(Context mContext) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_zhibo_layout, parent, false));
        }

        /**
         * The position is captured when the row is bound, so the sign-up click sends whatever
         * course occupies that index when it is tapped.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CourseDetail.AppendDataBean.TeacherCoursesBean.ItemsBean item = mDataList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;

            GlideUtil.GlideDisPlayImage(CourseDetailActivity.this, item.getTeacherHead(), viewHolder.img_zhibo);//显示老师头像

            // isJoin 0 shows the sign-up image, and any other value shows the joined image.
            // Message 3 sets it to 1 after a successful sign-up.
            if (item.getIsJoin() == 0) {
                //未报名
                viewHolder.img_see.setImageResource(R.drawable.img_fax_bm);
            } else {
                //已报名
                viewHolder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            // Only an empty string hides the subject label. A null subject name leaves the label
            // visible, with setText(null) showing it empty.
            if ("".equals(item.getSubjectName())) {
                //不显示科目
                viewHolder.tv_zhibo_type.setVisibility(View.GONE);

            } else {
                //显示科目
                viewHolder.tv_zhibo_type.setVisibility(View.VISIBLE);

            }
            viewHolder.tv_zhibo_name.setText("" + item.getCourseTitle());//显示课程标题
            viewHolder.tv_zhibo_state.setText(item.getStatesName());//显示课程状态
            viewHolder.tv_zhibo_time.setText(item.getCourseDay() + " " + item.getCourseBeginTime() + "~" + item.getCourseEndTime());//显示上课时间，开课结束时间
            viewHolder.tv_zhibo_teacher.setText(item.getTeacherName());//显示老师名称
            viewHolder.tv_zhibo_people.setText(item.getCourseUserCount() + "人");//显示观看的人数
            viewHolder.tv_zhibo_type.setText(item.getSubjectName());

            // The button is shown only when isShowButton is exactly 1, and hidden for every other
            // value, so its icon choice above matters only then.
            if (item.getIsShowButton() == 1) {
                //显示报名按钮
                viewHolder.img_see.setVisibility(View.VISIBLE);

            } else {
                //不显示
                viewHolder.img_see.setVisibility(View.GONE);

            }

            // A listener is set on every bind, replacing the one from the view's previous row, so
            // a recycled view never signs up for a stale course.
            viewHolder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了报名按钮

                    signUpCourse("" + mDataList.get(position).getCourseId(), position);//开始报名;
                }
            });

            viewHolder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了列表
                }
            });


        }

        /**
         * Caches the row's views once per inflated layout. Every id looked up here must exist in
         * item_zhibo_layout, or the later setText and setVisibility calls fail with a null
         * pointer.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView img_zhibo;//图片
            private TextView tv_zhibo_state;// 直播状态
            private TextView tv_zhibo_name;// 直播课
            private TextView tv_zhibo_time;//直播时间
            private TextView tv_zhibo_teacher;//老师名称
            private TextView tv_zhibo_people;//观看人数
            private TextView tv_zhibo_type;//科目类型
            private ImageView img_see;//报名按钮
            private LinearLayout all_lin;//点击查看


            public ViewHolder(View itemView) {
                super(itemView);
                img_zhibo = itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = itemView.findViewById(R.id.tv_zhibo_type);
                img_see = itemView.findViewById(R.id.img_see);
                all_lin = itemView.findViewById(R.id.all_lin);

            }
        }
    }


}
