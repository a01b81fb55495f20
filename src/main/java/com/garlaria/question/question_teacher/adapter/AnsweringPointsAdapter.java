/*
 * Lists points records, one row per item, showing the type name, the creation time and a signed
 * point value. Negative values are shown in red and all others in the title color.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.WorkIntegrationGetList;

import java.util.ArrayList;
import java.util.List;

public class AnsweringPointsAdapter extends BaseAdapter {

    private Context context;
   private List<WorkIntegrationGetList.AppendDataBean.ItemsBean> mDatas;
    public AnsweringPointsAdapter(Context context, ArrayList<WorkIntegrationGetList.AppendDataBean.ItemsBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null and id 0 below, so callers cannot look up an item or id through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is ignored, so no views are reused.
        View vew = LayoutInflater.from(context).inflate(R.layout.item_my_points,null);
        View line = vew.findViewById(R.id.line);//item灰色线隐藏
        TextView tv_context = (TextView) vew.findViewById(R.id.tv_context);
        TextView tv_time = (TextView) vew.findViewById(R.id.tv_time);
        TextView tv_points = (TextView) vew.findViewById(R.id.tv_points);

        // Only the first row hides its separator line.
        if (i==0) {//item灰色线隐藏
            line.setVisibility(View.INVISIBLE);
        }else {
            line.setVisibility(View.VISIBLE);
        }

        tv_context.setText(mDatas.get(i).getTypesName());
        tv_time.setText(mDatas.get(i).getCreateTimeStr());

        // e.g. an integral of -5 shows "-5" in red, and 3 shows "+3" in the title color; 0 takes
        // the else branch and shows "+0".
        if (mDatas.get(i).getIntegral()<0){
            tv_points.setTextColor(context.getResources().getColor(R.color.red));
            tv_points.setText("-"+Math.abs(mDatas.get(i).getIntegral()));
        }else {
            tv_points.setTextColor(context.getResources().getColor(R.color.title_color));
            tv_points.setText("+"+mDatas.get(i).getIntegral());
        }
        return vew;
    }
}
