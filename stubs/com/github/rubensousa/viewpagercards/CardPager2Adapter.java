// Stand-in for the viewpagercards sample adapter, fitted to the app's appointments of today: one card per
// AppointmentTodayAppointmenteData item, built like CardPagerAdapter's cards.
package com.github.rubensousa.viewpagercards;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.garlaria.question.question_teacher.entity.AppointmentTodayAppointmenteData;

import java.util.ArrayList;
import java.util.List;

public class CardPager2Adapter extends PagerAdapter {

    private final Context context;
    private final List<AppointmentTodayAppointmenteData.AppendDataBean.ItemsBean> items = new ArrayList<>();

    public CardPager2Adapter(Context context) {
        this.context = context;
    }

    public void addCardItem(AppointmentTodayAppointmenteData.AppendDataBean.ItemsBean item) {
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
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
        // whereas PagerAdapter's default, POSITION_UNCHANGED, keeps pages already built.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppointmentTodayAppointmenteData.AppendDataBean.ItemsBean item = items.get(position);
        View card = CardPagerAdapter.buildCard(context, item.getThemeTitle(), item.getStudentName(),
                item.getPeriodText(), item.getSchoolName(), item.getAppointTime(), item.getQuestion());
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
