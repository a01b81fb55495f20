/*
 * Shows order history a page at a time in a pull-to-refresh XListView. onCreateView sets up the
 * list over mData, shows a wait dialog and asks for page 1. getData fetches on a worker through
 * wipeRepeat, passing the page and a fixed "10", and posts the result to handler. The handler
 * appends the items, stores the page from arg1, closes the dialog and ends the list's refresh
 * state. onRefresh clears the list and restarts at page 1, and onLoadMore asks for the page after
 * the last one received. Row taps do nothing.
 */
package com.garlaria.question.question_teacher.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.OrderGetHistoryAdapter;
import com.garlaria.question.question_teacher.entity.GetHistory;
import com.garlaria.question.question_teacher.entity.GetHistoryDetail;
import com.garlaria.question.question_teacher.manage.OrderQuestionGetHistoryManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.xlistview.XListView;

import java.util.ArrayList;

public class OrderGetHistoryFragment extends Fragment implements XListView.IXListViewListener {
    @ViewInject(R.id.lv_x)
    private XListView lv_x;
    private ArrayList<GetHistoryDetail> mData;
    OrderGetHistoryAdapter adapter;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    mData.addAll(((GetHistory) msg.obj).Items);
                    // Page advances only here, after a page arrives, so a failed load-more leaves
                    // Page as is and the next attempt asks for the same number: with Page at 3, a
                    // request for 4 fails, and the next request is for 4 again.
                    Page = msg.arg1;
                    closeDialog();
                    adapter.notifyDataSetChanged();
                    onLoad();
                    break;
                // A null result keeps the rows and Page and only closes the dialog and stops the
                // spinners.
                case 2:
                    closeDialog();
                    onLoad();
                    break;

            }
        }
    };
    private Dialog mDialog = null;
    /**
     * Number of the last page received; it is 1 before any load, matching the first request.
     */
    private int Page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_reservation1, null);
        // Fills lv_x from the inflated view; the field is null before this call.
        ViewUtils.inject(this,view);

        lv_x.setPullLoadEnable(true);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);

        mData = new ArrayList<GetHistoryDetail>();
        adapter = new OrderGetHistoryAdapter(mData, getActivity(),
                R.layout.item_details);
        lv_x.setAdapter(adapter);
        // The listener is empty, so tapping a history row has no effect.
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });


        showRequestDialog("获取更多信息...");
        getData(1);
        return view;
    }

    public void getData(final int Page) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                // Page here is the parameter, not the field, so the request uses the number passed
                // in; the manager receives it and "10" as strings.
                GetHistory Data = new OrderQuestionGetHistoryManager(getActivity(), Page + "","10").getDataFromServer(null);
                if (Data != null) {
                    // The handler appends rather than replaces, so onRefresh clears mData before asking
                    // for page 1.
                    handler.obtainMessage(1, Page, 0, Data).sendToTarget();
                } else {
                    handler.sendEmptyMessage(2);

                }
                // Reached whether the fetch succeeded or not, so wipeRepeat is told the task
                // ended.
                wipeRepeat.done();

            }
        });

    }

    public void showRequestDialog(String message) {
        // Any previous dialog is dismissed first, so only one wait dialog is visible.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(),
                message);
        mDialog.show();
    }

    /**
     * 关闭等待框
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * 结束 XListView 的刷新和加载状态
     */
    private void onLoad() {
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }


    @Override
    public void onRefresh() {
        mData.clear();
        showRequestDialog("获取更多信息...");
        getData(1);

        // Set after scheduling; the page-1 reply also writes 1 through arg1, so the two agree.
        Page=1;
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; Page advances only when that page arrives, so load-mores after
        // the first page ask for 2, 3, and so on.
        getData(Page + 1);
    }
}
