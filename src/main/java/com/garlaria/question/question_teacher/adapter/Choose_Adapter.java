/*
 * Supplies one row per KnowledgeList item, built in code rather than inflated. Its row factory and
 * mark are shared with Choose_periodAdapter, so both choosers look the same. getView reapplies
 * text and colour for every position, so each row always shows the item's current isChoose.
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

import com.garlaria.question.question_teacher.entity.KnowledgeList;

import java.util.List;

/**
 * Knowledge-point rows for ChooseGradeActivity: each shows Value, with a tick and blue text when
 * isChoose is set.
 */
public class Choose_Adapter extends BaseAdapter {
    private Context context;
    private List<KnowledgeList> list;

    public Choose_Adapter(Context context, List<KnowledgeList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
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
        // A recycled row still carries the previous item's text and colour, and mark overwrites
        // both.
        TextView row = convertView instanceof TextView ? (TextView) convertView : row(context);
        KnowledgeList item = list.get(position);
        mark(row, item.Value, item.isChoose);
        return row;
    }

    /**
     * A full-width list row with its text on the left.
     */
    static TextView row(Context context) {
        TextView row = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp: 48 dp tall with 16 dp side padding. For example, at density 2.0 the row
        // is 96 px tall with 32 px padding.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return row;
    }

    /**
     * Chosen: blue text ending in a tick. Not chosen: dark grey text.
     */
    static void mark(TextView row, String text, boolean chosen) {
        // Two spaces go before the tick. For example, a chosen Value "Fractions" shows as
        // "Fractions  ✓".
        row.setText(chosen ? text + "  ✓" : text);
        row.setTextColor(chosen ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
    }
}
