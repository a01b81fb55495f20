/*
 * Serves a fixed list of prepared TouchImageViews to a ViewPager: the count is the list size, each
 * view is its own page key, and pages are attached to and detached from the pager's container when
 * the pager asks.
 */
package com.garlaria.question.question_teacher.util.picture;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page per prepared TouchImageView, in list order.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final ArrayList<TouchImageView> views;

    public ViewPagerAdapter(Context context, ArrayList<TouchImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has a parent is not added again, because addView rejects a child that
        // already has one.
        if (view.getParent() == null) {
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
