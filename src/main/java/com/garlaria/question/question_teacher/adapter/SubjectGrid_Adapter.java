/*
 * Shows one grid chip per Subject and reuses Grid_Adapter's chip and mark methods, so subject and
 * grade chips look the same. A chip's selected look comes only from the subject's flag.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_teacher.entity.Subject;

import java.util.List;

/**
 * Subject chips for the question filter. A subject whose flag is set is drawn as selected; the
 * screen sets the flags and notifies.
 */
public class SubjectGrid_Adapter extends BaseAdapter {
    private Context context;
    private List<Subject> list;

    public SubjectGrid_Adapter(Context context, List<Subject> list) {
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
        // mark casts the chip's background to GradientDrawable, which holds for chips made by
        // Grid_Adapter.chip. Reused views are therefore expected to come from that factory.
        TextView chip = convertView instanceof TextView ? (TextView) convertView : Grid_Adapter.chip(context);
        Subject subject = list.get(position);
        Grid_Adapter.mark(chip, subject.value, subject.flag);
        return chip;
    }
}
