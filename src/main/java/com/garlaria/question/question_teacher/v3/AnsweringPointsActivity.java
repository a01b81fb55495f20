/*
 * Shows work points for a year on tab 0 and point details on tab 1 in one XListView, swapping
 * adapters when the tab changes. setTab and chooseYear call onRefresh: on tab 0 it sends two
 * requests (an unpaged summary and list page 1), and on tab 1 it sends one list request.
 * onLoadMore asks for page + 1 of the current tab's list. post sends every request with OkHttp and
 * hands the parsed object to handler, with the request kind in what and the page in arg1. The
 * handler drops replies whose kind does not match the current tab, and the tabs share page, year
 * and years.
 */
package com.garlaria.question.question_teacher.v3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.AnsweringPointsAdapter;
import com.garlaria.question.question_teacher.adapter.MyPointsAdapter;
import com.garlaria.question.question_teacher.entity.MyPoints;
import com.garlaria.question.question_teacher.entity.WorkIntegration;
import com.garlaria.question.question_teacher.entity.WorkIntegrationGetList;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.MySelfToast;
import com.garlaria.question.question_teacher.util.Question_MD5;
import com.garlaria.question.question_teacher.util.xlistview.XListView;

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
 * 答疑积分。左页：一年的工作积分（/Teacher/WorkIntegration/Get 取总分和可选年份，
 * /Teacher/WorkIntegration/GetList 取明细）；右页：积分明细（/Teacher/Integration/GetList）。
 */
public class AnsweringPointsActivity extends BaseActivity implements XListView.IXListViewListener {

    /**
     * Message kinds. post sends 0 for any failure, so these start at 1.
     */
    private static final int WORK = 1, WORK_LIST = 2, MY_LIST = 3;

    private Cookie cookie;
    private XListView lv_x;
    private TextView tv_points, tv_state, tv_year, tv_tab_1, tv_tab_2;
    private final ArrayList<WorkIntegrationGetList.AppendDataBean.ItemsBean> workData = new ArrayList<>();
    private final ArrayList<MyPoints.AppendDataBean.DataBean.ItemsBean> myData = new ArrayList<>();
    private AnsweringPointsAdapter workAdapter;
    private MyPointsAdapter myAdapter;
    /**
     * Year options taken from the summary reply. The list is empty until that reply arrives, so
     * chooseYear does nothing before then.
     */
    private List<Integer> years = new ArrayList<>();
    /**
     * 0 = 全部年份
     */
    private int year = 0;
    /**
     * 0 is the work-points tab and 1 the point-details tab. The handler reads it to ignore replies
     * meant for the other tab.
     */
    private int tab = 0;
    /**
     * One page counter is shared by both tabs; each refresh resets it through its page-1 reply.
     */
    private int page = 1;

    /**
     * Closes the dialog and stops both spinners for every reply, including replies ignored because
     * they belong to the other tab.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            closeDialog();
            lv_x.stopRefresh();
            lv_x.stopLoadMore();
            if (msg.what == 0) {
                MySelfToast.showMsg(AnsweringPointsActivity.this, getResources().getString(R.string.remind));
            } else if (msg.what == WORK && tab == 0) {
                WorkIntegration work = (WorkIntegration) msg.obj;
                if (work.getResultType() == 0 && work.getAppendData() != null) {
                    WorkIntegration.AppendDataBean bean = work.getAppendData();
                    // The total is base plus change; for example, 80 and -5 show 75.
                    tv_points.setText("" + (bean.getDefaultIntegral() + bean.getChangeIntegral()));
                    tv_state.setText("基础积分" + bean.getDefaultIntegral() + "，变动" + bean.getChangeIntegral()
                            + (bean.getIntegralState() == null ? "" : "  " + bean.getIntegralState()));
                    if (bean.getYears() != null) {
                        years = bean.getYears();
                    }
                    // Adopts the server's year only while none is chosen, so a year picked in
                    // chooseYear is not overwritten by later summaries.
                    if (year == 0 && bean.getYear() != 0) {
                        year = bean.getYear();
                    }
                    tv_year.setText(year == 0 ? "" : year + "年");
                } else {
                    MySelfToast.showMsg(AnsweringPointsActivity.this, work.getMessage());
                }
            } else if (msg.what == WORK_LIST && tab == 0) {
                WorkIntegrationGetList list = (WorkIntegrationGetList) msg.obj;
                if (list.getResultType() == 0 && list.getAppendData() != null) {
                    // An arg1 of 1 means a refresh, which replaces the rows; higher pages append.
                    if (msg.arg1 == 1) {
                        workData.clear();
                    }
                    if (list.getAppendData().getItems() != null) {
                        workData.addAll(list.getAppendData().getItems());
                    }
                    page = msg.arg1;
                    // Example: page 1 of 4 keeps load-more on, and page 4 switches it off.
                    lv_x.setPullLoadEnable(page < list.getAppendData().getTotalPage());
                    workAdapter.notifyDataSetChanged();
                } else {
                    MySelfToast.showMsg(AnsweringPointsActivity.this, list.getMessage());
                }
            } else if (msg.what == MY_LIST && tab == 1) {
                MyPoints points = (MyPoints) msg.obj;
                if (points.getResultType() == 0 && points.getAppendData() != null) {
                    // On tab 1, the header shows the reply's overall total instead of the summary
                    // figures.
                    tv_points.setText("" + points.getAppendData().getAll());
                    tv_state.setText("积分明细");
                    if (msg.arg1 == 1) {
                        myData.clear();
                    }
                    MyPoints.AppendDataBean.DataBean data = points.getAppendData().getData();
                    if (data != null && data.getItems() != null) {
                        myData.addAll(data.getItems());
                    }
                    page = msg.arg1;
                    // Load-more stays off when the reply has no data block.
                    lv_x.setPullLoadEnable(data != null && page < data.getTotalPage());
                    myAdapter.notifyDataSetChanged();
                } else {
                    MySelfToast.showMsg(AnsweringPointsActivity.this, points.getMessage());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answering_points);
        cookie = new Cookie(this);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.name)).setText("答疑积分");
        tv_points = (TextView) findViewById(R.id.tv_points);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
        tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
        lv_x = (XListView) findViewById(R.id.lv_x);
        workAdapter = new AnsweringPointsAdapter(this, workData);
        myAdapter = new MyPointsAdapter(this, myData);
        lv_x.setPullRefreshEnable(true);
        lv_x.setPullLoadEnable(false);
        lv_x.setXListViewListener(this);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_back:
                        finish();
                        break;
                    case R.id.tv_tab_1:
                        setTab(0);
                        break;
                    case R.id.tv_tab_2:
                        setTab(1);
                        break;
                    case R.id.tv_year:
                        chooseYear();
                        break;
                }
            }
        };
        img_back.setOnClickListener(click);
        tv_tab_1.setOnClickListener(click);
        tv_tab_2.setOnClickListener(click);
        tv_year.setOnClickListener(click);
        // Starting on tab 0 binds workAdapter and fires the first two requests.
        setTab(0);
    }

    /**
     * Every call reloads from page 1, even for the tab already shown. The year label is visible
     * only on tab 0.
     */
    private void setTab(int index) {
        tab = index;
        tv_tab_1.setSelected(index == 0);
        tv_tab_2.setSelected(index == 1);
        tv_year.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        // Swapping the adapter immediately shows that tab's previously loaded rows while the
        // refresh is pending.
        lv_x.setAdapter(index == 0 ? workAdapter : myAdapter);
        showRequestDialog("获取更多信息...");
        onRefresh();
    }

    /**
     * Labels follow the order of years, so the picked index maps back to the same entry. Only the
     * year label, shown on tab 0, opens this picker, and the reload then uses the new year.
     */
    private void chooseYear() {
        if (years.size() == 0) {
            return;
        }
        final String[] items = new String[years.size()];
        for (int i = 0; i < years.size(); i++) {
            items[i] = years.get(i) + "年";
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                year = years.get(which);
                tv_year.setText(items[which]);
                showRequestDialog("获取更多信息...");
                onRefresh();
            }
        }).show();
    }

    @Override
    public void onRefresh() {
        if (tab == 0) {
            // The summary is sent with curPage 0, so post adds no paging fields, and the handler
            // does not read arg1 for it.
            post(RequestUrl.WorkIntegrationGet, WorkIntegration.class, WORK, 0);
            post(RequestUrl.WorkIntegrationGetList, WorkIntegrationGetList.class, WORK_LIST, 1);
        } else {
            // Tab 1 has no summary request; its total arrives with the list.
            post(RequestUrl.IntegrationGetList, MyPoints.class, MY_LIST, 1);
        }
    }

    @Override
    public void onLoadMore() {
        if (tab == 0) {
            post(RequestUrl.WorkIntegrationGetList, WorkIntegrationGetList.class, WORK_LIST, page + 1);
        } else {
            post(RequestUrl.IntegrationGetList, MyPoints.class, MY_LIST, page + 1);
        }
    }

    /**
     * uid/timestamp/tk，左页带上年份，分页请求带上页码
     */
    private void post(String path, final Class<?> type, final int what, final int curPage) {
        long timestamp = System.currentTimeMillis();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp));
        // Both work requests carry Year once one is chosen; year 0 means all years and sends no
        // Year field.
        if (what != MY_LIST && year != 0) {
            builder.addFormDataPart("Year", year + "");
        }
        // curPage 0 marks an unpaged request. Page size is fixed at 10.
        if (curPage > 0) {
            builder.addFormDataPart("_curPage", curPage + "");
            builder.addFormDataPart("_pageSize", "10");
        }
        Request request = new Request.Builder().url(RequestUrl.getUri(cookie, path)).post(builder.build()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // type selects the entity class, and the handler casts obj back according to
                    // what, so type and what must match in each call.
                    Object result = JSON.parseObject(response.body().string(), type);
                    // what and curPage come back in the message, so the handler can route by kind
                    // and replace or append by page.
                    handler.sendMessage(handler.obtainMessage(what, curPage, 0, result));
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
}
