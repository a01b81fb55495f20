/*
 * Pages a fixed list of ready-made views for a ViewPager. Each page is the view at its index: it
 * is added to the container when instantiated and removed when destroyed. The same view object
 * serves as the page key, which isViewFromObject compares by identity.
 */
package com.garlaria.question.question_teacher.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPageAdapter extends PagerAdapter {

    private List<View> viewList;
    Context context;
    // 构造函数
    public MyViewPageAdapter(Context context,List<View> viewList) {
        this.viewList = viewList;
        this.context = context;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // A view can have only one parent, so the view at this position must not already be
        // attached elsewhere.
        container.addView(viewList.get(position));
        return viewList.get(position);
    }


    @Override
    public int getCount() {
        Log.e("AAA","getCount Size = "+viewList.size());
        return viewList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("=====destroyItem", String.valueOf(position) );
        container.removeView(viewList.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
