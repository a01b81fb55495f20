/*
 * Binds each answered-question record to a list row through CommonAdapter's convert callback,
 * filling in the avatar, name, finish time, grade, subject and knowledge-point label. Tapping the
 * avatar opens StudentInfoV2Activity with the record's UserId as the "sid" extra.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.view.CircleImageView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.ui.StudentInfoV2Activity;
import com.garlaria.question.question_teacher.util.GlideUtil;

import java.util.List;

public class AnswerRecordAdapter extends CommonAdapter<MyFragmentDetail> {
    private List<MyFragmentDetail> mDatas;
    private Context context;

    public AnswerRecordAdapter(List<MyFragmentDetail> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder viewHolder, final MyFragmentDetail item, int position) {
        CircleImageView heads = (CircleImageView) viewHolder.getView(R.id.iv_head);//头像

        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);//名称
        TextView tv_label = (TextView) viewHolder.getView(R.id.tv_label);//标签
        LinearLayout lin_rel = (LinearLayout) viewHolder.getView(R.id.lin_rel);//待使用
        TextView tv_time1 = (TextView) viewHolder.getView(R.id.tv_time1);//修改时间
        TextView tv_time = (TextView) viewHolder.getView(R.id.tv_time);//完成时间
        TextView tv_states = (TextView) viewHolder.getView(R.id.tv_states);//已解答
        TextView tv_state = (TextView) viewHolder.getView(R.id.tv_state);//解答状态
        TextView tv_state1 = (TextView) viewHolder.getView(R.id.tv_state1);//年级
        TextView tv_state2 = (TextView) viewHolder.getView(R.id.tv_state2);//学科

        // The avatar loads only when Head is neither empty nor the literal text "null".
        if(!"null".equals(item.Head)&&!"".equals(item.Head)) {
            GlideUtil.GlideDisPlayImage(this.context, item.Head, heads);
        }

        tv_name.setText(item.UserName);
        tv_time1.setText("修改时间：");
        // The caption is set but hidden with INVISIBLE, so it still keeps its space in the layout.
        tv_time1.setVisibility(View.INVISIBLE);
        tv_time.setText(item.FinishTime);
        tv_state.setText(item.QuestionState);//解答状态/或标记状态
        tv_state1.setText(item.GradeText);
        tv_state2.setText(item.SubjectText);

        // The per-item state is hidden, and tv_states always shows the fixed answered text
        // instead.
        tv_state.setVisibility(View.INVISIBLE);
        tv_states.setText("已解答");
        // An empty or "null" KnowledgeName falls back to the not-marked text.
        if ("".equals(item.KnowledgeName)||"null".equals(item.KnowledgeName)){
            tv_label.setText("未标记知识点");
        }else {
            tv_label.setText(item.KnowledgeName);//知识点
        }

        // A new listener is set on every bind; it captures the final item, so a tap always uses
        // this row's record.
        heads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StudentInfoV2Activity.class);
                intent.putExtra("sid", item.UserId);
                context.startActivity(intent);
            }
        });
    }
}
