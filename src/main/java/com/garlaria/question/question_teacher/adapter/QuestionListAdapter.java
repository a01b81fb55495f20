/*
 * Lists per-subject question totals. Each row shows the subject name, the count followed by "道",
 * and three bars whose widths come from values already stored in the entity. Row views are
 * recycled through a holder kept in the tag, and every bind sets new layout params on all three
 * bars.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.Question_entity;
import com.garlaria.question.question_teacher.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QuestionListAdapter extends BaseAdapter {

    private Context context;
    private List<Question_entity> list = new ArrayList<Question_entity>();

    public QuestionListAdapter(Context context, List<Question_entity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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

        ViewHoder hoder = null;
        // A row is inflated and its views looked up only when there is no view to recycle;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_view_set, null);
            hoder = new ViewHoder();
            hoder.tv_subjectname = (TextView) convertView.findViewById(R.id.tv_subjectname);
            hoder.question_number = (TextView) convertView.findViewById(R.id.question_number);
            hoder.progress_1 = convertView.findViewById(R.id.progress_1);
            hoder.progress_2 = convertView.findViewById(R.id.progress_2);
            hoder.progress_3 = convertView.findViewById(R.id.progress_3);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }

        hoder.tv_subjectname.setText(list.get(position).getSubjectname());
        // The count is joined to the text, so a count of 12 shows as "12道".
        hoder.question_number.setText(list.get(position).getNum_all() + "道");

        // Widths are cast to int, dropping fractions: 120.7 becomes 120 pixels. Height is density
        // × 50/3, giving 50 px at density 3.0 and 33 px at density 2.0 (33.33 truncated). The new
        // LinearLayout.LayoutParams assume each bar's parent is a LinearLayout.
        hoder.progress_1.setLayoutParams(new LinearLayout.LayoutParams((int) list.get(position).getTanjiu_width(), (int) (Utils.getScreenDensity(context) * (50.0 / 3))));
        hoder.progress_2.setLayoutParams(new LinearLayout.LayoutParams((int) list.get(position).getTuozhan_width(), (int) (Utils.getScreenDensity(context) * (50.0 / 3))));
        hoder.progress_3.setLayoutParams(new LinearLayout.LayoutParams((int) list.get(position).getJichu_width(), (int) (Utils.getScreenDensity(context) * (50.0 / 3))));
        return convertView;

    }


    private class ViewHoder {

        private TextView tv_subjectname;
        private TextView question_number;
        private View progress_1;
        private View progress_2;
        private View progress_3;
    }
}
