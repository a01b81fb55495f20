/*
 * Builds each question row with the asker's avatar, card image, optional audio and image, and
 * wires the row's buttons to other screens or to server calls. Server calls go through
 * loadDataBase, which runs the request on wipeRepeat, stores the reply in the shared field
 * baseEntry and posts a code to handler. Handler runs on the thread that created the adapter. It
 * closes the progress dialog, then shows a toast, sends a refresh broadcast, or opens the
 * answering screen for the row saved in current_position. Callers set current_position and show
 * the progress dialog before a request, because handler reads both after the reply arrives.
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

public class MainWaitListAdapter extends BaseAdapter {
    private Context context;
    private List<MyFragmentDetail> mDatas;
    private boolean isList = true;

    /**
     * Runs the request tasks; each task calls done() at its end, after it has posted its result
     * code.
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Last server reply, written on the worker thread in loadDataBase and read by handler; null
     * means the request returned nothing.
     */
    BaseEntry baseEntry;

    /**
     * Row whose button started the latest request; handler case 2 uses it to pick which question
     * to open.
     */
    private int current_position = 0;
    /**
     * Id and user name of the row whose right button started a SaveAccepted request.
     */
    String Qid, Qname;

    /**
     * Receives codes from loadDataBase: 0 for no reply, 1 for a reply to a confirm-dialog request,
     * 2 for a reply to a row-button request. Each case closes the progress dialog first.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:// 加载失败
                    closeDialog();
                    // Shows the server's message when a reply object exists, otherwise a generic
                    // failure text.
                    if (baseEntry != null) {
                        Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1:// 成功
                    closeDialog();
                    Toast.makeText(context, baseEntry.Message, Toast.LENGTH_LONG).show();
                    // Sends a broadcast by action name so a listening screen can reload; isList
                    // picks which action is used.
                    if (isList) {
                        Intent broadcastOne = new Intent();
                        broadcastOne.setAction("updateWaitListActivity");
                        context.sendBroadcast(broadcastOne);
                    } else {
                        Intent broadcastOne = new Intent();
                        broadcastOne.setAction("updateMyFragment");
                        context.sendBroadcast(broadcastOne);
                    }
                    break;
                case 2:// 成功  进入回答页面
                    closeDialog();
                    // Only a ResultType of 0 opens the answering screen; any other value just
                    // closes the dialog, with no toast.
                    if (baseEntry.ResultType == 0) {
                        //v2
                        Intent intent1 = new Intent(context, QuestionV2AnsweringActivity.class);
                        // current_position was saved when the request began, so this is the row
                        // that was tapped, not the row drawn last.
                        intent1.putExtra("Id",mDatas.get(current_position).Id);
                        intent1.putExtra("name",mDatas.get(current_position).UserName);
                        intent1.putExtra("mData", (Serializable) mDatas.get(current_position));//传递过去序列化后的数据
                        context.startActivity(intent1);
                    }
                    break;
            }
        }
    };
    /**
     * Progress dialog for the running request; showRequestDialog replaces it and closeDialog hides
     * it.
     */
    private Dialog mDialog = null;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to it appear
     * after notifyDataSetChanged.
     */
    public MainWaitListAdapter(Context context, ArrayList<MyFragmentDetail> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates a fresh row on every call and ignores the recycled view, so the listeners below
        // always bind to this position.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_main, null);
        View line_buttom = mView.findViewById(R.id.line_buttom);
        LinearLayout ll_buttom = (LinearLayout) mView.findViewById(R.id.ll_buttom);
        CircleImageView iv_head = (CircleImageView) mView.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) mView.findViewById(R.id.tv_name);
        TextView tv_info = (TextView) mView.findViewById(R.id.tv_info);
        ImageView img = (ImageView) mView.findViewById(R.id.iv_img);
        TextView tv_time1 = (TextView) mView.findViewById(R.id.tv_time1);
        TextView tv_state1 = (TextView) mView.findViewById(R.id.tv_state1);
        TextView tv_state2 = (TextView) mView.findViewById(R.id.tv_state2);
        TextView tv_left = (TextView) mView.findViewById(R.id.tv_left);
        RelativeLayout rl_left = (RelativeLayout) mView.findViewById(R.id.rl_left);
        RelativeLayout rl_right = (RelativeLayout) mView.findViewById(R.id.rl_right);

        ImageView card_img = (ImageView) mView.findViewById(R.id.card_img);
        ImageView img_answer = (ImageView) mView.findViewById(R.id.img_answer);

        LinearLayoutByMy voice_play = (LinearLayoutByMy) mView.findViewById(R.id.voice_play);

        // The answer button is always visible; its click handler decides what it does from
        // QuestionState.
        img_answer.setVisibility(View.VISIBLE);

        // Treats the literal string "null" and an empty string as no avatar, and loads nothing in
        // those cases.
        if (!"null".equals(mDatas.get(position).Head) && !"".equals(mDatas.get(position).Head))
            GlideUtil.GlideDisPlayImage(context, mDatas.get(position).Head, iv_head);

        GlideUtil.GlideDisPlayImageNoRound(context, mDatas.get(position).CardTypeImg, card_img);

        // The player is shown only when Audios is neither "null" nor empty; otherwise it is
        // hidden.
        if (!"null".equals(mDatas.get(position).Audios) && !"".equals(mDatas.get(position).Audios)) {
            voice_play.setDataSource(mDatas.get(position).Audios);
            voice_play.setTime(mDatas.get(position).AudiosTime);
            voice_play.setVisibility(View.VISIBLE);
            voice_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to V2MainActivity first. If that cast throws, the tap
                    // goes to WaitListActivity instead, so the context must be one of these two
                    // types.
                    try {
                        ((V2MainActivity) context).click(position);
                    } catch (Exception e) {
                        ((WaitListActivity) context).click(position);
                        e.printStackTrace();
                    }

                }
            });

            // The item's isPlay flag sets the player state on every redraw: false stops playback,
            // true calls the player's onClick.
            if (!mDatas.get(position).isPlay) {
                voice_play.StopVoice();
            } else {
                voice_play.onClick();
            }

        } else {
            voice_play.setVisibility(View.GONE);
        }
        // Images is loaded at the screen's width and height; when it is "null" or empty, the image
        // view is hidden.
        if (!"null".equals(mDatas.get(position).Images) && !"".equals(mDatas.get(position).Images)) {
            GlideUtil.GlideDisPlayImageAllScreen(context,
                    Utils.getScreenWidth(context),
                    Utils.getScreenHeight(context),
                    mDatas.get(position).Images, img);
        } else {
            img.setVisibility(View.GONE);
        }

        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, StudentInfoV2Activity.class);
                i.putExtra("sid", mDatas.get(position).UserId);
                context.startActivity(i);
            }
        });

        tv_name.setText(mDatas.get(position).UserName);
        tv_info.setText(mDatas.get(position).Infos);
        tv_time1.setText(mDatas.get(position).CreateTime);
        tv_state1.setText(mDatas.get(position).GradeText);
        tv_state2.setText(mDatas.get(position).SubjectText);

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery receives a one-item list with any query string cut off, e.g.
                // "p.jpg?w=100" becomes "p.jpg".
                List img_data = new ArrayList();
                Intent intent = new Intent(context, GallaryActivity.class);
                if (mDatas.get(position).Images.contains("?")) {
                    int index = mDatas.get(position).Images.indexOf("?");
                    img_data.add(mDatas.get(position).Images.substring(0, index));
                } else {
                    img_data.add(mDatas.get(position).Images);
                }

                intent.putExtra("img_data", (Serializable) img_data);
                intent.putExtra("network", 1);
                context.startActivity(intent);
            }
        });

        img_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // QuestionState "3" opens the detail screen. Any other state calls
                // BeginAnswerQuesion, and a reply with ResultType 0 makes handler case 2 open the
                // answering screen.
                if ("3".equals(mDatas.get(position).QuestionState)) {

                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("id", mDatas.get(position).Id);
                    context.startActivity(intent);

                } else {
                    Log.e("AAA", " img_answer.setOnClickListener ");
                    // Saved before the request because handler case 2 reads it later to pick the
                    // row.
                    current_position = position;
                    showRequestDialog("获取更多信息...");
                    // isleft false routes the reply to handler case 2.
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/BeginAnswerQuesion"), "QuestionId", mDatas.get(position).Id, false);

                }
            }
        });

        // With isList set, the left button becomes a give-up action with an icon. setBounds is
        // needed because setCompoundDrawables draws nothing for a drawable without bounds.
        if (isList) {
            Drawable clean_icon = context.getResources().getDrawable(
                    R.drawable.img_quite2);
            clean_icon.setBounds(0, 0, clean_icon.getMinimumWidth(),
                    clean_icon.getMinimumHeight());
            tv_left.setCompoundDrawables(clean_icon, null, null, null);
            tv_left.setText("放弃回答");
            rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 makes the dialog's confirm button call DeleteAccepted for this
                    // question.
                    alertDialog("是否确定放弃回答？放弃回答后将不会出现在答疑天地中！", 1, mDatas.get(position).Id);
                }
            });
        }
        rl_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isList set, the right button opens the answering screen directly. Otherwise
                // it sends SaveAccepted, and a successful reply makes handler case 2 open the same
                // screen.
                if (isList) {
                    Log.e("AAA", " rl_right  isList ");
                    Intent intent = new Intent(context, QuestionV2AnsweringActivity.class);
                    intent.putExtra("Id", mDatas.get(position).Id);
                    intent.putExtra("name", mDatas.get(position).UserName);
                    intent.putExtra("mData", (Serializable) mDatas.get(position));//传递过去序列化后的数据
                    context.startActivity(intent);
                } else {
                    Log.e("AAA", " rl_right  isList f");
                    Qid = mDatas.get(position).Id;
                    Qname = mDatas.get(position).UserName;
                    current_position = position;
                    Log.e("AAA", "Qid = " + Qid + "Qname = " + Qname);
                    showRequestDialog("获取更多信息...");
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/SaveAccepted"), "QuestionId", mDatas.get(position).Id, false);
                }
            }
        });

        return mView;
    }

    /**
     * Shows a confirm dialog. On confirm it sends DeleteAccepted for type 1 or SaveAccepted for
     * type 2, with isleft true so the reply goes to handler case 1, and then closes the dialog;
     * any other type only closes it. The context must be an Activity for the cast to work.
     */
    public void alertDialog(String message, final int type, final String id) {
        DialogUtil util = new DialogUtil((Activity) context);
        util.setMessage(message);
        util.setPositiveButton("确定");
        util.setCancelButton("取消");
        util.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {

                if (type == 1) {//放弃回答/从列表里面删除
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/DeleteAccepted"), "QuestionId", id, true);
                } else if (type == 2) {
                    loadDataBase(RequestUrl.getUri(new Cookie(context), "/Question/SaveAccepted"), "QuestionId", id, true);
                }

                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
            }
        });
        util.showDialog();
    }

    /**
     * Sends a one-field request (strName=strValue) to URI on the worker. A non-null reply posts 1
     * when isleft is true and 2 otherwise; a null reply posts 0. done() is called after every
     * outcome.
     */
    public void loadDataBase(final String URI, final String strName, final String strValue, final boolean isleft) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                baseEntry = new BaseEntryManager(context,
                        URI, strName, strValue).getDataFromServer(null);
                if (baseEntry != null) {
                    if (isleft) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
                wipeRepeat.done();
            }
        });
    }

    /**
     * Dismisses any earlier progress dialog before creating a new one, so only one is on screen at
     * a time.
     */
    public void showRequestDialog(final String message) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(context, message);
        mDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, as after an alertDialog request
     * that opened none. The reference is kept so showRequestDialog can replace it.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
