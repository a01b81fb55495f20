/*
 * Builds each grid cell in code as a vertical LinearLayout with two labels, the score above the
 * subject name, and on reuse only replaces the two texts. Child order links construction to
 * binding: index 0 is the score label and index 1 is the name label.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.entity.SubjectMarkData;

import java.util.List;

/**
 * Score cells of the student page: the score over the subject name, one cell per subject.
 */
public class SubjectMarkData_Adapter extends BaseAdapter {
    private Context context;
    private List<SubjectMarkData> list;

    public SubjectMarkData_Adapter(Context context, List<SubjectMarkData> list) {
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
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            float density = context.getResources().getDisplayMetrics().density;
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // Cells are 60 dp tall. For example, at density 2.0 each cell is 120 px.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density)));
            cell.addView(label(context, 18, Color.parseColor("#1E88E5")));
            cell.addView(label(context, 13, Color.parseColor("#666666")));
        }
        // String.valueOf turns the score into text. A null SubjectName leaves the name label
        // empty.
        SubjectMarkData data = list.get(position);
        ((TextView) cell.getChildAt(0)).setText(String.valueOf(data.Score));
        ((TextView) cell.getChildAt(1)).setText(data.SubjectName);
        return cell;
    }

    /**
     * Each label is added without layout params, so it gets the vertical LinearLayout's default of
     * full width and wrap-content height. Its own centre gravity then centres the text.
     */
    private static TextView label(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
