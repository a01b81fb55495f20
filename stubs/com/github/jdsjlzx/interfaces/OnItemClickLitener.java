// Stand-in for LRecyclerView (jdsjlzx, 1.x API): told of taps and long presses on a row, with the row's position in the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickLitener {

    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
