/*
 * Supplies one row per PeriodList item and reuses Choose_Adapter's package-private row and mark
 * methods, so the period and knowledge choosers share one look. Changing either static method
 * changes both lists.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_teacher.entity.PeriodList;

import java.util.List;

/**
 * Period rows for ChoosePeriodActivity: each shows Value, marked like Choose_Adapter when
 * isChoose is set.
 */
public class Choose_periodAdapter extends BaseAdapter {
    private Context context;
    private List<PeriodList> list;

    public Choose_periodAdapter(Context context, List<PeriodList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        // Any recycled TextView is reused, and mark then resets its text and colour for this item.
        TextView row = convertView instanceof TextView ? (TextView) convertView : Choose_Adapter.row(context);
        PeriodList item = list.get(position);
        Choose_Adapter.mark(row, item.Value, item.isChoose);
        return row;
    }
}
