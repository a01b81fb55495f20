/*
 * Turns a list of strings into centred, fixed-height rows. Each TextView is built in code once,
 * and only its text changes when the row is recycled.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Option rows of the bottom sheet (HalfActivity): one centred label per string, e.g. 拍照 / 相册.
 */
public class HalfScreenAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public HalfScreenAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null, because its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast expects every recycled view to be a TextView from this adapter. Styling is
        // applied only when a row is first created, because recycled rows keep it.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            float density = context.getResources().getDisplayMetrics().density;
            // Rows are 50 dp tall. For example, at density 3.0 that is 150 px.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            row.setGravity(Gravity.CENTER);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setTextColor(Color.parseColor("#333333"));
            row.setBackgroundColor(Color.WHITE);
        }
        row.setText(list.get(position));
        return row;
    }
}
