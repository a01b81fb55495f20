// Stand-in for the liuli TimeSelector picker: show() opens a dialog with a date and a time picker bounded by the start and
// end times and hands the choice to ResultHandler.handle as "yyyy-MM-dd HH:mm".
package org.feezu.liuli.timeselector;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSelector {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String OUT_FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    private final Calendar start;
    private final Calendar end;
    private final Calendar selected;

    /** startDate and endDate are "yyyy-M-d H:m" (fields may overflow, e.g. hour 25 is the next day's 1 o'clock). */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this(context, resultHandler, startDate, endDate, startDate, 0);
    }

    /** As above, opening on selectedDate; the mode is not used, the dialog always offers date and time. */
    public TimeSelector(Context context, ResultHandler resultHandler, String startDate, String endDate,
                        String selectedDate, int mode) {
        this.context = context;
        this.handler = resultHandler;
        this.start = parse(startDate);
        this.end = parse(endDate);
        Calendar initial = parse(selectedDate);
        this.selected = initial.before(start) ? (Calendar) start.clone()
                : initial.after(end) ? (Calendar) end.clone() : initial;
    }

    /** The wheels of the original looped; the platform pickers here have no such setting. */
    public void setIsLoop(boolean isLoop) {
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.setMinDate(start.getTimeInMillis());
        datePicker.setMaxDate(end.getTimeInMillis());
        datePicker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        final TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(selected.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(selected.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        choose(chosen);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Keeps the choice within start..end, remembers it for the next show() and reports it. */
    private void choose(Calendar chosen) {
        Calendar value = chosen.before(start) ? start : chosen.after(end) ? end : chosen;
        selected.setTimeInMillis(value.getTimeInMillis());
        handler.handle(new SimpleDateFormat(OUT_FORMAT, Locale.US).format(selected.getTime()));
    }

    private static Calendar parse(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat("yyyy-M-d H:m", Locale.US).parse(text.trim());
            calendar.setTime(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time: " + text, e);
        }
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
