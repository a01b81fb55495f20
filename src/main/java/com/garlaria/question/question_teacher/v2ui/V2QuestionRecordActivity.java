/*
 * Shows a paged answer record list in an XListView that supports pull-to-refresh and load-more.
 * onCreate wires the list and adapter and requests page 1. getData schedules a WorkerTask that
 * stores an AnswerRecord in the data field and posts message 1, or posts 2 on a null result. The
 * handler merges data.Items into mData, clearing it first when flag marks a refresh, then toggles
 * the empty view and stops the indicators through onLoad. Page tracks the last page requested, and
 * a failed load-more rolls it back.
 */
package com.garlaria.question.question_teacher.v2ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.adapter.V2AnswerRecordAdapter;
import com.garlaria.question.question_teacher.entity.AnswerRecord;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.manage.AnswerRecordManager;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.BaseActivity;
import com.garlaria.question.question_teacher.ui.QuestionDetailActivity;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class V2QuestionRecordActivity extends BaseActivity implements XListView.IXListViewListener {
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.lv_x)
    private XListView lv_x;

    @ViewInject(R.id.img_no_msg)
    private ImageView img_no_msg;
    @ViewInject(R.id.lin_no_msg)
    private LinearLayout lin_no_msg;

    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Holds the latest AnswerRecord; the worker task assigns it and the handler reads it for
     * message 1.
     */
    AnswerRecord data = null;
    /**
     * Backing list shared with the adapter, so changes here appear after notifyDataSetChanged.
     */
    private ArrayList<MyFragmentDetail> mData;
    V2AnswerRecordAdapter adapter;

    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    closeDialog();
                    // On a refresh the new first page replaces the list; otherwise the page is
                    // appended.
                    if (flag == true) {
                        mData.clear();
                    }
                    mData.addAll(data.Items);
                    // An empty result after merging hides the list and shows the empty layout. The
                    // empty image fades from opaque to transparent over 1000 ms and back again,
                    // repeating indefinitely.
                    if (mData.size() > 0) {
                        lv_x.setVisibility(View.VISIBLE);
                        lin_no_msg.setVisibility(View.GONE);
                    } else {
                        lv_x.setVisibility(View.GONE);
                        lin_no_msg.setVisibility(View.VISIBLE);
                        final AlphaAnimation scaleAnimationUp = new AlphaAnimation(1.0f, 0.0f);
                        scaleAnimationUp.setDuration(1000);
                        scaleAnimationUp.setInterpolator(new LinearInterpolator());
                        scaleAnimationUp.setRepeatCount(Animation.INFINITE);
                        scaleAnimationUp.setRepeatMode(Animation.REVERSE);
                        img_no_msg.setAnimation(scaleAnimationUp);
                    }
                    adapter.notifyDataSetChanged();
                    onLoad();
                    break;
                // The request returned nothing: the list is left as is, a failed load-more gives
                // its page number back, and the dialog and the refresh/load indicators are stopped.
                case 2:
                    closeDialog();
                    if (flag == false && Page > 1) {
                        Page = Page - 1;
                    }
                    onLoad();
                    break;
            }
        }
    };

    private Dialog mDialog = null;
    /**
     * True only between onRefresh and the handling of its result, since onLoad and onLoadMore both
     * reset it.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_question_record);
        ViewUtils.inject(this);

        lv_x.setPullLoadEnable(true);
        lv_x.setPullRefreshEnable(true);
        lv_x.setXListViewListener(this);

        name.setText("答疑记录");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mData = new ArrayList<>();
        adapter = new V2AnswerRecordAdapter(mData, this, R.layout.item_v2details);
        lv_x.setAdapter(adapter);
        lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(V2QuestionRecordActivity.this, QuestionDetailActivity.class);
                // List positions run one ahead of mData indices here, so position 1 opens
                // mData[0]; the record Id is passed as a string extra.
                intent.putExtra("id", mData.get(position - 1).Id + "");
                startActivity(intent);
            }
        });
        showRequestDialog("获取更多信息...");
        getData(1);

    }

    /**
     * The Page parameter hides the field of the same name; it is sent to AnswerRecordManager as
     * text, so page 2 becomes "2".
     */
    public void getData(final int Page) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                AnswerRecord data = new AnswerRecord();
                AnswerRecordManager manager = new AnswerRecordManager(V2QuestionRecordActivity.this, Page + "");
                AnswerRecord detail = manager.getDataFromServer(null);
                if (detail != null) {
                    V2QuestionRecordActivity.this.data = detail;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                // done() is called after either message is posted.
                wipeRepeat.done();
            }
        });
    }

    /*
     * Dialog
     */

    @Override
    public void showRequestDialog(final String message) {
        // Any earlier dialog is dismissed before a new one is created, so mDialog is the only
        // dialog this activity tracks.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, message);
        mDialog.show();
    }

    @Override
    public void closeDialog() {
        // The isShowing check covers load-more results, where no new dialog was opened and the
        // earlier one may already be closed.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }


    private void onLoad() {
        // Resetting flag here makes later pages append rather than replace the list.
        flag = false;
        lv_x.stopRefresh();
        lv_x.stopLoadMore();
        lv_x.setRefreshTime("刚刚");
    }

    /**
     * Starts at 1 to match the request onCreate sends.
     */
    private int Page = 1;

    @Override
    public void onRefresh() {
        flag = true;
        showRequestDialog("获取更多信息...");
        getData(1);
        // Page is reset after the request is scheduled, which is harmless because getData received
        // the literal 1. Example: with Page at 3, a refresh fetches page 1 and the next load-more
        // asks for page 2.
        Page = 1;
    }

    @Override
    public void onLoadMore() {
        flag = false;
        // Example: Page 1 becomes 2 and page 2 is requested; if that fails, the handler sets Page
        // back to 1, so the next load-more retries page 2.
        Page = Page + 1;
        getData(Page);
    }

    @Override
    public void onResume() {
        // Paired with onPause so the Umeng analytics agent records each visit to this screen.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
