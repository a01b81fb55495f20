/*
 * Shows the user's own meeting themes as a paged, pull-to-refresh list and opens a theme's details
 * when a row is tapped. onCreate binds an adapter over the shared mData list, shows a dialog and
 * requests page 1. getData posts a form with OkHttp, and its background callback passes the parsed
 * reply to handler on the main thread, with the requested page in arg1. The handler replaces mData
 * on page 1 and appends on later pages, records the page and keeps load-more on only while pages
 * remain. onRefresh asks for page 1 again and onLoadMore for page + 1.
 */
package com.garlaria.question.question_teacher.v2018;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.CommonAdapter;
import com.garlaria.question.question_teacher.adapter.ViewHolder;
import com.garlaria.question.question_teacher.entity.lsthemegetmythemeData;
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
 * 约见主题管理：我的主题列表（/pw/lstheme/getmytheme），点一条看主题详情
 */
public class ManageSubscribeActivity extends BaseActivity implements XListView.IXListViewListener {

    private Cookie cookie;
    private XListView lv_x;
    private TextView tv_null;
    /**
     * Last page that was merged into mData. It changes only in the handler after a good reply, so
     * a failed load-more asks for the same page + 1 next time.
     */
    private int page = 1;
    /**
     * Shared with the adapter. It is changed only in the handler on the main thread, and each
     * change is followed by notifyDataSetChanged.
     */
    private final ArrayList<lsthemegetmythemeData.AppendDataBean.ItemsBean> mData = new ArrayList<>();
    private ThemeAdapter adapter;
    private lsthemegetmythemeData result;

    /**
     * Created during construction on the main thread, so it runs there and may touch views. Every
     * reply closes the dialog and stops both list spinners before its outcome is checked.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            closeDialog();
            lv_x.stopRefresh();
            lv_x.stopLoadMore();
            if (msg.what == 1) {
                // Failure messages carry no object and leave result as it was; the branch below
                // then shows the generic remind toast without reading it.
                result = (lsthemegetmythemeData) msg.obj;
            }
            if (msg.what != 1) {
                MySelfToast.showMsg(ManageSubscribeActivity.this, getResources().getString(R.string.remind));
            } else if (result.getResultType() == 0 && result.getAppendData() != null) {
                // arg1 is the page that was requested. Page 1 (first load or refresh) replaces the
                // rows, and any later page appends to them.
                if (msg.arg1 == 1) {
                    mData.clear();
                }
                if (result.getAppendData().getItems() != null) {
                    mData.addAll(result.getAppendData().getItems());
                }
                page = msg.arg1;
                // Example: after page 2 with getTotalPage 3, load-more stays on; after page 3 it
                // is switched off.
                lv_x.setPullLoadEnable(page < result.getAppendData().getTotalPage());
                adapter.notifyDataSetChanged();
                // The empty-state text shows only when no rows remain after the merge.
                tv_null.setVisibility(mData.size() == 0 ? View.VISIBLE : View.GONE);
            } else {
                MySelfToast.showMsg(ManageSubscribeActivity.this, result.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_subscribe);
        cookie = new Cookie(this);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.name)).setText("约见管理");
        tv_null = (TextView) findViewById(R.id.tv_null);
        lv_x = (XListView) findViewById(R.id.lv_x);
        adapter = new ThemeAdapter(mData, this, R.layout.item_manage_subscribe);
        lv_x.setAdapter(adapter);
        lv_x.setPullRefreshEnable(true);
        lv_x.setPullLoadEnable(false);
        lv_x.setXListViewListener(this);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView 的第一行是下拉头
                if (position >= 1 && position <= mData.size()) {
                    // The upper bound drops taps on the load-more footer. The tapped theme's id is
                    // passed on as an int.
                    ManageSubscribeDetailsActivity.startManageSubscribeDetailsActivity(ManageSubscribeActivity.this,
                            mData.get(position - 1).getId());
                }
            }
        });
        showRequestDialog("获取更多信息...");
        getData(1);
    }

    /**
     * Sends uid (empty if none is stored), a millisecond timestamp, the page, a fixed page size of
     * 10, and tk, which is MD5Encode of uid followed by the timestamp.
     */
    private void getData(final int curPage) {
        long timestamp = System.currentTimeMillis();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("_curPage", curPage + "")
                .addFormDataPart("_pageSize", "10")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        Request request = new Request.Builder().url(RequestUrl.lsthemegetmytheme).post(body).build();
        // A new client is made for each call. The callback runs off the main thread, so it only
        // posts messages and touches no views.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A read or parse exception ends in the same generic toast as a network
                    // failure.
                    lsthemegetmythemeData data = JSON.parseObject(response.body().string(), lsthemegetmythemeData.class);
                    // curPage travels in arg1 so the handler knows whether to replace or append.
                    handler.sendMessage(handler.obtainMessage(1, curPage, 0, data));
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        getData(1);
    }

    @Override
    public void onLoadMore() {
        // Builds on the last page that loaded; for example, after page 2 this asks for page 3.
        getData(page + 1);
    }

    /**
     * 主题一行：标题、老师和头衔、成功约见次数
     */
    private static class ThemeAdapter extends CommonAdapter<lsthemegetmythemeData.AppendDataBean.ItemsBean> {

        ThemeAdapter(List<lsthemegetmythemeData.AppendDataBean.ItemsBean> data, Context context, int layoutId) {
            super(data, context, layoutId);
        }

        /**
         * A null honor shows as nothing, which leaves the name followed by two spaces.
         */
        @Override
        public void convert(ViewHolder holder, lsthemegetmythemeData.AppendDataBean.ItemsBean item, int position) {
            ((TextView) holder.getView(R.id.tv_title)).setText(item.getTitle());
            ((TextView) holder.getView(R.id.tv_name)).setText(item.getName() + "  " + (item.getHonor() == null ? "" : item.getHonor()));
            ((TextView) holder.getView(R.id.tv_count)).setText("成功约见" + item.getNormalSucessCount() + "次");
        }
    }
}
