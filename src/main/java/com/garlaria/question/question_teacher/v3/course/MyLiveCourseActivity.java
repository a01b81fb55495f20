/*
 * Shows a teacher's live courses for one calendar day as a paged, pull-to-refresh list, and lets
 * the user enroll in a course or open its details. Picking a date, pulling to refresh, scrolling
 * to the bottom and tapping the error footer all call find_Course, which posts a signed multipart
 * form with OkHttp. Its background callback stores the parsed reply in a field and sends a message
 * to handler, which updates the list on the main thread. Enrolling works the same way through
 * enrollCourse and message 2. Page, isRefresh, mCurrentCounter and number are shared by the
 * listeners and handler and must stay in step: a failed page load rolls Page back so that a retry
 * asks for the same page again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.view.CircleImageView;
import com.github.jdsjlzx.interfaces.OnItemClickLitener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.wefika.calendar.CollapseCalendarView;
import com.wefika.calendar.manager.CalendarManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Screen holding the calendar, the course list and the two network requests; all list state lives
 * in its fields and is changed only from listeners and handler.
 */
public class MyLiveCourseActivity extends BaseActivity {
    @ViewInject(R.id.rl_null)
    private RelativeLayout rl_null;
    @ViewInject(R.id.img_back)
    private ImageView back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.add)
    private TextView add;
    private Cookie cookie;
    /**
     * Page number of the latest list request. It starts at 1, is incremented before a load-more,
     * is rolled back by one when that load fails, and is overwritten with the page the server
     * reports on success.
     */
    int Page = 1;
    /**
     * Latest parsed list reply, written on the OkHttp thread just before message 1 is sent;
     * onBottom reads its total to decide whether more pages exist.
     */
    private Course course;
    CollapseCalendarView mCalendarView;
    /**
     * Selected day as yyyy-MM-dd; every list request sends it as the DayTime form field.
     */
    String DayTime = "";
    List<Course.AppendDataBean.ItemsBean> dataList = null;
    private LRecyclerView rcl_list_order;
    /**
     * True while the pending request should replace the list (pull-to-refresh or date pick) rather
     * than append to it; handler resets it once the reply or failure is handled.
     */
    private boolean isRefresh = false;
    /**
     * Set from the last successful reply as total divided by total pages and passed to the footer
     * state calls; it stays 0 until a reply with a nonzero total arrives.
     */
    private int number = 0;
    /**
     * Latest parsed enrollment reply, read by handler case 2.
     */
    private See courseEnterResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_live_course);
        ViewUtils.inject(this);
        cookie = Cookie.getInstance(this);
        name.setText("我的直播课");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The calendar opens on the current month and can move from the start of 2017 up to one
        // year after today.
        CalendarManager manager = new CalendarManager(
                LocalDate.now(),
                CalendarManager.State.MONTH,
                LocalDate.parse("2017-1-1"),
                LocalDate.now().plusYears(1));
        mCalendarView = (CollapseCalendarView) findViewById(R.id.calendar);
        mCalendarView.isPass(true);
        mCalendarView.init(manager);
        mCalendarView.setListener(new CollapseCalendarView.OnDateSelect() {

            @Override
            public void onClickLeft() {

            }

            @Override
            public void onClickRight() {

            }

            @Override
            public void onDateSelected(LocalDate date) {
                Log.e("AAA", "date" + date);
                // A date pick is treated like a pull-to-refresh, so handler empties the list
                // before adding the chosen day's first page instead of appending it to the
                // previous day's items.
                isRefresh = true;
                org.joda.time.format.DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
                DayTime = dateTimeFormatter.print(date);
                mCurrentCounter = 0;
                Page = 1;
                find_Course(Page, "", "", "", "", "", "2", DayTime, "", "");
            }


        });
        // Default the day to today before the list is built, because the first load reads DayTime.
        LocalDate localDate = LocalDate.now();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        DayTime = dateTimeFormatter.print(localDate);
        intRecyleView();

    }

    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Number of items in the adapter after the last successful load. onBottom compares it with the
     * server total: with 20 loaded of 25 it fetches another page, with 25 of 25 it shows the end
     * footer.
     */
    private int mCurrentCounter = 0;

    /**
     * Wraps ClassCourseAdapter in LRecyclerViewAdapter, wires the refresh, bottom and click
     * listeners, and finally marks the list as refreshing. onCreate never calls find_Course
     * itself, so the first page comes from this refresh path.
     */
    public void intRecyleView() {
        Log.e("AAA", "intRecyleView");
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);

        rcl_list_order = (LRecyclerView) findViewById(R.id.rcl_list_order);

        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_list_order.setLayoutManager(linearLayoutManager);
        rcl_list_order.setAdapter(mLRecyclerViewAdapter);

        rcl_list_order.setLayoutManager(new LinearLayoutManager(this));
        rcl_list_order.setRefreshProgressStyle(22);
        rcl_list_order.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        rcl_list_order.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onRefresh() {
                // Reset the footer so an earlier end or error state does not stay after
                // refreshing; then restart from page 1 and flag the reply to replace the list.
                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;

                find_Course(Page, "", "", "", "", "", "2", DayTime, "", "");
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

            //滚动到底部
            @Override
            public void onBottom() {
                // Ignore bottom hits while a page is already loading, so one scroll cannot queue
                // several requests for the next page.
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rcl_list_order);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                // More pages exist while fewer items are loaded than the server total. Page is
                // advanced before the request, and handler rolls it back if the request fails.
                if (mCurrentCounter < course.getAppendData().getTotal()) {
                    RecyclerViewStateUtils.setFooterViewState(MyLiveCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
                    Page++;
                    find_Course(Page, "", "", "", "", "", "2", DayTime, "", "");
                } else {
                    //加载完毕
                    RecyclerViewStateUtils.setFooterViewState(MyLiveCourseActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);
                }
            }

        });

        //设置Item点击事件
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // The course id is sent as a string extra, and the click position is used directly
                // as the index into the adapter's data list.
                startActivity(new Intent(MyLiveCourseActivity.this, CourseDetailActivity.class).putExtra("course_id", "" + mDataAdapter.getDataList().get(position).getCourseId()));

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //自动加载数据
        rcl_list_order.setRefreshing(true);
        Log.e("AAA", "setRefreshing");
    }


    /**
     * Created on the main thread with no looper argument, so it applies there the results the
     * OkHttp callbacks signal: 0 for any failure, 1 for a parsed list reply, 2 for a parsed
     * enrollment reply.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {


                // Failure from either request. A refresh only stops the spinner and keeps the old
                // items; a load-more that was in progress undoes its Page increment and shows a
                // tappable error footer that retries through mFooterClick.
                case 0:
                    closeDialog();
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list_order.refreshComplete();
                    } else if (RecyclerViewStateUtils.getFooterViewState(rcl_list_order) == LoadingFooter.State.Loading) {
                        Page = Page - 1;
                        RecyclerViewStateUtils.setFooterViewState(MyLiveCourseActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                    }
                    break;
                case 1:
                    closeDialog();
                    // A refresh replaces the list, so the old items are removed before the new
                    // page is added. This happens before resultType is checked, so an error reply
                    // on refresh leaves the list empty.
                    if (isRefresh) {
                        mDataAdapter.clear();//下拉刷新将原数据清空重新填入
                        mCurrentCounter = 0;
                    }
                    // resultType 0 marks a successful reply; any other value is handled as a
                    // server error below.
                    if (course.getResultType() == 0) {
                        // Take the page number from the server so that Page matches the page
                        // actually returned.
                        Page = course.getAppendData().getPage();
                        mDataAdapter.addAll(course.getAppendData().getItems());
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        // Swap in the empty placeholder when nothing is loaded, for example a day
                        // with no courses.
                        if (mCurrentCounter == 0) {
                            rl_null.setVisibility(View.VISIBLE);
                            rcl_list_order.setVisibility(View.GONE);
                        } else {
                            rl_null.setVisibility(View.GONE);
                            rcl_list_order.setVisibility(View.VISIBLE);
                        }
                        // The check skips the division when the total is zero. For example, a
                        // total of 25 over 3 pages gives 8 with integer division.
                        if (course.getAppendData().getTotal() != 0) {
                            number = course.getAppendData().getTotal() / course.getAppendData().getTotalPage();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list_order.refreshComplete();//隐藏刷新
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);//隐藏底布局
                        }

                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // Server error: on refresh, stop the spinner and redraw the now-cleared
                        // list; on load-more, undo the Page increment and show the retry footer.
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list_order.refreshComplete();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            Page = Page - 1;
                            RecyclerViewStateUtils.setFooterViewState(MyLiveCourseActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }
                    break;
                case 2:
                    closeDialog();
                    // After a successful enrollment the outcome depends only on the returned mode,
                    // since both service branches act the same. Mode h5 opens TV_Activity with the
                    // returned h5Url in the Url extra; any other mode shows a toast saying the
                    // Android live platform is closed.
                    if (courseEnterResult.getResultType() == 0) {
                        Intent intent = new Intent(MyLiveCourseActivity.this, TV_Activity.class);
                        if ("xuedianyun".equals(courseEnterResult.getAppendData().getService())) {
                            if ("h5".equals(courseEnterResult.getAppendData().getMode())) {
                                String url = courseEnterResult.getAppendData().getH5Url();
                                Log.e("Url", "error:" + url);
                                intent.putExtra("Url", url);

                                startActivity(intent);
                            } else {
                                MySelfToast.showMsg(MyLiveCourseActivity.this, "安卓端直播平台已关闭");
                            }

                        } else {
                            if ("h5".equals(courseEnterResult.getAppendData().getMode())) {
                                String url = courseEnterResult.getAppendData().getH5Url();
                                Log.e("Url", "error:" + url);
                                intent.putExtra("Url", url);

                                startActivity(intent);

                            } else {
                                MySelfToast.showMsg(MyLiveCourseActivity.this, "安卓端直播平台已关闭");
                            }
                        }
                    } else {
                        // A failed enrollment shows the message the server returned.
                        MySelfToast.showMsg(MyLiveCourseActivity.this, courseEnterResult.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Binds each course item to a row of item_zhibo_layout and routes taps: the enroll icon calls
     * enrollCourse and the rest of the row opens the course detail.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<Course.AppendDataBean.ItemsBean> {
        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_zhibo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Items come from mDataList, the same list the activity filled through addAll and
            // cleared on refresh.
            Course.AppendDataBean.ItemsBean mItemsBean = mDataList.get(position);

            ViewHolder viewHolder = (ViewHolder) holder;

            GlideUtil.GlideDisPlayImage(MyLiveCourseActivity.this, mItemsBean.getTeacherHead(), viewHolder.img_zhibo);

            // isJoin 0 shows one icon; any other value shows the other.
            if (mItemsBean.getIsJoin() == 0) {
                viewHolder.img_see.setImageResource(R.drawable.img_fax_bm);
            } else {
                viewHolder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            // The subject tag is hidden only for an exact empty string; any other name, null
            // included, leaves it visible.
            if ("".equals(mItemsBean.getSubjectName())) {
                viewHolder.tv_zhibo_type.setVisibility(View.GONE);
            } else {
                viewHolder.tv_zhibo_type.setVisibility(View.VISIBLE);
            }
            // The state icon is hidden on every row.
            viewHolder.img_zhibo_state.setVisibility(View.GONE);
            viewHolder.tv_zhibo_name.setText("" + mItemsBean.getCourseTitle());
            viewHolder.tv_zhibo_state.setText(mItemsBean.getStatesName());
            viewHolder.tv_zhibo_time.setText("直播时间: " + mItemsBean.getCourseBeginTime());
            viewHolder.tv_zhibo_teacher.setText(mItemsBean.getTeacherName());
            viewHolder.tv_zhibo_people.setText(mItemsBean.getCourseUserCount() + "人");
            viewHolder.tv_zhibo_type.setText(mItemsBean.getSubjectName());
            // Both listeners capture the position from bind time and look the item up in mDataList
            // when tapped.
            viewHolder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enrollCourse("" + mDataList.get(position).getCourseId());
                }
            });
            viewHolder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentCourseDetail(position);
                }
            });
        }

        /**
         * Opens the course detail for the item at index i, passing its course id as a string.
         */
        public void IntentCourseDetail(int i) {

            startActivity(new Intent(MyLiveCourseActivity.this, CourseDetailActivity.class).putExtra("course_id", "" + mDataList.get(i).getCourseId()));

        }

        /**
         * Looks up the row's child views once when the row is inflated, so binding only sets their
         * contents.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView img_zhibo;//头像
            private ImageView img_see;//是否想听
            private TextView tv_zhibo_state;//状态
            private TextView tv_zhibo_name;//名字
            private TextView tv_zhibo_time;//时间
            private TextView tv_zhibo_teacher;//老师
            private TextView tv_zhibo_people;//人数
            private TextView tv_zhibo_type;//科目
            private ImageView img_zhibo_state;
            private LinearLayout all_lin;

            public ViewHolder(View itemView) {
                super(itemView);
                img_zhibo = (CircleImageView) itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = (TextView) itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = (TextView) itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = (TextView) itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = (TextView) itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = (TextView) itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = (TextView) itemView.findViewById(R.id.tv_zhibo_type);
                img_see = (ImageView) itemView.findViewById(R.id.img_see);
                img_zhibo_state = (ImageView) itemView.findViewById(R.id.img_zhibo_state);
                all_lin = (LinearLayout) itemView.findViewById(R.id.all_lin);
            }
        }

    }

    /**
     * Retry for a failed load-more. The failure branch already rolled Page back, so incrementing
     * it here requests the same page again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(MyLiveCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
            Page++;
            find_Course(Page, "", "", "", "", "", "2", DayTime, "", "");
        }
    };

    /**
     * Posts the course list query. A filter passed as an empty string is left out of the form,
     * while uid, timestamp, _curPage and tk are always sent. Every caller here passes IsEnter "2"
     * and the selected day and leaves the other filters empty. The DayTime parameter hides the
     * field of the same name.
     */
    private void find_Course(final int val, String key, String BeginTime, String EndTime, String SubjectId, String States, String IsEnter, String DayTime, String IsToDay, String IsNearDay) {

        // The dialog is closed by handler in every outcome, since both callbacks always send
        // message 0 or 1.
        showRequestDialog("加载更多信息..");
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // The user id is read from shared preferences and defaults to an empty string when none is
        // stored.
        String UserId = cookie.getShare().getString("UserId", "");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", UserId);
        builder.addFormDataPart("timestamp", timestamp + "");
        builder.addFormDataPart("_curPage", "" + val);
        if (!"".equals(key)) {
            builder.addFormDataPart("key", "" + key);
        }
        if (!"".equals(BeginTime)) {
            builder.addFormDataPart("BeginTime", "" + BeginTime);
        }
        if (!"".equals(EndTime)) {
            builder.addFormDataPart("EndTime", "" + EndTime);
        }
        if (!"".equals(SubjectId)) {
            builder.addFormDataPart("SubjectId", "" + SubjectId);
        }
        if (!"".equals(States)) {
            builder.addFormDataPart("States", "" + States);
        }
        if (!"".equals(IsEnter)) {
            builder.addFormDataPart("IsEnter", "" + IsEnter);
        }
        if (!"".equals(DayTime)) {
            builder.addFormDataPart("DayTime", DayTime);
        }
        Log.e("AAA", "DayTime =" + this.DayTime);
        if (!"".equals(IsToDay)) {
            builder.addFormDataPart("IsToDay", "" + IsToDay);
        }
        if (!"".equals(IsNearDay)) {
            builder.addFormDataPart("IsNearDay", "" + IsNearDay);
        }
        Log.e("LoginActivity", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetListForAndroid"
                + "?uid=" + UserId
                + "&timestamp=" + timestamp
                + "&tk=" + Question_MD5.MD5Encode(UserId + timestamp));
        // tk is the MD5 of the user id followed by the same timestamp sent above, so both must
        // come from the single timestamp value.
        builder.addFormDataPart("tk", Question_MD5.MD5Encode(
                UserId + timestamp));
        final MultipartBody requestBody = builder.build();
        //构建请求
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetListForAndroid")//地址
                .post(requestBody)
                .build();
        // Callbacks run off the main thread, so they only store the parsed reply and message
        // handler; a parse error is reported as a failure, message 0.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Log.e("TAG", "执行333" + responseData);
                try {
                    // course is assigned before the message is sent, so handler reads the new
                    // reply.
                    course = JSON.parseObject(responseData, Course.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Posts an enrollment for one course with the same uid, timestamp and tk signing as
     * find_Course. The reply goes to courseEnterResult and handler case 2, while a network or
     * parse failure sends 0, which runs the list failure branch.
     */
    private void enrollCourse(String CourseId) {
        showRequestDialog("正在报名课程...");
        long timestamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        final String UserId = cookie.getShare().getString("UserId", "");
        final MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", UserId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("CourseId", CourseId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(UserId + timestamp))
                .build();
        final Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GoForAndroid")//地址
                .post(requestBody)
                .build();

        Log.e("LoginActivity", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GoForAndroid"
                + "?uid=" + UserId
                + "&timestamp=" + timestamp
                + "&CourseId=" + CourseId
                + "&tk=" + Question_MD5.MD5Encode(UserId + timestamp));
        // As in find_Course, the callback only stores the parsed reply and messages handler rather
        // than touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData = response.body().string();
                Log.e("LoginActivity", "error" + responseData);
                try {
                    courseEnterResult = JSON.parseObject(responseData, See.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }

            }
        });


    }
}
