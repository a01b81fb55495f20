/*
 * Fills one answer-record row from a MyFragmentDetail item through the CommonAdapter base, which
 * receives the list, context and row layout id and calls convert for each row with a holder that
 * returns child views by id. convert sets the question image, the card-type image and the title,
 * student name, grade, time and subject text from the item's fields.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyFragmentDetail;
import com.garlaria.question.question_teacher.util.GlideUtil;

import java.util.List;

public class V2AnswerRecordAdapter extends CommonAdapter<MyFragmentDetail> {
    private Context context;
    private List<MyFragmentDetail> mDatas;
    public V2AnswerRecordAdapter(List<MyFragmentDetail> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context=context;
        this.mDatas=mDatas;
    }

    @Override
    public void convert(ViewHolder helper, MyFragmentDetail item, int position) {
        ImageView img_question_data = (ImageView) helper.getView(R.id.img_question_data);
        ImageView img_isvip = (ImageView) helper.getView(R.id.img_isvip);
        TextView title = (TextView) helper.getView(R.id.tv_title);
        TextView student_name = (TextView) helper.getView(R.id.tv_student_name);
        TextView grade = (TextView) helper.getView(R.id.tv_student_grade);
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        TextView tv_state2 = (TextView) helper.getView(R.id.tv_state2);
        // The question image uses GlideDisPlayImage while the card-type badge uses the NoRound
        // variant; both take this adapter's own context.
        GlideUtil.GlideDisPlayImage(context, item.Images, img_question_data);

        GlideUtil.GlideDisPlayImageNoRound(context, item.CardTypeImg, img_isvip);
        title.setText(item.Infos);
        student_name.setText(item.UserName);

        grade.setText(item.GradeText);
        tv_time.setText(item.CreateTime);
        tv_state2.setText(item.SubjectText);
    }

}
