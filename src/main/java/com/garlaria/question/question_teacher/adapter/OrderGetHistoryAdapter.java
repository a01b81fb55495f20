/*
 * Binds each order history row: avatar, student name, knowledge label, creation time, state name,
 * grade and subject. The fixed caption "申请日期：" is placed before the time. Tapping the avatar opens
 * StudentInfoV2Activity, passing the student's UserId as "sid".
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.common.view.CircleImageView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.GetHistoryDetail;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.util.GlideUtil;

import java.util.List;

public class OrderGetHistoryAdapter extends CommonAdapter<GetHistoryDetail> {

    private Context context;
    private List<GetHistoryDetail> mDatas;

    public OrderGetHistoryAdapter(List<GetHistoryDetail> mDatas,
                                  Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder holder, final GetHistoryDetail item, int position) {
        CircleImageView iv_head = holder.getView(R.id.iv_head);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_label = holder.getView(R.id.tv_label);
        LinearLayout lin_rel= (LinearLayout) holder.getView(R.id.lin_rel);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_state = holder.getView(R.id.tv_state);

        TextView tv_state1 = holder.getView(R.id.tv_state1);
        TextView tv_state2 = holder.getView(R.id.tv_state2);
        TextView tv_time1 = holder.getView(R.id.tv_time1);

        // An empty or literal "null" avatar URL clears the image view, so a recycled row drops the
        // previous student's picture.
        if (!"null".equals(item.StudentHead) && !"".equals(item.StudentHead)){

            GlideUtil.GlideDisPlayImage(context,item.StudentHead,iv_head);
        }else {
            Glide.clear(iv_head);
        }

        // The knowledge name gets the same two checks. A missing one shows the "未标记知识点"
        // placeholder instead of a blank or the text "null".
        if (!"".equals(item.KnowledgeName) && !"null".equals(item.KnowledgeName)){
            tv_label.setText(item.KnowledgeName);
        }else {
            tv_label.setText("未标记知识点");
        }


        tv_name.setText(item.StudentName);
        tv_time.setText(item.CreateTimeStr);
        tv_state.setText(item.StatesName);
        tv_state1.setText(item.GradeName);
        tv_state2.setText(item.SubjectName);
        tv_time1.setText("申请日期：");

        // The listener captures this row's item, so it is set again on every bind to follow
        // recycling.
        iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, StudentInfoV2Activity.class);
                intent.putExtra("sid",item.UserId);
                context.startActivity(intent);
            }
        });
    }
}
