/*
 * Lists point records, each with its type name, time and signed amount, and colours the amount red
 * when it is negative.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.MyPoints;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分
 */
public class MyPointsAdapter extends BaseAdapter {
    private Context context;
    private List<MyPoints.AppendDataBean.DataBean.ItemsBean> mDatas;

    public MyPointsAdapter(Context context, ArrayList<MyPoints.AppendDataBean.DataBean.ItemsBean> mDatas) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call; the recycled view passed in is not reused.
        View mView = LayoutInflater.from(context).inflate(R.layout.item_my_points, null);
        View line = mView.findViewById(R.id.line);
        TextView tv_context = (TextView) mView.findViewById(R.id.tv_context);
        TextView tv_time = (TextView) mView.findViewById(R.id.tv_time);
        TextView tv_points = (TextView) mView.findViewById(R.id.tv_points);

        // The divider is hidden only on the first row, using INVISIBLE so its space stays, so
        // lines appear between rows but not above the top one.
        if (position==0) {
            line.setVisibility(View.INVISIBLE);
        }else {
            line.setVisibility(View.VISIBLE);
        }

        tv_context.setText(mDatas.get(position).getTypeName());
        tv_time.setText(mDatas.get(position).getGiveTime());
        // A negative sum is drawn in red as a minus sign plus its absolute value, e.g. -20 shows
        // "-20". Zero and positive sums use title_color and a plus sign, e.g. 0 shows "+0" and 15
        // shows "+15".
        if (mDatas.get(position).getSum()<0){
            tv_points.setTextColor(context.getResources().getColor(R.color.red));
            tv_points.setText("-"+Math.abs(mDatas.get(position).getSum()));
        }else {
            tv_points.setTextColor(context.getResources().getColor(R.color.title_color));
            tv_points.setText("+"+mDatas.get(position).getSum());
        }

        return mView;
    }
}
