// Stand-in for the viewpagercards sample adapter, fitted to the app's pending appointments: one card per
// AppointmentAppointmentHandleData item, built in code as a column of TextViews with the item's fields.
package com.github.rubensousa.viewpagercards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.entity.AppointmentAppointmentHandleData;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<AppointmentAppointmentHandleData.AppendDataBean.ItemsBean> items = new ArrayList<>();

    public CardPagerAdapter(Context context) {
        this.context = context;
    }

    public void addCardItem(AppointmentAppointmentHandleData.AppendDataBean.ItemsBean item) {
        items.add(item);
    }

    public void clearCardItem() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppointmentAppointmentHandleData.AppendDataBean.ItemsBean item = items.get(position);
        View card = buildCard(context, item.getThemeTitle(), item.getStudentName(), item.getPeriodText(),
                item.getSchoolName(), item.getAppointTime(), item.getQuestion());
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** A white rounded card: the theme title in bold, then student, grade and school, time and question. */
    static View buildCard(Context context, String theme, String student, String period, String school,
                          String time, String question) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        background.setStroke((int) density, Color.LTGRAY);
        card.setBackground(background);
        TextView title = line(card, theme);
        title.setTextSize(18);
        title.getPaint().setFakeBoldText(true);
        line(card, "学生：" + text(student));
        line(card, text(period) + " " + text(school));
        line(card, "时间：" + text(time));
        line(card, "问题：" + text(question));
        return card;
    }

    private static TextView line(LinearLayout card, String value) {
        TextView view = new TextView(card.getContext());
        view.setTextColor(Color.DKGRAY);
        view.setText(value);
        card.addView(view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
