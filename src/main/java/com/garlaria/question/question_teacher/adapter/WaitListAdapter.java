/*
 * Builds one list row per question record, showing the asker's avatar, card image, optional voice
 * clip and picture, and wiring taps to open student info, a gallery, the question detail or the
 * answering screen. Some taps first call a server endpoint through loadDataBase, which runs on a
 * worker task, stores the reply in the shared baseEntry field and posts a code to handler. The
 * handler closes the progress dialog and either toasts the server message and broadcasts a
 * refresh, or opens the answering screen for the row saved in current_position. The context must
 * be an Activity, and the voice tap expects WaitListActivity or V2MainActivity.
 */
package com.garlaria.question.question_teacher.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.view.CircleImageView;
import com.common.view.LinearLayoutByMy;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.manage.BaseEntryManager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.ui.QuestionDetailActivity;
import com.garlaria.question.question_teacher.ui.QuestionV2AnsweringActivity;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.ui.WaitListActivity;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.Utils;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;
import com.garlaria.question.question_teacher.v2ui.V2MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WaitListAdapter extends BaseAdapter {
    private Context context;
    private List<MyFragmentDetail> mDatas;
    /**
     * Chooses between two behaviours: when true, the left button offers giving up, the right
     * button opens the answering screen directly, and a successful request broadcasts
     * "updateWaitListActivity"; when false, the right button first calls SaveAccepted and the
     * broadcast is "updateMyFragment". It starts true.
     */
    private boolean isList = true;

    /**
     * Index of the row whose request is in flight, read by handler case 2. Only one row is
     * remembered, so a second tap before the reply arrives replaces it.
     */
    private int current_position = 0;


    public WaitListAdapter(Context context, ArrayList<MyFragmentDetail> mDatas) {
        super();
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0, so callers must index the list
        // themselves to reach a record.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on each call rather than reusing convertView, so every visibility
        // and listener below starts from the layout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_main, null);
        View line_buttom = view.findViewById(R.id.line_buttom);
        LinearLayout ll_buttom = (LinearLayout) view.findViewById(R.id.ll_buttom);
        CircleImageView head = (CircleImageView) view.findViewById(R.id.iv_head);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView info = (TextView) view.findViewById(R.id.tv_info);
        ImageView img = (ImageView) view.findViewById(R.id.iv_img);
        TextView time1 = (TextView) view.findViewById(R.id.tv_time1);
        TextView state1 = (TextView) view.findViewById(R.id.tv_state1);
        TextView state2 = (TextView) view.findViewById(R.id.tv_state2);
        TextView left = (TextView) view.findViewById(R.id.tv_left);
        RelativeLayout rl_left = (RelativeLayout) view.findViewById(R.id.rl_left);
        RelativeLayout rl_right = (RelativeLayout) view.findViewById(R.id.rl_right);
        ImageView iv_cardtype = (ImageView) view.findViewById(R.id.card_img);
        ImageView img_answer = (ImageView) view.findViewById(R.id.img_answer);
        LinearLayoutByMy linearLayoutByMy = (LinearLayoutByMy) view.findViewById(R.id.voice_play);

        img_answer.setVisibility(View.VISIBLE);

        // Head is skipped when it holds the literal text "null" as well as when it is empty,
        // leaving the avatar view's default image.
        if (!"null".equals(mDatas.get(position).Head) && !"".equals(mDatas.get(position).Head)){
            GlideUtil.GlideDisPlayImage(context,mDatas.get(position).Head, head);
        }
        GlideUtil.GlideDisPlayImageNoRound(context,mDatas.get(position).CardTypeImg,iv_cardtype);

        // Audios uses the same "null"/empty test, and when it fails the voice widget is hidden.
        if (!"null".equals(mDatas.get(position).Audios) && !"".equals(mDatas.get(position).Audios)){
            linearLayoutByMy.setDataSource(mDatas.get(position).Audios);
            linearLayoutByMy.setTime(mDatas.get(position).AudiosTime);
            linearLayoutByMy.setVisibility(View.VISIBLE);
            linearLayoutByMy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast to WaitListActivity throws when the adapter sits inside
                    // V2MainActivity, and the catch then routes the same position to that
                    // activity's click.
                    try {
                        ((WaitListActivity)context).click(position);
                    }catch (Exception e){
                        ((V2MainActivity)context).click(position);
                        e.printStackTrace();
                    }
                }
            });
            // Each redraw brings the widget in line with the record's isPlay flag, stopping it
            // when false and triggering playback through onClick when true.
            if (mDatas.get(position).isPlay == false) {
                linearLayoutByMy.StopVoice();
            } else {
                linearLayoutByMy.onClick();
            }
        }else {
            linearLayoutByMy.setVisibility(View.GONE);
        }

        // The picture is loaded scaled to the screen size; without an image the view is hidden,
        // and its tap listener is still attached below.
        if (!"null".equals(mDatas.get(position).Images) && !"".equals(mDatas.get(position).Images)) {
            GlideUtil.GlideDisPlayImageAllScreen(context, Utils.getScreenWidth(context), Utils.getScreenHeight(context), mDatas.get(position).Images, img);
        }else {
            img.setVisibility(View.GONE);
        }
        
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StudentInfoV2Activity.class);
                intent.putExtra("sid",mDatas.get(position).UserId);
                context.startActivity(intent);
            }
        });

        name.setText(mDatas.get(position).UserName);
        info.setText(mDatas.get(position).Infos);
        time1.setText(mDatas.get(position).CreateTime);
        state1.setText(mDatas.get(position).GradeText);
        state2.setText(mDatas.get(position).SubjectText);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> imgList = new ArrayList<String>();
                Intent intent = new Intent(context, GallaryActivity.class);
                // Everything from the first "?" onward is cut, so "a.jpg?w=100" becomes "a.jpg" in
                // the one-item list passed to the gallery.
                if (mDatas.get(position).Images.contains("?")) {
                    int index = mDatas.get(position).Images.indexOf("?");
                    String url = mDatas.get(position).Images.substring(0,index);
                    imgList.add(url);
                }else {
                    imgList.add(mDatas.get(position).Images);
                }
                // The ArrayList is cast to Serializable to fit putExtra; "network" set to 1 goes
                // to the gallery along with the list.
                intent.putExtra("img_data", (Serializable) imgList);
                intent.putExtra("network", 1);
                context.startActivity(intent);
            }
        });

        img_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A QuestionState of "3" opens the detail screen without any request. Any other
                // state calls BeginAnswerQuesion with isLeft false, so a reply is routed to
                // handler case 2.
                if ("3".equals(mDatas.get(position).QuestionState)){
                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("id", mDatas.get(position).Id);
                    context.startActivity(intent);
                }else {
                    Log.e("AAA", " img_answer.setOnClickListener ");
                    // Saved before the request so case 2 can look up this row's Id, UserName and
                    // record once the reply arrives.
                    current_position = position;
                    showRequestDialog("获取更多信息...");
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/BeginAnswerQuesion"), "QuestionId", mDatas.get(position).Id, false);
                }
            }
        });


        // The give-up icon's bounds must be set by hand because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, draws nothing with empty bounds.
        if (isList) {
            // 放弃回答显示
            Drawable img1 = context.getResources().getDrawable(
                    R.drawable.img_quite2);
            img1.setBounds(0, 0, img1.getMinimumWidth(), img1.getMinimumHeight());
            left.setCompoundDrawables(img1, null, null, null);
            left.setText("放弃回答");
            rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 makes the confirm button call DeleteAccepted for this question.
                    alertDialog("是否确定放弃回答？放弃回答后将不会出现在答疑天地中！", 1, mDatas.get(position).Id);
                }
            });
        }
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isList) {
                    Log.e("AAA", " rl_right  isList ");
                    Intent intent = new Intent(context, QuestionV2AnsweringActivity.class);
                    intent.putExtra("Id", mDatas.get(position).Id);
                    intent.putExtra("name", mDatas.get(position).UserName);
                    intent.putExtra("mData", (Serializable) mDatas.get(position));
                    context.startActivity(intent);
                } else {
                    Log.e("AAA", " rl_right  isList f");
                    // Qid and Qname are only written here and logged on the next lines.
                    Qid = mDatas.get(position).Id;
                    Qname = mDatas.get(position).UserName;
                    current_position = position;
                    Log.e("AAA", "Qid = " + Qid + "Qname = " + Qname);
                    showRequestDialog("获取更多信息...");
                    // SaveAccepted is called with isLeft false, so a ResultType of 0 in the reply
                    // opens the answering screen for current_position.
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/SaveAccepted"), "QuestionId", mDatas.get(position).Id, false);
                }
            }
        });

        return view;
    }

    String Qid;
    String Qname;

    /**
     * Shows a confirm/cancel dialog. On confirm, type 1 calls DeleteAccepted and type 2 calls
     * SaveAccepted, both with isLeft true so a reply is routed to handler case 1; any other type
     * only closes. The dialog is cancelled right after scheduling, while the request runs in the
     * background.
     */
    public void alertDialog(String message, final int type, final String id) {
        DialogUtil dialogUtil = new DialogUtil((Activity) context);
        dialogUtil.setMessage(message);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                if (type == 1) {
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/DeleteAccepted"), "QuestionId", id, true);
                } else if (type == 2) {
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/SaveAccepted"), "QuestionId", id, true);
                } else if (type == 3) {

                }
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Written by the worker thread before it posts its message, then read by handler on the
     * handler's thread.
     */
    BaseEntry baseEntry;
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Sends one key/value pair (key set to name) to uri on a worker task. A null reply posts 0.
     * Otherwise isLeft picks 1, which toasts and broadcasts a refresh, or 2, which may open the
     * answering screen.
     */
    public void loadDataBase(final String uri, final String key, final String name, final boolean isLeft) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            public void run() {
                baseEntry = new BaseEntryManager(context, uri, key, name).getDataFromServer(null);
                if (baseEntry != null) {
                    if (isLeft) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
                // Called on every path after the message is posted, so wipeRepeat is told the task
                // has finished.
                wipeRepeat.done();
            }
        });
    }


    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The parent dispatch runs before the switch below.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // Case 0 is posted only when the reply was null, so this check keeps the toast
                    // from reading a missing entry.
                    if (baseEntry != null) {
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:
                    closeDialog();
                    // Case 1 is posted only after a non-null reply, so baseEntry.Message can be
                    // read without a check.
                    Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                    if (isList) {
                        Intent intent = new Intent();
                        intent.setAction("updateWaitListActivity");
                        context.sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("updateMyFragment");
                        context.sendBroadcast(intent);
                    }
                    break;
                case 2:
                    closeDialog();
                    // Only a ResultType of 0 opens the answering screen for the saved row. Any
                    // other result closes the dialog without a message.
                    if (baseEntry.ResultType == 0) {
                        Intent intent = new Intent(context, QuestionV2AnsweringActivity.class);
                        intent.putExtra("Id",mDatas.get(current_position).Id);
                        intent.putExtra("name", mDatas.get(current_position).UserName);
                        intent.putExtra("mData",(Serializable)mDatas.get(current_position));
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    };

    private Dialog mDialog = null;

    /**
     * Any earlier dialog is dismissed first, so at most one request dialog is held in mDialog.
     */
    public void showRequestDialog(String text) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(context, text);
        mDialog.show();
    }

    public void closeDialog() {
        // The reference is kept after dismissal, so showRequestDialog dismisses it again before
        // replacing it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
