/*
 * Shows a list of subject entries as tappable rows in a RecyclerView. Each row displays the
 * entry's value and is styled by its chosen flag. A tap passes the row's position to the hosting
 * MoreCourseActivity.
 */
package com.garlaria.question.question_teacher.v3.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView_CouserSubject_Adapter extends RecyclerView.Adapter<RecyclerView_CouserSubject_Adapter.ViewHolder>{


    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list; that list must not be null,
     * since getItemCount calls size on it.
     */
    private List<Choose.AppendDataBean.SubjectBean> chooseSubjects = new ArrayList<>();

    public RecyclerView_CouserSubject_Adapter(List<Choose.AppendDataBean.SubjectBean> chooseSubjects,Context context) {
        this.chooseSubjects = chooseSubjects;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With no parent passed, the root layout attributes of choose_subject_layout are not
        // applied as RecyclerView layout params.
        View view = View.inflate(viewGroup.getContext(), R.layout.choose_subject_layout,null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int i) {

        holder.mTextView.setText(chooseSubjects.get((i)).getValue());

        // Both branches set the text colour and the background, so a recycled row never keeps the
        // style of an earlier item.
        if (chooseSubjects.get((i)).isChoose()) {
            holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
            holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
        } else {
            holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
            holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
        }

        // The listener captures the position from bind time. The context must be a
        // MoreCourseActivity, or the cast throws ClassCastException on click.
        holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            ((MoreCourseActivity)context).course_Subject_Click(i);
            }
        });

    }


    @Override
    public int getItemCount() {
        return chooseSubjects.size();
    }

    /**
     * Finds the subject text and clickable row container once per inflated view so binding avoids
     * repeated lookups.
     */
    public  static  class ViewHolder extends  RecyclerView.ViewHolder{
        //科目
        public TextView mTextView;

        public LinearLayout lin_choose_subject;
        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView)view.findViewById(R.id.subject_name);
            lin_choose_subject = (LinearLayout) view.findViewById(R.id.lin_choose_subject);
        }
    }
}
