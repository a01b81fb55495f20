/*
 * Forwards each scroll offset change of a ScrollView to at most one listener, passing the view
 * itself plus the new and previous offsets. Each call to setScrollViewListener replaces the
 * listener rather than adding one.
 */
package com.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class C_MyScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;

    public C_MyScrollView(Context context) {
        super(context);
    }

    public C_MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C_MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // With no listener, or after setting null, scrolling still works and only the callback is
        // skipped.
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
