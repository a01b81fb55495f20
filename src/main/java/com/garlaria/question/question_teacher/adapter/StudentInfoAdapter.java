/*
 * Binds a list of student records to list rows, one row per record, each showing a head image, a
 * sex icon and the name, period and grade text. getView inflates item_student_layout only when the
 * list offers no recycled row, keeps the row's child views in a holder stored as the view tag, and
 * then fills every field from the record at that position, so a reused row never keeps values from
 * its previous record.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.view.CircleImageView;
import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.entity.StudentCollectInfo;
import com.garlaria.question.question_teacher.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class StudentInfoAdapter extends BaseAdapter {
    private Context context;
    private List<StudentCollectInfo> studentCollectInfos = new ArrayList<>();


    /**
     * The passed list replaces the default empty list and is kept by reference, so getCount and
     * getView read the caller's list directly; later changes appear once the adapter is told to
     * refresh.
     */
    public StudentInfoAdapter(List<StudentCollectInfo> studentCollectInfos, Context context) {

        this.studentCollectInfos = studentCollectInfos;
        this.context = context;

    }

    @Override
    public int getCount() {
        return studentCollectInfos.size();
    }

    @Override
    public Object getItem(int i) {
        return studentCollectInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the student, when records
        // are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHoder hoder;
        if (view == null) {
            hoder = new ViewHoder();
            view = LayoutInflater.from(context).inflate(R.layout.item_student_layout, null);
            hoder.cv_user_head = (CircleImageView)view.findViewById(R.id.cv_user_head);
            hoder.img_sex = (ImageView)view.findViewById(R.id.img_sex);
            hoder.tv_username = (TextView)view.findViewById(R.id.tv_username);
            hoder.tv_periodname = (TextView)view.findViewById(R.id.tv_periodname);
            hoder.tv_gradename = (TextView)view.findViewById(R.id.tv_gradename);
            view.setTag(hoder);
        } else {
            hoder = (ViewHoder) view.getTag();

        }
        GlideUtil.GlideDisPlayImage(context,studentCollectInfos.get(i).StudentHead,hoder.cv_user_head);
        // Only the text "1" selects img_fensi_nan; any other value, including null, selects
        // img_fensi_nv.
        if ("1".equals(studentCollectInfos.get(i).StudentSex)){
            hoder.img_sex.setImageResource(R.drawable.img_fensi_nan);
        }else {
            hoder.img_sex.setImageResource(R.drawable.img_fensi_nv);
        }
        hoder.tv_gradename.setText(studentCollectInfos.get(i).GradeName);
        hoder.tv_username.setText(studentCollectInfos.get(i).StudentName);
        hoder.tv_periodname.setText(studentCollectInfos.get(i).PeriodName);
        return view;
    }

    private class ViewHoder{
        private CircleImageView cv_user_head;
        private ImageView img_sex;
        private TextView tv_username;
        private TextView tv_periodname;
        private TextView tv_gradename;
    }
}
