/*
 * Overrides setContentView(int) to place a 48dp bar, built in code, above the inflated layout. It
 * keeps the bar's title and right-hand text views so subclasses can fill them in later. The
 * right-hand text stays hidden until it is given text, and its clicks reach the listener only if
 * one has been set.
 */
package com.garlaria.question.question_teacher.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_teacher.R;
import com.garlaria.question.question_teacher.util.ToolBarClickListener;

/**
 * 带标题栏的界面：标题居中，右侧文字点击回调 ToolBarClickListener.nextClick()。
 * 子类照常 setContentView，内容放在标题栏下方。
 */
public class ToolBarActivity extends BaseActivity {

    private TextView titleText;
    private TextView nextText;
    private ToolBarClickListener listener;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar is built here, so setTitleText and setTitleNextText must be called after
        // setContentView, or they hit a null view.
        root.addView(createBar(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        // Inflating against root with attach set to false gives the content LinearLayout params
        // from its XML without adding it. It can then be added below with a weight instead.
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        // A height of 0 with a weight of 1 lets the content fill all the space under the bar.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    private View createBar() {
        RelativeLayout bar = new RelativeLayout(this);
        bar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        titleText = new TextView(this);
        titleText.setTextColor(getResources().getColor(R.color.white));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleText, titleParams);

        nextText = new TextView(this);
        nextText.setTextColor(getResources().getColor(R.color.white));
        nextText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        nextText.setGravity(Gravity.CENTER);
        nextText.setPadding(dp(16), 0, dp(16), 0);
        // Hidden until setTitleNextText is called, so screens with no right-hand action show only
        // the title.
        nextText.setVisibility(View.GONE);
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.nextClick();
                }
            }
        });
        RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(nextText, nextParams);
        return bar;
    }

    private int dp(int value) {
        // The result is truncated toward zero: 48 at density 2.75 gives 132 pixels, and 16 at
        // density 1.5 gives 24.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setTitleNextText(String text) {
        nextText.setText(text);
        nextText.setVisibility(View.VISIBLE);
    }

    public void setListener(ToolBarClickListener listener) {
        this.listener = listener;
    }
}
