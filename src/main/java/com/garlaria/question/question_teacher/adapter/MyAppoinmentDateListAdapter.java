/*
 * Shows each course session's begin time, a line saying how many new bookings it has, and a red
 * dot when there are any.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.GetCourseListDetail;

import java.util.List;

public class MyAppoinmentDateListAdapter extends CommonAdapter<GetCourseListDetail> {
    private Context context;
    private List<GetCourseListDetail> mDatas;

    public MyAppoinmentDateListAdapter(List<GetCourseListDetail> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context  = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder viewHolder, GetCourseListDetail getCourseListDetail, int position) {
        TextView course_date = (TextView) viewHolder.getView(R.id.tv_date);
        TextView course_prompt = (TextView) viewHolder.getView(R.id.tv_prompt);
        ImageView red_point = (ImageView) viewHolder.getView(R.id.right_red);

        course_date.setText(getCourseListDetail.BeginTimeStr);
        // NewOrderCount is compared as text. "0" hides the dot with INVISIBLE, which keeps its
        // space, and shows the no-new-bookings text. Any other value, e.g. "3", shows the dot and
        // puts the count into the message.
        if ("0".equals(getCourseListDetail.NewOrderCount)){
            red_point.setVisibility(View.INVISIBLE);
            course_prompt.setText("无新的预约");
        }else {
            red_point.setVisibility(View.VISIBLE);
            course_prompt.setText("您有"+getCourseListDetail.NewOrderCount+"个新的预约");
        }
    }
}
