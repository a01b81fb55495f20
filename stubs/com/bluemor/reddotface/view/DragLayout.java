// Stand-in for the reddotface demo's DragLayout: a drawer whose second child (the main content) is dragged, or moved by
// open()/close(), to the right to uncover the first child (the menu), telling its DragListener the progress.
package com.bluemor.reddotface.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DragLayout extends FrameLayout {

    public interface DragListener {
        void onOpen();

        void onClose();

        void onDrag(float percent);
    }

    /** Share of the width the main content moves when open. */
    private static final float OPEN_RATIO = 0.6f;

    private final ViewDragHelper dragHelper;
    private DragListener dragListener;
    private int mainLeft;
    private boolean opened;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(left, range()));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                moved(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                boolean open = xvel > 0 || (xvel == 0 && mainLeft > range() / 2);
                dragHelper.settleCapturedViewAt(open ? range() : 0, releasedChild.getTop());
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        });
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public void open() {
        slideTo(range());
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        View main = mainView();
        if (main == null) {
            return;
        }
        if (getWidth() == 0) {
            main.offsetLeftAndRight(left - main.getLeft());
            moved(left);
            return;
        }
        if (dragHelper.smoothSlideViewTo(main, left, main.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Only reports progress and open or close. The demo's DragLayout also scales and moves the
     * menu and content as the drag goes; here no child is scaled.
     */
    private void moved(int left) {
        mainLeft = left;
        int range = range();
        float percent = range == 0 ? 0 : (float) left / range;
        if (dragListener != null) {
            dragListener.onDrag(percent);
        }
        if (left == 0 && opened) {
            opened = false;
            if (dragListener != null) {
                dragListener.onClose();
            }
        } else if (range > 0 && left == range && !opened) {
            opened = true;
            if (dragListener != null) {
                dragListener.onOpen();
            }
        }
    }

    private View mainView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int range() {
        return (int) (getWidth() * OPEN_RATIO);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View main = mainView();
        if (main != null) {
            int target = opened ? range() : Math.min(mainLeft, range());
            main.offsetLeftAndRight(target - main.getLeft());
        }
    }
}
