/*
 * Pull state lives in the header's layout height. onTouchEvent turns vertical finger movement into
 * height changes while the list is at its top, and on release it either starts a refresh or hands
 * the height to a Scroller, which computeScroll replays frame by frame. The flags mPullRefreshing
 * and mPullLoading keep a refresh and a footer load from overlapping or repeating, and stopRefresh
 * and stopLoadMore clear them. The footer follows the list's own scroll callbacks, so only a
 * scroll by the user that ends with the footer on screen starts a load.
 */
package com.garlaria.question.question_teacher.util.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * Pull-to-refresh ListView. It adds one header row (so item positions start at 1) that grows as
 * the list is dragged down at its top; released past its full height it calls onRefresh. A footer
 * row calls onLoadMore when tapped or when a scroll by the user stops with it in view. The owner
 * ends either state with stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Callbacks for a pull from the top (refresh) and for the footer (next page).
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Finger movement is divided by this before it becomes header height, so a 90 px drag grows
     * the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f; // drag distance per pixel of header
    private static final int SCROLL_DURATION = 400;

    private final Scroller mScroller;
    private IXListViewListener mListViewListener;
    /**
     * -1 means no previous Y is known; onTouchEvent then takes the current raw Y, so the first
     * move makes no jump.
     */
    private float mLastY = -1;
    private boolean mPulling; // this gesture moved the header, so the list must not see a tap

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    /**
     * Full header height of 60 dp: the header must be pulled past it to trigger a refresh, and it
     * is held at this height while refreshing.
     */
    private final int mHeaderContentHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * True from the release that calls onRefresh until stopRefresh; while set, the hint stays on
     * the refreshing text and footer loads are refused.
     */
    private boolean mPullRefreshing = false;

    private final LinearLayout mFooterView;
    private final TextView mFooterHint;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    /**
     * Set by any non-idle scroll state and used up at the next idle, so an idle report with no
     * scrolling before it never loads.
     */
    private boolean mUserScrolled;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        super.setOnScrollListener(this);
        mHeaderContentHeight = dp(60);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        // A list measures a header row of height 0 as unspecified, so the growing part sits in a
        // wrapper row, whose LinearLayout keeps the height it is given.
        LinearLayout headerRow = new LinearLayout(context);
        // Height 0 keeps the header hidden until a pull grows it.
        headerRow.addView(mHeaderView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderHint = label(context, 14);
        mHeaderTime = label(context, 12);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        mHeaderTime.setVisibility(View.GONE);
        setHeaderState(false);
        // Passing false makes the header row unselectable, so it is not treated as a clickable
        // item.
        addHeaderView(headerRow, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterHint = label(context, 14);
        mFooterHint.setMinHeight(dp(48));
        mFooterHint.setGravity(Gravity.CENTER);
        mFooterView.addView(mFooterHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        // The footer starts hidden; the owner shows it once more pages exist.
        setPullLoadEnable(false);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static TextView label(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Enabling or disabling also clears the loading flag and restores the footer text, which
        // ends any load in progress.
        mPullLoading = false;
        mFooterHint.setText("查看更多");
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Shown under the hint on the next pull, e.g. "刚刚".
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
        mHeaderTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    private void startLoadMore() {
        // Refused while disabled, while a load is pending or during a refresh, so a tap and a
        // scroll stop cannot both call onLoadMore.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText("正在加载...");
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void setHeaderState(boolean readyToRefresh) {
        if (mPullRefreshing) {
            mHeaderHint.setText("正在刷新...");
        } else {
            mHeaderHint.setText(readyToRefresh ? "松开刷新数据" : "下拉刷新");
        }
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        // Heights below 0 are clamped, so an upward drag past the hidden state leaves the header
        // at 0.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        setHeaderHeight(getHeaderHeight() + (int) delta);
        // Outside a refresh, the hint switches between the pull text and the release text as the
        // header crosses mHeaderContentHeight.
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(getHeaderHeight() > mHeaderContentHeight);
        }
        // Pins the list at its first row so the growing header stays in view instead of scrolling
        // away.
        setSelection(0);
    }

    /**
     * Shrinks the header back: to its full height while refreshing, else out of sight.
     */
    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        int finalHeight = mPullRefreshing ? mHeaderContentHeight : 0;
        // Nothing animates when the header is already hidden, or when it is refreshing at or below
        // full height; with a 60 dp full height, a refreshing header at 40 dp stays at 40 dp.
        if (height == 0 || (mPullRefreshing && height <= mHeaderContentHeight)) {
            return;
        }
        // The Scroller's Y stands for the header height: it runs from the current height to
        // finalHeight, for example from 150 to 0 over 400 ms when not refreshing.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Each frame copies the Scroller's current Y into the header height, and
            // postInvalidate asks for another frame until the scroll finishes.
            setHeaderHeight(mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Covers a stream whose ACTION_DOWN was not seen here, such as after the default branch
        // has reset the value.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        // getAction is not masked, so actions of a second finger carry pointer bits and fall into
        // default, which ends the pull just as an up does.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The pull acts only at the top of the list and only while the header is open or
                // the finger moves down; any other move is left to normal list scrolling.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    mPulling = true;
                    // Returning true skips the list's own handling, so the content does not scroll
                    // while the header moves.
                    return true;
                }
                break;
            default:
                mLastY = -1;
                // On release or cancel at the top with the header open, a pull past full height
                // starts a refresh, and then the header shrinks to its resting height.
                if (getFirstVisiblePosition() == 0 && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
                        mPullRefreshing = true;
                        // mPullRefreshing is set first, so setHeaderState shows the refreshing
                        // text.
                        setHeaderState(false);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (mPulling) {
                    mPulling = false;
                    // Turning the event into a cancel keeps the list from treating the end of a
                    // pull as a tap on a row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            mUserScrolled = true;
        } else if (mUserScrolled) {
            mUserScrolled = false;
            // getCount includes the header and footer rows, so this holds when the footer is the
            // last row on screen.
            if (getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
