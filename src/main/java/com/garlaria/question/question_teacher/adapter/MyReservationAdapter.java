/*
 * Binds each reservation row: student avatar, optional question image, names, times, grade and
 * subject, and, when isleft is true, a reject/accept bar. Tapping reject or accept opens a
 * confirmation dialog. Confirming runs loadDataBase, whose worker task requests the URI through
 * BaseEntryManager, stores the reply in the shared baseEntry field and sends handler a code: 0 for
 * no reply, 1 after PassOrder, 2 after UnPassOrder. The handler runs on the thread that built the
 * adapter. It closes the waiting dialog, shows the server message and, for codes 1 and 2,
 * broadcasts the MyReservationFragment action.
 */
package com.garlaria.question.question_teacher.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.common.view.CircleImageView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.BaseEntry;
import com.garlaria.question.question_teacher.entity.MyReservationDetail;
import com.garlaria.question.question_teacher.manage.BaseEntryManager;
import com.garlaria.question.question_teacher.networkutil.connection.RequestUrl;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTask;
import com.garlaria.question.question_teacher.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_teacher.util.Cookie;
import com.garlaria.question.question_teacher.util.DialogFactory;
import com.garlaria.question.question_teacher.util.DialogListener;
import com.garlaria.question.question_teacher.util.DialogUtil;
import com.garlaria.question.question_teacher.util.GlideUtil;
import com.garlaria.question.question_teacher.util.picture.GallaryActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyReservationAdapter extends CommonAdapter<MyReservationDetail> {

    /**
     * Set once per adapter by the constructor. True shows the bottom action bar and wires its
     * reject/accept listeners; false hides the bar.
     */
    boolean isleft = true;
    private List<MyReservationDetail> mDatas;
    private Context context;
    Cookie mCookie;
    /**
     * Last reply from loadDataBase. It is written on the worker thread and read by handler once
     * the message arrives, and each later request overwrites it.
     */
    BaseEntry baseEntry;
    public MyReservationAdapter(List<MyReservationDetail> mDatas,
                                Context context, int layoutId,boolean isleft) {
        super(mDatas, context, layoutId);
        this.context = context;
        mCookie = new Cookie(context);
        this.mDatas = mDatas;
        this.isleft = isleft;
    }

    @Override
    public void convert(final ViewHolder holder, final MyReservationDetail item, int position) {
        View line_buttom=holder.getView(R.id.line_buttom);
        LinearLayout ll_buttom= (LinearLayout) holder.getView(R.id.ll_buttom);



        CircleImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_info = holder.getView(R.id.tv_info);
        final ImageView iv_img = holder.getView(R.id.iv_img);
        TextView tv_time1 = holder.getView(R.id.tv_time1);
        TextView tv_time2 = holder.getView(R.id.tv_time2);
        TextView tv_state1 = holder.getView(R.id.tv_state1);
        TextView tv_state2 = holder.getView(R.id.tv_state2);
        TextView tv_left = holder.getView(R.id.tv_left);
        TextView tv_right = holder.getView(R.id.tv_right);
        RelativeLayout rl_left = holder.getView(R.id.rl_left);
        RelativeLayout rl_right = holder.getView(R.id.rl_right);



        // The avatar URL is skipped when it is empty or the literal text "null". Clearing the view
        // then stops a recycled row from keeping an earlier student's picture or a pending load.
        if (!"null".equals(item.StudentHead) && !"".equals(item.StudentHead)){

            GlideUtil.GlideDisPlayImage(context,item.StudentHead,iv_head);
        }
        else {
            Glide.clear(iv_head);
        }
        // The question image shows only for a usable URL. GONE removes it from the layout, so the
        // row collapses when there is no image.
        if (!"null".equals(item.Images) && !"".equals(item.Images)){
            iv_img.setVisibility(View.VISIBLE);
            GlideUtil.GlideDisPlayImage(context,item.Images,iv_img);

        }
        else {
            iv_img.setVisibility(View.GONE);
        }
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> list=new ArrayList<>();

                Intent intent=new Intent(context, GallaryActivity.class);
                // Every "_s" in the URL is replaced, so "q_s.jpg" is sent as "q_p.jpg". The list
                // holds only this one image.
                list.add(item.Images.replace("_s","_p"));
                intent.putExtra("img_data", (Serializable) list);
                intent.putExtra("network", 1);
                context.startActivity(intent);
            }
        });
        tv_name.setText(item.StudentName);
        tv_info.setText(item.Infos);
        tv_time1.setText(item.CreateTimeStr);
        tv_time2.setText(item.CourseBeginTimeStr);
        tv_state1.setText(item.GradeName);
        tv_state2.setText(item.SubjectName);
        // Listeners are set on each bind because row views are recycled, and the captured item.Id
        // must belong to the row now shown.
        if (isleft){
            tv_left.setText("拒绝预约");
            tv_right.setText("接受预约");
            rl_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The true flag sends this confirmation to UnPassOrder.
                    alertDialog("拒绝预约后将不再显示该预约，是否确认拒绝？","确认拒绝","再考虑一下",true,item.Id);
                }
            });
            rl_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The false flag sends this confirmation to PassOrder.
                    alertDialog("接受预约后不可以拒绝答题，是否确认接受？","确认接受","再考虑一下",false,item.Id);



                }
            });
            line_buttom.setVisibility(View.VISIBLE);
            ll_buttom.setVisibility(View.VISIBLE);
        }else {
            line_buttom.setVisibility(View.GONE);
            ll_buttom.setVisibility(View.GONE);
        }

    }
    /**
     * context must be an Activity, because DialogUtil is built from a cast; any other Context
     * throws ClassCastException here. The isleft parameter here marks the reject choice and is
     * passed on inverted, so rejects end as handler code 2 and accepts as code 1.
     */
    public void alertDialog(String Message,String positiveButton,String NegativeButton,final boolean isleft,final String Id){
        DialogUtil dialogUtil = new DialogUtil((Activity)context);
        dialogUtil.setMessage(Message);
        dialogUtil.setPositiveButton(positiveButton);
        dialogUtil.setCancelButton(NegativeButton);
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {

                if (isleft){
                    loadDataBase(RequestUrl.getUri(mCookie, "/Teacher/OrderQuestion/UnPassOrder"),"Id",Id,false);
                }else {
                    loadDataBase(RequestUrl.getUri(mCookie, "/Teacher/OrderQuestion/PassOrder"),"Id",Id,true);
                }
                // The dialog closes right after the task is scheduled; the request's outcome
                // arrives later through handler.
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
     * The isleft argument only picks the success code: true sends 1, false sends 2, and a null
     * reply sends 0. wipeRepeat.done() runs after the message is sent on every path that does not
     * throw.
     */
    public void loadDataBase(final String URI,final String strName, final String strValue,final boolean isleft) {

        wipeRepeat.scheduleWorkerTask(new WorkerTask() {


            @Override
            public void run() {
                BaseEntryManager manager = new BaseEntryManager(context, URI,strName,strValue);
                baseEntry = manager.getDataFromServer(null);

                if (baseEntry != null) {
                    if (isleft){
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(2);
                    }

                } else {
                    handler.sendEmptyMessage(0);
                }
                wipeRepeat.done();
            }
        });
    }


    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Created without a Looper argument, so it binds to the looper of the thread constructing the
     * adapter. That thread must have a looper, and Toasts and broadcasts below run there.
     */
    android.os.Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {

                case 0:
                    closeDialog();
                    // sent when the request returned nothing, so baseEntry may be null here
                    if (baseEntry != null) {
                        Toast.makeText(context,baseEntry.Message,Toast.LENGTH_LONG).show();
                    }
                    break;

                case 1:
                    closeDialog();
                    // Reached only after a non-null reply, so baseEntry.Message is read without a
                    // check.
                    Toast.makeText(context,baseEntry.Message,Toast.LENGTH_LONG).show();
                    Intent intent=new Intent();
                    // Both outcomes broadcast the same action, so a receiver registered for
                    // MyReservationFragment can reload the list.
                    intent.setAction("MyReservationFragment");
                    context.sendBroadcast(intent);
                    break;
                case 2:
                    closeDialog();
                    Toast.makeText(context,baseEntry.Message,Toast.LENGTH_LONG).show();
                    Intent intent1=new Intent();
                    intent1.setAction("MyReservationFragment");
                    context.sendBroadcast(intent1);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Only one waiting dialog is kept. showRequestDialog dismisses any existing one before
     * creating a new one, and closeDialog dismisses it only while it is showing, leaving the
     * reference set.
     */
    private Dialog mDialog=null;
    // 显示等待窗口
    public void showRequestDialog(String text) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(context, text);
        mDialog.show();
    }

    // 关闭等待窗口
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
