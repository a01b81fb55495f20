// Stand-in for LRecyclerView (jdsjlzx, 1.x API): reads and sets the load-more footer of an LRecyclerViewAdapter-backed list.
package com.github.jdsjlzx.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

public class RecyclerViewStateUtils {

    private RecyclerViewStateUtils() {
    }

    /**
     * Sets the footer state. While the list holds fewer rows than one page (pageSize) there is nothing more
     * to load, so the state is kept but the footer stays hidden.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView, int pageSize,
                                          LoadingFooter.State state, View.OnClickListener errorListener) {
        LRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter == null) {
            return;
        }
        boolean shown = adapter.getInnerAdapter().getItemCount() >= pageSize;
        adapter.getFooterView().setState(state, shown, errorListener);
        if (shown && state != LoadingFooter.State.Normal) {
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        LRecyclerViewAdapter adapter = adapterOf(recyclerView);
        if (adapter != null) {
            adapter.getFooterView().setState(state, true, null);
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        LRecyclerViewAdapter adapter = adapterOf(recyclerView);
        return adapter == null ? LoadingFooter.State.Normal : adapter.getFooterView().getState();
    }

    private static LRecyclerViewAdapter adapterOf(RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        return adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
    }
}
