/*
 * ViewPager that lets a nested ViewPager take horizontal drags instead of paging itself.
 */
package com.garlaria.question.question_teacher.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 子视图为ViewPager时交由子视图处理滑动
 */
public class ParentViewPager extends ViewPager {
    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y){
        // Reporting that a child pager can scroll makes this pager leave the drag to that child;
        // any other view falls back to the default check.
        if(v!=this && v instanceof ViewPager){
            return true;
        }
        return super.canScroll(v,checkV,dx,x,y);
    }
}
