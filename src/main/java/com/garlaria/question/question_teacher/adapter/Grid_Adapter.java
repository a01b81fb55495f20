package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_teacher.entity.Grade;

import java.util.List;

/**
 * Grade chips of one period, shown in the period row's grid. A grade whose flag is set is drawn
 * as selected; the screen sets the flags and notifies.
 */
public class Grid_Adapter extends BaseAdapter {
    private Context context;
    private List<Grade> list;

    public Grid_Adapter(Context context, List<Grade> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        TextView chip = convertView instanceof TextView ? (TextView) convertView : chip(context);
        Grade grade = list.get(position);
        mark(chip, grade.value, grade.flag);
        return chip;
    }

    /**
     * A rounded, centred label for a grid cell.
     */
    static TextView chip(Context context) {
        TextView chip = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        chip.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (34 * density)));
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        chip.setBackgroundDrawable(bg);
        return chip;
    }

    /**
     * Selected: white on blue. Not selected: dark grey on light grey.
     */
    static void mark(TextView chip, String text, boolean selected) {
        chip.setText(text);
        chip.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        ((GradientDrawable) chip.getBackground()).setColor(selected ? Color.parseColor("#1E88E5") : Color.parseColor("#EEEEEE"));
    }
}
