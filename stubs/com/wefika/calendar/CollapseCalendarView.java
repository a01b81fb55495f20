// Stand-in for the (forked) wefika CollapseCalendarView: a month grid (tap the title to collapse it to one week) with
// arrows to page, drawn in code; tapping a day selects it and calls OnDateSelect.onDateSelected, the arrows onClickLeft/Right.
package com.wefika.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wefika.calendar.manager.CalendarManager;

import org.joda.time.LocalDate;

import java.util.List;

/**
 * Builds the header, weekday row and day grid in code, and redraws the grid through populate()
 * after every init, isPass, arrow, title or day tap, so the CalendarManager holds all date state;
 * until init is called the grid stays empty and taps do nothing. Days are laid out seven to a row,
 * and a day is tappable only when the manager allows it and, with isPass(false), it is not before
 * today. Listeners hear of an arrow or day tap only when the manager accepted the change.
 */
public class CollapseCalendarView extends LinearLayout {

    public interface OnDateSelect {
        void onDateSelected(LocalDate date);

        void onClickLeft();

        void onClickRight();
    }

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int SELECTED_COLOR = Color.rgb(0x2d, 0x8c, 0xf0);

    private final TextView title;
    private final TextView left;
    private final TextView right;
    private final LinearLayout grid;
    private CalendarManager manager;
    private OnDateSelect listener;
    private boolean pass = true;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        left = cell(header, "<");
        title = cell(header, "");
        ((LayoutParams) title.getLayoutParams()).weight = 5;
        right = cell(header, ">");
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout names = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            cell(names, name).setTextColor(Color.GRAY);
        }
        addView(names, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manager != null && manager.prev()) {
                    populate();
                    if (listener != null) {
                        listener.onClickLeft();
                    }
                }
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manager != null && manager.next()) {
                    populate();
                    if (listener != null) {
                        listener.onClickRight();
                    }
                }
            }
        });
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manager != null) {
                    manager.toggleState();
                    populate();
                }
            }
        });
    }

    /** Whether days before today may be chosen; when false they are shown greyed and can't be tapped. */
    public void isPass(boolean pass) {
        this.pass = pass;
        populate();
    }

    public void init(CalendarManager manager) {
        this.manager = manager;
        populate();
    }

    public void setListener(OnDateSelect listener) {
        this.listener = listener;
    }

    private void populate() {
        grid.removeAllViews();
        if (manager == null) {
            return;
        }
        LocalDate month = manager.getHeaderMonth();
        title.setText(month.getYear() + "年" + month.getMonthOfYear() + "月");
        left.setEnabled(manager.hasPrev());
        right.setEnabled(manager.hasNext());
        LocalDate today = LocalDate.now();
        List<LocalDate> days = manager.getDays();
        LinearLayout week = null;
        for (int i = 0; i < days.size(); i++) {
            if (i % 7 == 0) {
                week = new LinearLayout(getContext());
                grid.addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final LocalDate day = days.get(i);
            TextView cell = cell(week, String.valueOf(day.getDayOfMonth()));
            boolean enabled = manager.isSelectable(day) && (pass || !day.isBefore(today));
            if (day.equals(manager.getSelectedDay())) {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(SELECTED_COLOR);
                cell.setBackground(circle);
                cell.setTextColor(Color.WHITE);
            } else if (!enabled || !manager.isInShownMonth(day)) {
                cell.setTextColor(Color.LTGRAY);
            } else {
                cell.setTextColor(day.equals(today) ? SELECTED_COLOR : Color.DKGRAY);
            }
            if (enabled) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (manager.selectDay(day)) {
                            populate();
                            if (listener != null) {
                                listener.onDateSelected(day);
                            }
                        }
                    }
                });
            }
        }
    }

    private TextView cell(LinearLayout row, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        row.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return view;
    }
}
