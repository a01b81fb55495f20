// Stand-in for LRecyclerView (jdsjlzx, 1.x API): the list's footer, a line of text for the load-more state (hidden when Normal).
package com.github.jdsjlzx.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoadingFooter extends TextView {

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }

    private State state = State.Normal;

    public LoadingFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setState(State.Normal, true, null);
    }

    public State getState() {
        return state;
    }

    /** Shows the state's text; a click listener is only kept for NetWorkError (tap to retry). */
    public void setState(State state, boolean shown, View.OnClickListener retry) {
        this.state = state;
        switch (state) {
            case Loading:
                setText("正在加载...");
                break;
            case TheEnd:
                setText("已经到底了");
                break;
            case NetWorkError:
                setText("网络不给力，点击重试");
                break;
            default:
                setText("");
                break;
        }
        setOnClickListener(state == State.NetWorkError ? retry : null);
        setClickable(state == State.NetWorkError && retry != null);
        setVisibility(shown && state != State.Normal ? VISIBLE : GONE);
    }
}
