/*
 * Shows the PeriodBase list as rows, each with the entry's name and a nested MyGridView filled by
 * a Grid_Adapter over that entry's own inner list. Row views are reused through a tag-held holder.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.common.view.MyGridView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.PeriodBase;

public class Grade_Grid_Adapter extends BaseAdapter {
    private Context context;
    PeriodBase periodBase_entity;

    public Grade_Grid_Adapter(Context context, PeriodBase periodBase_entity) {
        this.context = context;
        this.periodBase_entity = periodBase_entity;
    }

    @Override
    public int getCount() {
        // Row count, items and ids all come from periodBase_entity.list, with the id equal to the
        // position.
        return periodBase_entity.list.size();
    }

    @Override
    public Object getItem(int position) {
        return periodBase_entity.list.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        // Views are looked up once per inflated row and cached in the tag; recycled rows reuse the
        // holder.
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_grade_layout, null);
            viewHoder.grade_name = (TextView) convertView.findViewById(R.id.grade_name);
            viewHoder.myGridView = (MyGridView) convertView.findViewById(R.id.grade);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.grade_name.setText(periodBase_entity.list.get(position).name);
        // A new Grid_Adapter is built on every bind, recycled rows included, so the inner grid
        // always shows the list for the current position.
        viewHoder.myGridView.setAdapter(new Grid_Adapter(context, periodBase_entity.list.get(position).list));
        viewHoder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        return convertView;
    }

    /**
     * Holds the two child views of one row.
     */
    private class ViewHoder {
        private TextView grade_name;
        private MyGridView myGridView;
    }
}
