/*
 * Lists live courses for the signed-in user, filtered by subject, state, enrolment, near day and
 * date range, with pull-to-refresh and paged loading. onCreate builds the views, fetches the
 * filter options with getForm and creates the two date pickers. Every filter change resets paging
 * and calls find_Course. Each request runs on an OkHttp background thread and reports back through
 * the shared handler as message 0 (failure), 1 (filter options), 2 (a course page) or 3 (enrolment
 * result), so list and adapter updates happen on the thread that owns the handler. The paging
 * state in Page, mCurrentCounter, isRefresh and number is shared by the scroll listener, the
 * footer retry and the handler.
 */
package com.garlaria.question.question_teacher.v3.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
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
import com.google.gson.Gson;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.KeywordUtil;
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

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Owns the filter state, the paging counters and every network call; the nested adapters call back
 * into its click methods to change filters or to enrol.
 */
public class MoreCourseActivity extends BaseActivity {
    private RecyclerView rcl_subject, rcl_state, rcl_is_join, rcl_date;
    private RecyclerView_CouserSubject_Adapter recyclerView_h_adapter;
    private RecyclerView_State_Adapter recyclerView_state_adapter;
    private RecyclerView_Join_Adapter recyclerView_join_adapter;
    private RecyclerView_NearDay_Adapter recyclerView_nearDay_adapter;
    private ImageView img_title_state, img_back, img_search,img_remind;
    private LinearLayout lin_today, lin_nearday, lin_moreday,time_lin;
    private LRecyclerView rcl_list_order;
    private TextView time_in, time_out,all_time,tv_r;
    private ClassCourseAdapter classCourseAdapter = null;//我的课程适配器
    private List<Course.AppendDataBean.ItemsBean> list_course = new ArrayList<>();
    /**
     * Subject options from the search data; the same list object is handed to the subject adapter,
     * so adding to it and notifying redraws that row.
     */
    private List<Choose.AppendDataBean.SubjectBean> chooseSubjects;
    private Course_click couse_click = null;
    /**
     * Written on the OkHttp thread in getForm just before message 1 is sent, then read by handler
     * case 1.
     */
    private Choose base_entity_oss;
    /**
     * Last course page received; onBottom reads its total to decide whether another page exists.
     */
    private Course course;
    private Cookie cookie;
    /**
     * Month, day, hour and minute of the chosen start; initdate fills them from the clock while
     * empty, and after a pick they hold two-digit strings used as the picker's initial value.
     */
    String start_month = "", start_day = "", start_hh = "", start_mm = "";
    String end_month = "", end_day = "", end_hh = "", end_mm = "";
    /**
     * Full strings returned by the pickers; only the part before the space is sent to the server.
     */
    String start_time = "", end_time = "";
    private TimeSelector timeSelector;
    private TimeSelector timeSelector2;
    /**
     * Current query filters; find_Course leaves out any that equal "", so the first load sends
     * IsToDay=1 and no IsNearDay.
     */
    private String key = "", BeginTime = "", EndTime = "", SubjectId = "", States = "", IsEnter = "", DayTime = "", IsToDay = "1", IsNearDay = "";
    private RelativeLayout rel_cancle,lin_course;
    //学习云直播
    private See enterResult;
    /**
     * Row index of the course being enrolled, kept so case 3 can mark that row as joined.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first: it creates mDataAdapter and the filter adapters that the picker
        // handlers and the getForm response use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_course);
        cookie = Cookie.getInstance(this);
        initView();
        getForm();
        initdate();
    }

    /**
     * Builds the start and end pickers. android.text.format.Time counts months from zero, hence
     * the +1. The pieces are filled only while empty, so a later call keeps the user's pick as the
     * initial selection.
     */
    public void initdate() {
        // Reads the clock in a fixed zone, so the defaults do not follow the device's zone
        // setting.
        Time myt = new Time("Asia/Shanghai");
        myt.setToNow();
        if ("".equals(start_month)) {
            start_month = "" + (myt.month + 1);
            start_day = "" + (myt.monthDay);
            start_hh = "" + myt.hour;
            start_mm = "" + myt.minute;
        }
        if ("".equals(end_month)) {
            end_month = "" + (myt.month + 1);
            end_day = "" + (myt.monthDay);
            end_hh = "" + myt.hour;
            end_mm = "" + myt.minute;
        }

        Log.e("hour", "hour =" + myt.hour);
        //时间选择器
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Splits "year-month-day hour:minute": "-" gives year, month and "day
                // hour:minute", then a space and a colon split the rest. Each part is reparsed and
                // left-padded to two digits, so a month of 3 becomes "03" and 11 stays "11". A
                // non-numeric part throws NumberFormatException.
                String[] s = time.split("-");
                if (Integer.parseInt(s[1]) > 9) {
                    start_month = "" + Integer.parseInt(s[1]);
                } else {
                    start_month = "0" + Integer.parseInt(s[1]);
                }
                String[] s1 = s[2].split(" ");
                if (Integer.parseInt(s1[0]) > 9) {
                    start_day = "" + Integer.parseInt(s1[0]);
                } else {
                    start_day = "0" + Integer.parseInt(s1[0]);
                }

                String[] s2 = s1[1].split(":");
                if (Integer.parseInt(s2[0]) > 9) {
                    start_hh = "" + Integer.parseInt(s2[0]);
                } else {
                    start_hh = "0" + Integer.parseInt(s2[0]);
                }
                if (Integer.parseInt(s2[1]) > 9) {
                    start_mm = "" + Integer.parseInt(s2[1]);
                } else {
                    start_mm = "0" + Integer.parseInt(s2[1]);
                }
                start_time = time;
                // The date alone becomes BeginTime; hour and minute stay local and only seed the
                // picker.
                BeginTime = start_time.split(" ")[0];
                // Clears rows and resets paging before the request. With isRefresh false, the
                // response then appends page 1 to an empty list.
                mDataAdapter.clear();
                Page = 1;
                mCurrentCounter = 0;
                find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
                time_in.setText(start_time.split(" ")[0]);
            }
        }, myt.year + "-" + (myt.month + 1) + "-" + myt.monthDay + " " + myt.hour + ":" + myt.minute, (myt.year + 10) + "-12-31 23:59", myt.year + "-" + start_month + "-" + start_day + " " + start_hh + ":" + start_mm, 2);
        // Mirrors the start picker but writes the end pieces and EndTime, and shows the chosen
        // date in time_out.
        timeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                String[] s = time.split("-");
                if (Integer.parseInt(s[1]) > 9) {
                    end_month = "" + Integer.parseInt(s[1]);
                } else {
                    end_month = "0" + Integer.parseInt(s[1]);
                }
                String[] s1 = s[2].split(" ");
                if (Integer.parseInt(s1[0]) > 9) {
                    end_day = "" + Integer.parseInt(s1[0]);
                } else {
                    end_day = "0" + Integer.parseInt(s1[0]);
                }

                String[] s2 = s1[1].split(":");
                if (Integer.parseInt(s2[0]) > 9) {
                    end_hh = "" + Integer.parseInt(s2[0]);
                } else {
                    end_hh = "0" + Integer.parseInt(s2[0]);
                }
                if (Integer.parseInt(s2[1]) > 9) {
                    end_mm = "" + Integer.parseInt(s2[1]);
                } else {
                    end_mm = "0" + Integer.parseInt(s2[1]);
                }
                end_time = time;
                // Date part only, as for BeginTime.
                EndTime = end_time.split(" ")[0];
                mDataAdapter.clear();
                Page = 1;
                mCurrentCounter = 0;
                find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
                time_out.setText(end_time.split(" ")[0]);
            }
        }, myt.year + "-" + (myt.month + 1) + "-" + myt.monthDay + " " + myt.hour + ":" + myt.minute, (myt.year + 10) + "-12-31 23:59", myt.year + "-" + end_month + "-" + end_day + " " + end_hh + ":" + end_mm, 2);
    }

    /**
     * Looks up the views, puts horizontal layouts and adapters on the four filter rows and
     * attaches the click handlers. The filter adapters receive the activity's lists, which stay
     * empty until message 1 fills them.
     */
    private void initView() {
        chooseSubjects = new ArrayList<>();

        all_time=(TextView)findViewById(R.id.all_time);
        rcl_subject = (RecyclerView) findViewById(R.id.rcl_subject);
        rcl_state = (RecyclerView) findViewById(R.id.rcl_state);
        rcl_is_join = (RecyclerView) findViewById(R.id.rcl_is_join);
        rcl_date = (RecyclerView) findViewById(R.id.rcl_date);
        img_title_state = (ImageView) findViewById(R.id.img_title_state);
        lin_today = (LinearLayout) findViewById(R.id.lin_today);
        lin_nearday = (LinearLayout) findViewById(R.id.lin_nearday);
        lin_moreday = (LinearLayout) findViewById(R.id.lin_moreday);
        time_lin = (LinearLayout) findViewById(R.id.time_lin);
        rcl_list_order = (LRecyclerView) findViewById(R.id.rcl_list_order);
        time_in = (TextView) findViewById(R.id.time_in);
        time_out = (TextView) findViewById(R.id.time_out);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_remind=(ImageView)findViewById(R.id.img_remind);
        rel_cancle=(RelativeLayout)findViewById(R.id.rel_cancle);
        lin_course=(RelativeLayout)findViewById(R.id.lin_course);
        tv_r=(TextView) findViewById(R.id.tv_r);
        img_back = (ImageView) findViewById(R.id.img_back);

        //右下角文字布局颜色著修改
        tv_r.setText(KeywordUtil.matcherSearchTitle((getResources().getColor(R.color.city_t_color)), "您也可以在电脑端观看直播。请打开网址: http://school-portal.example，进入学问通直播专区进行观看", " http://school-portal.example"));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //定义滑动布局
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MoreCourseActivity.this);
        // This manager is set again inside intRecyleView, which installs a fresh
        // LinearLayoutManager.
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcl_list_order.setLayoutManager(mLayoutManager);
        // Creates mDataAdapter, which the later handlers clear, and starts the first load.
        intRecyleView();


        // Each row needs its own LayoutManager instance, because RecyclerView does not allow one
        // manager to be attached to two views.
        LinearLayoutManager mLayoutManager_h = new LinearLayoutManager(MoreCourseActivity.this);
        mLayoutManager_h.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_subject.setLayoutManager(mLayoutManager_h);

        LinearLayoutManager mLayoutManager_state = new LinearLayoutManager(MoreCourseActivity.this);
        mLayoutManager_state.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_state.setLayoutManager(mLayoutManager_state);

        LinearLayoutManager mLayoutManager_isJoin = new LinearLayoutManager(MoreCourseActivity.this);
        mLayoutManager_isJoin.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_is_join.setLayoutManager(mLayoutManager_isJoin);

        LinearLayoutManager mLayoutManager_date = new LinearLayoutManager(MoreCourseActivity.this);
        mLayoutManager_date.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcl_date.setLayoutManager(mLayoutManager_date);

        // These adapters hold references to the activity's lists, so the addAll calls in handler
        // case 1 show up after notifyDataSetChanged.
        recyclerView_h_adapter = new RecyclerView_CouserSubject_Adapter(chooseSubjects, this);
        rcl_subject.setAdapter(recyclerView_h_adapter);

        recyclerView_state_adapter = new RecyclerView_State_Adapter(list, this);
        rcl_state.setAdapter(recyclerView_state_adapter);

        recyclerView_join_adapter = new RecyclerView_Join_Adapter(list_isJoin, this);
        rcl_is_join.setAdapter(recyclerView_join_adapter);

        recyclerView_nearDay_adapter = new RecyclerView_NearDay_Adapter(nearDayBeen_list, this);
        rcl_date.setAdapter(recyclerView_nearDay_adapter);

        // One listener serves the three tab headers and tells them apart by view id.
        couse_click = new Course_click();
        lin_today.setOnClickListener(couse_click);
        lin_nearday.setOnClickListener(couse_click);
        lin_moreday.setOnClickListener(couse_click);
        //开始时间
        time_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector.show();
            }
        });
        time_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector2.show();
            }
        });

        // Starts with the today layout, matching the default IsToDay="1".
        initState();

        all_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置时间
                BeginTime = "";
                EndTime = "";
                Page = 1;
                isRefresh = true;
                find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
            }
        });

        //搜索的点击事件
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索界面
                startActivity(new Intent(MoreCourseActivity.this, SearchCourseActivity.class));
            }
        });
        //弹框
        img_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the reminder overlay; tapping the overlay hides it again.
                rel_cancle.setVisibility(View.VISIBLE);
            }
        });
        rel_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rel_cancle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Today layout: subject and state rows shown; date, enrolment and date-range rows hidden.
     */
    public void initState() {
        img_title_state.setImageResource(R.drawable.img_kc_jrkc);
        rcl_subject.setVisibility(View.VISIBLE);
        rcl_state.setVisibility(View.VISIBLE);
        rcl_date.setVisibility(View.GONE);
        rcl_is_join.setVisibility(View.GONE);
        time_lin.setVisibility(View.GONE);
    }

    /**
     * Resets every filter for a tab switch. index 1 gives IsToDay "1" and IsNearDay "0", 2 gives
     * "0" and "1", and -1 gives "0" and "0". "0" is not empty, so unlike the defaults it is sent.
     * Resets the selections and requests page 1.
     */
    private void clearValue(int index) {
        key = "";
        BeginTime = "";
        EndTime = "";
        SubjectId = "";
        States = "";
        IsEnter = "";
        DayTime = "";
        IsToDay = index == 1 ? "1" : "0";
        IsNearDay = index == 2 ? "1" : "0";
        Page = 1;
        // Resets the highlighted options before the request, so the rows show the first option
        // while the page loads.
        init();
        find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
        time_in.setText("开始时间");
        time_out.setText("结束时间");
    }

    /**
     * Marks the first option of the subject, state and near-day rows as chosen and redraws them.
     * The enrolment row is redrawn, but its flags are not touched here.
     */
    private void init() {
        try {
            if (chooseSubjects.size() > 0) {
                for (int i = 0; i < chooseSubjects.size(); i++) {
                    chooseSubjects.get(i).setChoose(false);
                }
                chooseSubjects.get(0).setChoose(true);
            }
            recyclerView_h_adapter.notifyDataSetChanged();
            recyclerView_join_adapter.notifyDataSetChanged();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setChoose(false);
                }
                list.get(0).setChoose(true);
            }
            recyclerView_state_adapter.notifyDataSetChanged();

            if (nearDayBeen_list.size() > 0) {
                for (int i = 0; i < nearDayBeen_list.size(); i++) {
                    nearDayBeen_list.get(i).setChoose(false);
                }
                nearDayBeen_list.get(0).setChoose(true);
            }
            recyclerView_nearDay_adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<String> arrayList = new ArrayList<>();
    /**
     * A Handler built without a looper binds to the thread that constructs the activity, its UI
     * thread. OkHttp callbacks post here so that views and adapters change only on that thread.
     * super.dispatchMessage runs before the switch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // Request failed or its body could not be parsed: close the dialog, show the
                // generic notice, and unwind whichever list operation was in progress.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(MoreCourseActivity.this, getResources().getString(R.string.remind));
                    // A pull-to-refresh is ended. A load-more that was in flight instead gets its
                    // page increment undone.
                    if (isRefresh) {
                        isRefresh = false;
                        rcl_list_order.refreshComplete();
                    } else if (RecyclerViewStateUtils.getFooterViewState(rcl_list_order) == LoadingFooter.State.Loading) {
                        // onBottom or the footer retry raised Page before requesting. If page 3
                        // fails, Page goes back to 2, so the next attempt asks for 3 again.
                        Page = Page - 1;
                        RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                    }
                    break;
                case 1:
                    closeDialog();
                    // ResultType 0 is treated as success here and in cases 2 and 3; anything else
                    // shows the server's message.
                    if (base_entity_oss.getResultType() == 0) {
                        // The lists are appended rather than replaced; getForm is called only from
                        // onCreate, so they fill once.
                        chooseSubjects.addAll(base_entity_oss.getAppendData().getSubject());
                        if (chooseSubjects.size() > 0) {
                            // The first option of each row is highlighted, the same as init's
                            // reset.
                            chooseSubjects.get(0).setChoose(true);
                        }
                        recyclerView_h_adapter.notifyDataSetChanged();
                        list_isJoin.addAll(base_entity_oss.getAppendData().getIsEnter());
                        recyclerView_join_adapter.notifyDataSetChanged();
                        list.addAll(base_entity_oss.getAppendData().getStates());
                        if (list.size() > 0) {
                            list.get(0).setChoose(true);
                        }
                        recyclerView_state_adapter.notifyDataSetChanged();

                        nearDayBeen_list.addAll(base_entity_oss.getAppendData().getNearDay());
                        if (nearDayBeen_list.size() > 0) {
                            nearDayBeen_list.get(0).setChoose(true);
                        }
                        recyclerView_nearDay_adapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(MoreCourseActivity.this, base_entity_oss.getMessage());
                    }
                    break;
                case 2:
                    closeDialog();
                    // The parsed page arrives as msg.obj. It is also kept in the field for
                    // onBottom.
                    course = (Course) msg.obj;
                    // On refresh the old rows are dropped before the new page is added; other
                    // loads append.
                    if (isRefresh) {
                        mDataAdapter.clear();
                        mCurrentCounter = 0;
                    }
                    if (course.getResultType() == 0) {
                        // Page follows the page number the server reports, not the one requested.
                        Page = course.getAppendData().getPage();
                        mDataAdapter.addAll(course.getAppendData().getItems());
                        // Counts loaded rows. onBottom compares this count with the server total
                        // to decide whether to request more.
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        // Swaps between the list and the empty placeholder.
                        if (mCurrentCounter > 0) {
                            rcl_list_order.setVisibility(View.VISIBLE);
                            lin_course.setVisibility(View.GONE);
                        } else {
                            rcl_list_order.setVisibility(View.GONE);
                            lin_course.setVisibility(View.VISIBLE);
                        }
                        if (course.getAppendData().getTotal() != 0) {
                            // Integer division, so a total of 45 over 5 pages gives 9. When total
                            // is 0 the step is skipped and number keeps its previous value. number
                            // is passed to every footer state call.
                            number = course.getAppendData().getTotal() / course.getAppendData().getTotalPage();
                        }
                        if (isRefresh) {
                            isRefresh = false;
                            rcl_list_order.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                        }
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                    } else {
                        // The server rejected the request: end a refresh, or undo a load-more's
                        // page increment and show a network-error footer that retries through
                        // mFooterClick.
                        if (isRefresh) {
                            isRefresh= false;
                            rcl_list_order.refreshComplete();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            Page = Page - 1;
                            RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }
                    break;
                case 3:
                    closeDialog();
                    // Enrolment result from signUpCourse.
                    if (enterResult.getResultType() == 0) {
                        if (-1 != selectedPosition) {
                            // Sets the row's join flag to 1, so on redraw its button shows the
                            // joined image.
                            mDataAdapter.getDataList().get(selectedPosition).setIsJoin(1);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                        Intent intent = new Intent(MoreCourseActivity.this, TV_Activity.class);
                        // Both service branches behave the same: in "h5" mode the page URL goes to
                        // TV_Activity as the "Url" extra; any other mode shows a notice instead of
                        // opening.
                        if ("xuedianyun".equals(enterResult.getAppendData().getService())) {
                            if ("h5".equals(enterResult.getAppendData().getMode())) {
                                String my_url = enterResult.getAppendData().getH5Url();
                                Log.e("Url", "error:" + my_url);
                                intent.putExtra("Url", my_url);
                                startActivity(intent);
                            } else {
                                //首先判断是H5网页还是Android 客户端
                                MySelfToast.showMsg(MoreCourseActivity.this, "安卓端直播平台已关闭");
                            }
                        } else {
                            if ("h5".equals(enterResult.getAppendData().getMode())) {
                                String my_url = enterResult.getAppendData().getH5Url();
                                Log.e("Url", "error:" + my_url);
                                intent.putExtra("Url", my_url);
                                startActivity(intent);
                            } else {
                                //首先判断是H5网页还是Android 客户端
                                MySelfToast.showMsg(MoreCourseActivity.this, "安卓端直播平台已关闭");
                            }
                        }
                    } else {
                        MySelfToast.showMsg(MoreCourseActivity.this, enterResult.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * Retry from the network-error footer. Because the failure already lowered Page, the +1
     * returns to the page that failed: a failed 3 became 2 and is retried as 3.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
            Page = Page + 1;
            find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
        }
    };

    /**
     * Posts the user's id to the search-data endpoint and parses the reply with fastjson into
     * Choose for handler case 1. Any parse error becomes message 0.
     */
    private void getForm() {
        long timeMillis = System.currentTimeMillis();//当前时间戳
        OkHttpClient okHttpClient = new OkHttpClient();
        // The user id comes from the Cookie's shared preferences and is empty when none is stored.
        String userId = cookie.getShare().getString("UserId", "");
        // Every request here sends uid, timestamp and tk, where tk is Question_MD5.MD5Encode over
        // the user id followed by the same timestamp.
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timeMillis + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timeMillis))
                .build();

        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetSearchData")
                .post(body)
                .build();
        // The log shows the fields as a query string, but the request itself is a POST form.
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetSearchData?" +
                "uid=" + userId + "&timestamp=" + timeMillis + "&tk=" + Question_MD5.MD5Encode(userId + timeMillis));
        // enqueue returns at once. Its callbacks run off the UI thread, so they only store results
        // and post messages.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    base_entity_oss = JSON.parseObject(response.body().string(), Choose.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 报名课程
     *
     * @param CourseId
     */
    private void signUpCourse(String CourseId, final int position) {
        // Stored before the request so handler case 3 knows which row to update.
        selectedPosition = position;
        // The dialog is closed by the handler in case 0 or case 3, whichever message comes back.
        showRequestDialog("正在报名课程...");
        long timeMillis = System.currentTimeMillis();//当前时间戳
        OkHttpClient okHttpClient = new OkHttpClient();
        String userId = cookie.getShare().getString("UserId", "");

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)//表单类型
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timeMillis + "")
                .addFormDataPart("CourseId", CourseId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timeMillis))
                .build();

        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GoForAndroid")
                .post(body)
                .build();
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GoForAndroid?" +
                "uid=" + userId + "&timestamp=" + timeMillis + "&CourseId=" + CourseId + "&tk=" + Question_MD5.MD5Encode(userId + timeMillis));
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read once into a string, so it can be both logged and parsed.
                String re = response.body().string();
                Log.e("TAG", "error" + re);
                try {
                    enterResult = JSON.parseObject(re, See.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    //拼装json数据，得到json数据
    public String joinClass(See base_entity_oss) {
        // Copies fields from the enrolment reply into a JoinClassBean and serialises it with Gson.
        // ClassId goes through Integer.parseInt, so a non-numeric id throws NumberFormatException.
        // UserId is always 0.
        JoinClassBean joinClassBean = new JoinClassBean();
        joinClassBean.setClassId(Integer.parseInt(base_entity_oss.getAppendData().getClassId()));
        joinClassBean.setUserRole(base_entity_oss.getAppendData().getUserRole());
        joinClassBean.setPortal(base_entity_oss.getAppendData().getPortal());
        joinClassBean.setUserId(0);
        joinClassBean.setUserName(base_entity_oss.getAppendData().getUserName());
        return new Gson().toJson(joinClassBean);
    }

    /**
     * The parameters share names with the filter fields and hide them inside this method; callers
     * pass the current field values. Each call builds its own OkHttpClient and shows a loading
     * dialog that the handler closes.
     */
    private void find_Course(int Page, String key, String BeginTime, String EndTime, String SubjectId, String States, String IsEnter, String DayTime, String IsToDay, String IsNearDay) {
        showRequestDialog("加载更多信息..");
        long timeMillis = System.currentTimeMillis();//当前时间戳
        OkHttpClient okHttpClient = new OkHttpClient();
        String userId = cookie.getShare().getString("UserId", "");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("uid", userId);
        builder.addFormDataPart("timestamp", timeMillis + "");
        // Page number as the server's _curPage. Filter changes and refreshes reset it to 1.
        builder.addFormDataPart("_curPage", Page + "");//当前页码
        // Empty filters are left out of the form; "0" and other non-empty values are sent.
        if (!"".equals(key)) {
            builder.addFormDataPart("key", key + "");
        }
        if (!"".equals(BeginTime)) {
            builder.addFormDataPart("BeginTime", BeginTime + "");
        }
        if (!"".equals(EndTime)) {
            builder.addFormDataPart("EndTime", EndTime + "");
        }
        if (!"".equals(SubjectId)) {
            builder.addFormDataPart("SubjectId", SubjectId + "");
        }
        if (!"".equals(States)) {
            builder.addFormDataPart("States", States + "");
        }
        if (!"".equals(IsEnter)) {
            builder.addFormDataPart("IsEnter", IsEnter + "");
        }
        if (!"".equals(DayTime)) {
            builder.addFormDataPart("DayTime", DayTime + "");
        }
        if (!"".equals(IsToDay)) {
            builder.addFormDataPart("IsToDay", IsToDay + "");
        }
        if (!"".equals(IsNearDay)) {
            builder.addFormDataPart("IsNearDay", IsNearDay + "");
        }
        // tk is added last and uses the same user id and timestamp as the fields above.
        MultipartBody body = builder
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timeMillis))
                .build();

        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetListForAndroid")
                .post(body)
                .build();
        // The log omits the filter fields and the page number.
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(cookie) + "/Teacher/FDWCourse/GetListForAndroid?" +
                "uid=" + userId + "&timestamp=" + timeMillis + "&tk=" + Question_MD5.MD5Encode(userId + timeMillis));
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String re = response.body().string();
                Log.e("TAG", "执行333" + re);
                try {
                    // The parsed Course travels as the message object, so case 2 does not read a
                    // shared field for it.
                    handler.obtainMessage(2, JSON.parseObject(re, Course.class)).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 课程科目的点击
     *
     * @param position
     */
    public void course_Subject_Click(int position) {
        for (int j = 0; j < chooseSubjects.size(); j++) {
            chooseSubjects.get(j).setChoose(false);
        }
        chooseSubjects.get(position).setChoose(true);
        SubjectId = chooseSubjects.get(position).getKey();
        recyclerView_h_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
    }

    /**
     * 课程状态的点击
     *
     * @param position
     */
    public void course_State_Click(int position) {
        for (int j = 0; j < list.size(); j++) {
            list.get(j).setChoose(false);
        }
        list.get(position).setChoose(true);
        States = list.get(position).getKey() + "";
        recyclerView_state_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
    }

    /**
     * 课程的点击时间
     *
     * @param position
     */

    public void course_Date_Click(int position) {
        for (int j = 0; j < nearDayBeen_list.size(); j++) {
            nearDayBeen_list.get(j).setChoose(false);
        }
        nearDayBeen_list.get(position).setChoose(true);
        DayTime = nearDayBeen_list.get(position).getKey() + "";
        recyclerView_nearDay_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
    }

    /**
     * 报名信息
     *
     * @param position
     */
    public void course_join_Click(int position) {
        for (int j = 0; j < list_isJoin.size(); j++) {
            list_isJoin.get(j).setChoose(false);
        }
        list_isJoin.get(position).setChoose(true);
        IsEnter = list_isJoin.get(position).getKey() + "";
        recyclerView_join_adapter.notifyDataSetChanged();
        mDataAdapter.clear();
        Page = 1;
        mCurrentCounter = 0;
        find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
    }

    /**
     * Each tab first calls clearValue, which already enqueues the page-1 request, then sets the
     * rows for that tab. The later clear still takes effect before the response, because the
     * handler runs on this thread only after onClick returns.
     */
    private class Course_click implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lin_today:
                    clearValue(1);
                    img_title_state.setImageResource(R.drawable.img_kc_jrkc);
                    rcl_subject.setVisibility(View.VISIBLE);
                    rcl_state.setVisibility(View.VISIBLE);
                    rcl_date.setVisibility(View.GONE);
                    rcl_is_join.setVisibility(View.GONE);
                    time_lin.setVisibility(View.GONE);
                    mDataAdapter.clear();
                    mCurrentCounter = 0;
                    break;
                case R.id.lin_nearday:
                    clearValue(2);
                    img_title_state.setImageResource(R.drawable.img_kc_jqkc);
                    rcl_subject.setVisibility(View.VISIBLE);
                    rcl_state.setVisibility(View.GONE);
                    // Near-day tab: subject, near-day and enrolment rows; no state row or date
                    // range.
                    rcl_date.setVisibility(View.VISIBLE);
                    rcl_is_join.setVisibility(View.VISIBLE);
                    time_lin.setVisibility(View.GONE);
                    mDataAdapter.clear();
                    mCurrentCounter = 0;
                    break;
                case R.id.lin_moreday:
                    clearValue(-1);
                    // More tab: subject, state and enrolment rows plus the start/end date range.
                    img_title_state.setImageResource(R.drawable.img_kc_gdkc);
                    rcl_subject.setVisibility(View.VISIBLE);
                    rcl_state.setVisibility(View.VISIBLE);
                    rcl_date.setVisibility(View.GONE);
                    rcl_is_join.setVisibility(View.VISIBLE);
                    time_lin.setVisibility(View.VISIBLE);
                    mDataAdapter.clear();
                    mCurrentCounter = 0;
                    break;
            }
        }
    }


    /**
     * Filter option lists shared by reference with their adapters and filled by handler case 1.
     */
    private List<Choose.AppendDataBean.StatesBean> list = new ArrayList<>();
    private List<Choose.AppendDataBean.NearDayBean> nearDayBeen_list = new ArrayList<>();
    private List<Choose.AppendDataBean.IsEnterBean> list_isJoin = new ArrayList<>();

    /**
     * Draws the enrolment options; a tap goes to course_join_Click.
     */
    public class RecyclerView_Join_Adapter extends RecyclerView.Adapter<RecyclerView_Join_Adapter.ViewHolder> {

        private List<Choose.AppendDataBean.IsEnterBean> chooseSubjects = new ArrayList<>();
        private Context context;

        public RecyclerView_Join_Adapter(List<Choose.AppendDataBean.IsEnterBean> chooseSubjects, Context context) {
            // Keeps the caller's list itself, replacing the empty list from the initializer, so
            // changes the activity makes are visible here.
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with no parent, so the row's root layout parameters from XML are not
            // applied; the other two option adapters do the same.
            View view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The chosen option is drawn with the title color and a line background; the rest are
            // black on white.
            holder.mTextView.setText(chooseSubjects.get(position).getValue());
            if (chooseSubjects.get(position).isChoose()) {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
            } else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
            }
            // The listener captures the position it was bound with.
            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    course_join_Click(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;
            public LinearLayout lin_choose_subject;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) view.findViewById(R.id.lin_choose_subject);
            }
        }
    }


    /**
     * Same drawing as the enrolment adapter, for near-day options; a tap goes to
     * course_Date_Click.
     */
    public class RecyclerView_NearDay_Adapter extends RecyclerView.Adapter<RecyclerView_NearDay_Adapter.ViewHolder> {

        private List<Choose.AppendDataBean.NearDayBean> chooseSubjects = new ArrayList<>();
        private Context context;

        public RecyclerView_NearDay_Adapter(List<Choose.AppendDataBean.NearDayBean> chooseSubjects, Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(chooseSubjects.get(position).getValue());
            if (chooseSubjects.get(position).isChoose()) {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
            } else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
            }
            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    course_Date_Click(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;
            public LinearLayout lin_choose_subject;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) view.findViewById(R.id.lin_choose_subject);
            }
        }
    }

    /**
     * Same drawing for course states; a tap goes to course_State_Click.
     */
    public class RecyclerView_State_Adapter extends RecyclerView.Adapter<RecyclerView_State_Adapter.ViewHolder> {

        private List<Choose.AppendDataBean.StatesBean> chooseSubjects = new ArrayList<>();
        private Context context;

        public RecyclerView_State_Adapter(List<Choose.AppendDataBean.StatesBean> chooseSubjects, Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(chooseSubjects.get(position).getValue());
            if (chooseSubjects.get(position).isChoose()) {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
            } else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
            }
            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    course_State_Click(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;
            public LinearLayout lin_choose_subject;

            public ViewHolder(View view) {
                super(view);
                mTextView = (TextView) view.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) view.findViewById(R.id.lin_choose_subject);
            }
        }
    }


    /**
     * Backing list for mDataAdapter, set in intRecyleView.
     */
    List<Course.AppendDataBean.ItemsBean> dataList = null;
    //下拉刷新或者上啦加载更多标识
    private boolean isRefresh = false;
    /**
     * Value derived in handler case 2 from total divided by total pages, and passed to each footer
     * state call.
     */
    private int number = 0;
    /**
     * Current page. It is raised before a load-more request, lowered again on failure, and
     * otherwise taken from the server's reply.
     */
    private int Page = 1;
    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Number of rows loaded so far. onBottom compares it with the server total.
     */
    private int mCurrentCounter = 0;

    /**
     * Draws one course row and routes its enrol button to signUpCourse and the rest of the row to
     * the detail screen.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<Course.AppendDataBean.ItemsBean> {

        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ClassCourseAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_zhibo_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // mDataList is inherited from ListBaseAdapter and is the list given by setDataList in
            // intRecyleView.
            final Course.AppendDataBean.ItemsBean item = mDataList.get(position);
            ClassCourseAdapter.ViewHolder ViewHolder = (ClassCourseAdapter.ViewHolder) holder;
            // 加载图片使用的是Glide框架，开发者可以换成自己熟悉的图片加载框架
            GlideUtil.GlideDisPlayImage(MoreCourseActivity.this, item.getTeacherHead(), ViewHolder.img_zhibo);
            // A join flag of 0 shows the enrol image; any other value shows the joined image.
            if (item.getIsJoin() == 0) {
                ViewHolder.img_see.setImageResource(R.drawable.img_fax_bm);
            } else {
                ViewHolder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            // The subject tag is hidden when the subject name is empty.
            if ("".equals(item.getSubjectName())) {
                ViewHolder.tv_zhibo_type.setVisibility(View.GONE);
            } else {
                ViewHolder.tv_zhibo_type.setVisibility(View.VISIBLE);
            }
            ViewHolder.tv_zhibo_name.setText(item.getCourseTitle() + "");
            ViewHolder.tv_zhibo_state.setText(item.getStatesName());
            ViewHolder.tv_zhibo_time.setText(item.getCourseDay() + " " + item.getCourseBeginTime() + "~" + item.getCourseEndTime());
            ViewHolder.tv_zhibo_teacher.setText(item.getTeacherName());
            ViewHolder.tv_zhibo_people.setText(item.getCourseUserCount() + "人");
            ViewHolder.tv_zhibo_type.setText(item.getSubjectName());
            // The action image appears only when the server's show-button flag is 1.
            if (item.getIsShowButton() == 1) {
                ViewHolder.img_see.setVisibility(View.VISIBLE);
            } else {
                ViewHolder.img_see.setVisibility(View.GONE);
            }
            ViewHolder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the course id at tap time using the bound position, and passes that
                    // position so handler case 3 can mark the row.
                    signUpCourse(mDataList.get(position).getCourseId() + "", position);
                }
            });

            ViewHolder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentCourseDetail(position);
                }
            });
        }

        //实现活动或者详情
        public void IntentCourseDetail(int position) {
            // Opens the detail screen with the course id as the string extra "course_id".
            startActivity(new Intent(MoreCourseActivity.this, CourseDetailActivity.class).putExtra("course_id", mDataList.get(position).getCourseId() + ""));
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private com.common.view.CircleImageView img_zhibo;
            private TextView tv_zhibo_state, tv_zhibo_name, tv_zhibo_time, tv_zhibo_teacher, tv_zhibo_people, tv_zhibo_type;
            private ImageView img_see;
            private LinearLayout all_lin;

            public ViewHolder(View itemView) {
                super(itemView);
                img_zhibo = (com.common.view.CircleImageView) itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = (TextView) itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = (TextView) itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = (TextView) itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = (TextView) itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = (TextView) itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = (TextView) itemView.findViewById(R.id.tv_zhibo_type);
                img_see = (ImageView) itemView.findViewById(R.id.img_see);
                all_lin = (LinearLayout) itemView.findViewById(R.id.all_lin);
            }
        }
    }

    /**
     * Builds the list adapter over dataList, wraps it in LRecyclerViewAdapter, sets the refresh
     * header and connects pull-to-refresh and load-more to find_Course.
     */
    public void intRecyleView() {
        //数据适配器初始化
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        // The wrapper is what the list displays; data changes must be followed by notifying it, as
        // handler cases 2 and 3 do.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        rcl_list_order.setAdapter(mLRecyclerViewAdapter);//绑定适配器
        rcl_list_order.setLayoutManager(new LinearLayoutManager(this));

        // 设置头部加载样式
        rcl_list_order.setRefreshProgressStyle(22);
        rcl_list_order.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//刷新箭头
        //LRecyclerView的布局滑动事件
        rcl_list_order.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }

            @Override
            public void onRefresh() {
                //刷新数据的方法
                RecyclerViewStateUtils.setFooterViewState(rcl_list_order, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page = 1;
                find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
            }

            @Override
            public void onBottom() {
                // Ignores bottom events while a page is in flight, so a page is not requested
                // twice.
                if (RecyclerViewStateUtils.getFooterViewState(rcl_list_order) == LoadingFooter.State.Loading) {
                    return;
                }
                if (course != null && course.getAppendData() != null) {
                    // With a total of 45 and 20 rows loaded, the next page is requested; once 45
                    // are loaded, the footer shows the end state.
                    if (mCurrentCounter < course.getAppendData().getTotal()) {
                        // loading more
                        RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.Loading, null);
                        Page = Page + 1;
                        find_Course(Page, key, BeginTime, EndTime, SubjectId, States, IsEnter, DayTime, IsToDay, IsNearDay);
                        //请求数据接口
                    } else {
                        //the end
                        RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);
                    }
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(MoreCourseActivity.this, rcl_list_order, number, LoadingFooter.State.TheEnd, null);

                }
            }

        });
        //列表的点击事件
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions past the data list, such as the footer's, are ignored.
                if (position < mDataAdapter.getDataList().size()) {
                    startActivity(new Intent(MoreCourseActivity.this, CourseDetailActivity.class).putExtra("course_id", mDataAdapter.getDataList().get(position).getCourseId() + ""));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        //主动刷新一次数据
        rcl_list_order.setRefreshing(true);

    }
}
