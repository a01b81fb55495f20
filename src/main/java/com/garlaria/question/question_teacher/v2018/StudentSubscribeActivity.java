/*
 * Shows the signed-in user's appointment data under three tabs, each filled from its own server
 * request. Each of getData, getData2 and getData3 posts a multipart form with the user id, a
 * millisecond timestamp and an MD5 token built from both. Each parses the reply on OkHttp's
 * background thread into a shared field and signals the handler with a message code. The handler
 * runs on the main thread: it copies totals into the NumChoose counters, refills the card
 * adapters, then calls setData(setType) to redraw the tab picked by the last click. onCreate loads
 * the second and third tabs, while onResume and the refresh broadcast reload the first.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.github.rubensousa.viewpagercards.CardFragmentPagerAdapter;
import com.github.rubensousa.viewpagercards.CardPager2Adapter;
import com.github.rubensousa.viewpagercards.CardPagerAdapter;
import com.github.rubensousa.viewpagercards.ShadowTransformer;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.AppointmentAppointmentHandleData;
import com.garlaria.question.question_teacher.entity.AppointmentAppointmentManagementData;
import com.garlaria.question.question_teacher.entity.AppointmentTodayAppointmenteData;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.ParentViewPager;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.v2018.tx.tx_ui.Tx_ConversationActivity;
import com.view.jameson.library.CardScaleHelper;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
* 预约老师
*/
public class StudentSubscribeActivity extends BaseActivity{
    @BindView(R.id.tv_choose_1)
    TextView tvChoose1;
    @BindView(R.id.tv_choose_2)
    TextView tvChoose2;
    @BindView(R.id.tv_choose_3)
    TextView tvChoose3;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.ll_book_management)
    LinearLayout llBookManagement;
    @BindView(R.id.tv_list_1)
    TextView tvList1;
    @BindView(R.id.rl_appointment_1)
    RelativeLayout rlAppointment1;
    @BindView(R.id.tv_list_2)
    TextView tvList2;
    @BindView(R.id.rl_appointment_2)
    RelativeLayout rlAppointment2;
    @BindView(R.id.tv_list_3)
    TextView tvList3;
    @BindView(R.id.rl_appointment_3)
    RelativeLayout rlAppointment3;
    @BindView(R.id.rl_appointment_4)
    RelativeLayout rlAppointment4;
    @BindView(R.id.rv_page)
    RecyclerView rvPage;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.rl_null)
    RelativeLayout rlNull;
    @BindView(R.id.rl_viewPager)
    RelativeLayout rlViewPager;
    @BindView(R.id.img_tx)
    ImageView imgTx;
    @BindView(R.id.img_red)
    ImageView imgRed;
    @BindView(R.id.rl_viewPager2)
    RelativeLayout rlViewPager2;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.viewPager2)
    ViewPager viewPager2;


    /**
     * Assigned nothing but null in this class; the pager below is driven by mCardAdapter and
     * mCardAdapter2 instead.
     */
    private CardScaleHelper mCardScaleHelper = null;
    //viewpager对应的adapter
    CardAdapter adapter = null;
    //数据
    int setType = 0;
    /**
     * Item totals for the three tabs, filled by the handler and read by setData both to label the
     * tabs and to decide whether a pager or the empty message shows.
     */
    int NumChoose1 = 0;
    int NumChoose2 = 0;
    int NumChoose3 = 0;


    /**
     * Looked up from the same view ids as viewPager and viewPager2, so each pair refers to one
     * view, cast here to ParentViewPager.
     */
    private ParentViewPager mViewPager;
    private ParentViewPager mViewPager2;

    private ShadowTransformer mCardShadowTransformer;

    private CardFragmentPagerAdapter mFragmentCardAdapter;
    private ShadowTransformer mFragmentCardShadowTransformer;

    private CardPagerAdapter mCardAdapter;
    private CardPager2Adapter mCardAdapter2;

    /**
     * Staging copies of the last non-empty item lists; the handler clears and refills them before
     * copying each item into its card adapter.
     */
    private ArrayList<AppointmentAppointmentHandleData.AppendDataBean.ItemsBean> myList;
    private ArrayList<AppointmentTodayAppointmenteData.AppendDataBean.ItemsBean> myList2;

    private Cookie mCookie = null;
    /**
     * The three parsed replies are assigned on OkHttp's callback thread and read only after the
     * handler receives the matching message code.
     */
    AppointmentTodayAppointmenteData myData2;
    private AppointmentAppointmentHandleData myData;
    private AppointmentAppointmentManagementData myData3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView so the @BindView fields find their
        // views.
        setContentView(R.layout.activity_student_subscribe);
        ButterKnife.bind(this);
        myList = new ArrayList<>();
        myList2 = new ArrayList<>();

        mViewPager = (ParentViewPager) findViewById(R.id.viewPager);
        mViewPager2 = (ParentViewPager) findViewById(R.id.viewPager2);

        mCardAdapter = new CardPagerAdapter(this);
        mCardAdapter2 = new CardPager2Adapter(this);
        // dpToPixels(0, this) is 0 * density, so the fragment adapter is given a zero-pixel value.
        mFragmentCardAdapter = new CardFragmentPagerAdapter(getSupportFragmentManager(),
                dpToPixels(0, this));

        mViewPager.setAdapter(mCardAdapter);
        mViewPager2.setAdapter(mCardAdapter2);
        mViewPager.setPageTransformer(false, mCardShadowTransformer);
        mViewPager.setOffscreenPageLimit(0);

        // Registered here and unregistered in onDestroy, so refresh broadcasts arrive for the
        // whole life of the activity.
        registerBoradcastReceiver();

        showRequestDialog("获取更多信息...");
        // The first tab is not requested here because onResume, which always follows onCreate,
        // calls getData; that reply or either of these closes the dialog.
        getData2();
        getData3();

    }


    /**
     * Redraws the tabs for type 0, 1 or 2 by first hiding both pagers, their containers and the
     * management panel and blackening every tab label, then showing only what the chosen tab
     * needs.
     */
    private void setData(int type) {
        tvChoose1.setTextColor(getResources().getColor(R.color.black));
        tvChoose2.setTextColor(getResources().getColor(R.color.black));
        tvChoose3.setTextColor(getResources().getColor(R.color.black));
        viewPager.setVisibility(View.GONE);
        viewPager2.setVisibility(View.GONE);
        rlViewPager.setVisibility(View.GONE);
        rlViewPager2.setVisibility(View.GONE);
        llBookManagement.setVisibility(View.GONE);
        if (type == 0) {
            //预约处理

            tvChoose1.setTextColor(getResources().getColor(R.color.title_color));
            // A positive count shows the card pager; zero hides it and shows the shared empty
            // panel with this tab's message instead.
            if(NumChoose1>0)
            {
                viewPager.setVisibility(View.VISIBLE);
                rlNull.setVisibility(View.GONE);
                rlViewPager.setVisibility(View.VISIBLE);
            }else {
                viewPager.setVisibility(View.GONE);
                rlViewPager.setVisibility(View.GONE);
                rlNull.setVisibility(View.VISIBLE);
                tvNull.setText("暂无预约处理");
            }
        } else if(type == 1) {
            //约见处理

            tvChoose2.setTextColor(getResources().getColor(R.color.title_color));
            if(NumChoose2>0)
            {
                viewPager2.setVisibility(View.VISIBLE);
                rlViewPager2.setVisibility(View.VISIBLE);
                rlNull.setVisibility(View.GONE);
            }else {
                viewPager2.setVisibility(View.GONE);
                rlViewPager2.setVisibility(View.GONE);
                rlNull.setVisibility(View.VISIBLE);
                tvNull.setText("暂无约见处理");
            }
        } else if (type == 2) {
            //预约管理

            tvChoose3.setTextColor(getResources().getColor(R.color.title_color));
            // The management tab always shows its panel, even when NumChoose3 is 0, and hides the
            // empty panel.
            llBookManagement.setVisibility(View.VISIBLE);
            rlNull.setVisibility(View.GONE);
        }
        // Every label carries its count in full-width parentheses, e.g. NumChoose1 = 3 gives the
        // first label with "（3）" appended; the checks below drop the count when it is 0.
        tvChoose1.setText("预约处理（" + NumChoose1 + "）");
        tvChoose2.setText("今日约见（" + NumChoose2 + "）");
        tvChoose3.setText("预约管理（" + NumChoose3 + "）");

        if(NumChoose1==0)
        {
            tvChoose1.setText("预约处理");
        }
        if(NumChoose2==0)
        {
            tvChoose2.setText("今日约见");
        }
        if(NumChoose3==0)
        {
            tvChoose3.setText("预约管理");
        }


    }


    /**
     * Scales dp by the screen density, e.g. 8 dp at density 2.0 gives 16.0f pixels; no rounding is
     * done.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * Turns card scaling on or off in both shadow transformers together.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mCardShadowTransformer.enableScaling(isChecked);
        mFragmentCardShadowTransformer.enableScaling(isChecked);
    }


    /**
     * 获取数据
     */

    public void getData() {
        // The timestamp is taken once so the form, the token and the log line all use the same
        // value.
        long timestamp = System.currentTimeMillis();
        mCookie = new Cookie(StudentSubscribeActivity.this);
        OkHttpClient okHttpClient = new OkHttpClient();
        // An empty string is sent as uid when no "UserId" was saved.
        String userId = mCookie.getShare().getString("UserId", "");

        // The token is the MD5 of the user id with the timestamp appended as text, e.g. uid "42"
        // and timestamp 1000 hash "421000".
        MultipartBody.Builder bulider = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timestamp));

        MultipartBody body = bulider.build();

        String url3 = "http://service.example/pw/Appointment/AppointmentHandle";
        Log.e("AAA",url3+"?&uid="+userId+
                "&timestamp="+timestamp+
                "&tk="+ Question_MD5.MD5Encode(userId + timestamp));
        // enqueue returns at once; the callbacks run on an OkHttp worker thread, so views are
        // touched only through the handler.
        Request.Builder builder = new Request.Builder().url(url3).post(body);
        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure sends code 0 and a parse error sends -1; the handler treats both
                // the same way, closing the dialog and showing a toast.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // myData is written before the message is sent, so the handler for code 1
                    // reads the reply just parsed.
                    myData = JSON.parseObject(response.body().string(), AppointmentAppointmentHandleData.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * Same request pattern as getData, for the second tab's list; success posts code 2 and stores
     * the reply in myData2.
     */
    public void getData2() {
        long timestamp = System.currentTimeMillis();
        mCookie = new Cookie(StudentSubscribeActivity.this);
        OkHttpClient okHttpClient = new OkHttpClient();
        String userId = mCookie.getShare().getString("UserId", "");

        MultipartBody.Builder bulider = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timestamp));
        MultipartBody body = bulider.build();


        String url3 = "http://service.example/pw/Appointment/TodayAppointmente";
        Log.e("AAA",url3+"?&uid="+userId+
                "&timestamp="+timestamp+
                "&tk="+ Question_MD5.MD5Encode(userId + timestamp));
        Request.Builder builder = new Request.Builder().url(url3).post(body);
        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    myData2 = JSON.parseObject(response.body().string(), AppointmentTodayAppointmenteData.class);
                    handler.sendEmptyMessage(2);

                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * Same request pattern again, for the management counts; success posts code 3 and stores the
     * reply in myData3.
     */
    public void getData3() {
        long timestamp = System.currentTimeMillis();
        mCookie = new Cookie(StudentSubscribeActivity.this);
        OkHttpClient okHttpClient = new OkHttpClient();
        String userId = mCookie.getShare().getString("UserId", "");

        MultipartBody.Builder bulider = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", userId)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(userId + timestamp));
        MultipartBody body = bulider.build();

        String url3 = "http://service.example/pw/Appointment/AppointmentManagement";
        Log.e("AAA",url3+"?&uid="+userId+
                "&timestamp="+timestamp+
                "&tk="+ Question_MD5.MD5Encode(userId + timestamp));
        Request.Builder builder = new Request.Builder().url(url3).post(body);
        okHttpClient.newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    myData3 = JSON.parseObject(response.body().string(), AppointmentAppointmentManagementData.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    handler.sendEmptyMessage(-1);
                }
            }
        });
    }

    /**
     * Created as the activity is built on the main thread, so the no-argument constructor ties it
     * to the main looper and every case below may update views.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Each success case redraws only when resultType is 0; any other result just closes
            // the dialog, leaving counters and views as they were.
            switch (msg.what) {
                case 1:
                    closeDialog();
                    if (myData.getResultType()==0) {
                        // When the total is 0 the adapter keeps its earlier cards, but NumChoose1
                        // becomes 0, so setData hides the pager and shows the empty panel.
                        NumChoose1 = myData.getAppendData().getTotal();
                        if(myData.getAppendData().getTotal()>0)
                        {
                            myList.clear();
                            // Clearing the adapter before adding keeps cards from a previous load
                            // from piling up on reload.
                            mCardAdapter.clearCardItem();
                            myList.addAll(myData.getAppendData().getItems());
                            Log.e("AAA","mCardAdapter.getCount() = "+mCardAdapter.getCount());
                            for (int i = 0; i < myList.size(); i++) {
                                mCardAdapter.addCardItem(myList.get(i));
                            }
                            mCardAdapter.notifyDataSetChanged();
                        }
                        // Redraws using setType, so a reply for one tab updates its counter yet
                        // leaves the tab the user last chose on screen.
                        setData(setType);

                    }
                    break;
                case 2:
                    closeDialog();
                    if (myData2.getResultType()==0) {
                        NumChoose2 = myData2.getAppendData().getTotal();
                        if(myData2.getAppendData().getTotal()>0)
                        {
                            myList2.clear();
                            mCardAdapter2.clearCardItem();
                            myList2.addAll(myData2.getAppendData().getItems());
                            for (int i = 0; i < myList2.size(); i++) {
                                mCardAdapter2.addCardItem(myList2.get(i));
                            }
                            mCardAdapter2.notifyDataSetChanged();
                        }
                        setData(setType);

                    }
                    break;
                case 3:
                    closeDialog();
                    if (myData3.getResultType()==0) {
                        // Needs at least three entries in the reply list; the tab total is their
                        // sum, e.g. counts 2, 0 and 5 give NumChoose3 = 7.
                        NumChoose3 = myData3.getAppendData().get(0).getCount()+myData3.getAppendData().get(1).getCount()+
                                myData3.getAppendData().get(2).getCount();
                        // Each management row shows its own count, while the sum goes only to the
                        // third tab label.
                        tvList1.setText("共"+myData3.getAppendData().get(0).getCount()+"条");
                        tvList2.setText("共"+myData3.getAppendData().get(1).getCount()+"条");
                        tvList3.setText("共"+myData3.getAppendData().get(2).getCount()+"条");
                        setData(setType);

                    }
                    break;
                case 0:
                case -1:
                    closeDialog();
                    Toast.makeText(StudentSubscribeActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Tab clicks reload that tab's data, row clicks open the matching list screen, and the other
     * ids close this screen or open the conversation screen.
     */
    @OnClick({R.id.tv_choose_1, R.id.tv_choose_2, R.id.tv_choose_3, R.id.rl_appointment_1,
            R.id.rl_appointment_2, R.id.rl_appointment_3, R.id.rl_appointment_4,R.id.img_close,R.id.img_tx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_tx:
                Intent intent = new Intent(this, Tx_ConversationActivity.class);
                startActivity(intent);
                break;
            case R.id.img_close:
                finish();
                break;
            case R.id.tv_choose_1:
                // setType is set before the request so that the handler's call to setData, when
                // the reply arrives, switches to the clicked tab.
                setType = 0;
                showRequestDialog("获取更多信息...");
                getData();
                break;
            case R.id.tv_choose_2:
                setType = 1;
                showRequestDialog("获取更多信息...");
                getData2();
                break;
            case R.id.tv_choose_3:
                setType = 2;
                showRequestDialog("获取更多信息...");
                getData3();
                break;
            case R.id.rl_appointment_1:
                // Rows one to three pass 1, 2 and 3 to ListAppointmentActivity to pick which list
                // it shows.
                ListAppointmentActivity.startListAppointmentActivity(this,1);
                break;
            case R.id.rl_appointment_2:
                ListAppointmentActivity.startListAppointmentActivity(this,2);
                break;
            case R.id.rl_appointment_3:
                ListAppointmentActivity.startListAppointmentActivity(this,3);
                break;
            // The fourth row is listed for click binding but does nothing.
            case R.id.rl_appointment_4:
                break;
        }
    }


    //刷新预约处理的广播
    private final String ACTION_NAME = "UpDataStudentSubscribeActivity";
    /**
     * On the refresh action only the first tab's data is fetched again; no progress dialog is
     * shown for it.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Comparing against the constant is needed because onReceive gets the intent's action
            // and the filter registered below holds only this action.
            if (action.equals(ACTION_NAME)) {
                //更新页面
                getData();
            }
        }
    };
    /**
     * The filter has this single action, so the receiver reacts to nothing else.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_NAME);
        //注册广播
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }
    @Override
    public void onDestroy() {
        // Must match the registration in onCreate; the receiver is removed before the base class
        // tears down the activity.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Runs on each return to the screen, including right after onCreate, so the first tab's
        // counts stay current without a broadcast.
        getData();
        super.onResume();
    }
}
