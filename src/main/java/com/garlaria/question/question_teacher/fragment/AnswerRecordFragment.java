/*
 * Shows answer records a page at a time in a pull-to-refresh XListView. onCreateView wires the
 * list to an adapter over mData, shows a wait dialog and asks for page 1. getData fetches on a
 * worker through wipeRepeat and posts the result to handler, which appends the items, records the
 * page, closes the dialog and ends the list's refresh state. onRefresh clears the list and starts
 * again at page 1, and onLoadMore asks for the page after the last one received. Tapping a row
 * opens QuestionDetailActivity with that record's Id.
 */
package com.garlaria.question.question_teacher.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import com.garlaria.question.question_teacher.adapter.AnswerRecordAdapter;
import com.garlaria.question.question_teacher.entity.AnswerRecord;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.manage.AnswerRecordManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.QuestionDetailActivity;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.xlistview.XListView;

import java.util.ArrayList;

public class AnswerRecordFragment extends Fragment implements XListView.IXListViewListener {
    @ViewInject(R.id.lv_x)
    private XListView lv_x;
    private ArrayList<MyFragmentDetail> mData;
    AnswerRecordAdapter adapter;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Message 1 carries a loaded page, with its number in arg1 and the data in obj, and message 2
     * a failed fetch. Both close the dialog and stop the list spinners.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    mData.addAll(((AnswerRecord) msg.obj).Items);
                    // Page moves only on success, so a failed load-more is retried with the same
                    // number: with Page at 2, load-more asks for 3, fails, and the next load-more
                    // asks for 3 again.
                    Page = msg.arg1;
                    closeDialog();
                    adapter.notifyDataSetChanged();
                    onLoad();
                    break;
                case 2:
                    closeDialog();
                    onLoad();
                    break;

            }
        }
    };
    private Dialog mDialog = null;
    /**
     * Number of the last page that arrived; it starts at 1 to match the first request.
     */
    private int Page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my_reservation1, null);
        // Fills the @ViewInject field lv_x from the inflated view, so it must run before lv_x is
        // used below.
        ViewUtils.inject(this,view);

        lv_x.setPullLoadEnable(true);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);

        mData = new ArrayList<MyFragmentDetail>();
        adapter = new AnswerRecordAdapter(mData, getActivity(),
                R.layout.item_details);
        lv_x.setAdapter(adapter);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent=new Intent(getActivity(), QuestionDetailActivity.class);
                // The click position runs one ahead of mData, hence the minus one: position 1
                // opens mData.get(0).
                intent.putExtra("id",mData.get(position-1).Id);
                startActivity(intent);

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

                AnswerRecord Data = new AnswerRecordManager(getActivity(), Page + "").getDataFromServer(null);
                if (Data != null) {
                    // The requested page goes in arg1 so the handler learns which page these items
                    // belong to.
                    handler.obtainMessage(1, Page, 0, Data).sendToTarget();
                } else {
                    handler.sendEmptyMessage(2);

                }
                // Reached on success and on failure alike, so wipeRepeat is told the task ended
                // either way.
                wipeRepeat.done();

            }
        });

    }

    public void showRequestDialog(String message) {
        // Dismisses any earlier dialog first, so only one wait dialog is shown at a time.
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
        // Cleared before the fetch because the handler appends; without this, page 1 would be
        // added after the old rows.
        mData.clear();
        showRequestDialog("获取更多信息...");
        getData(1);

        Page = 1;
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; Page advances only when that page arrives, so after the initial
        // load the first load-more fetches page 2.
        getData(Page + 1);
    }
}
