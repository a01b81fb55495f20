// Stand-in for the (forked) wefika collapse-calendar: keeps the selected day, the allowed range and the shown
// month or week (weeks start on Monday) for CollapseCalendarView.
package com.wefika.calendar.manager;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class CalendarManager {

    public enum State {
        MONTH, WEEK
    }

    private final LocalDate minDate;
    private final LocalDate maxDate;
    private LocalDate selected;
    private State state;
    /** First day of the shown month (MONTH) or Monday of the shown week (WEEK). */
    private LocalDate active;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        this.selected = selected;
        this.state = state;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.active = state == State.MONTH ? selected.withDayOfMonth(1) : weekStart(selected);
    }

    public LocalDate getSelectedDay() {
        return selected;
    }

    public State getState() {
        return state;
    }

    /** The month the header names: the shown month, or in WEEK state the month of the selected day if shown, else of the Monday. */
    public LocalDate getHeaderMonth() {
        if (state == State.WEEK && !selected.isBefore(active) && selected.isBefore(active.plusWeeks(1))) {
            return selected.withDayOfMonth(1);
        }
        return active.withDayOfMonth(1);
    }

    public void toggleState() {
        if (state == State.MONTH) {
            state = State.WEEK;
            boolean selectedShown = selected.getYear() == active.getYear() && selected.getMonthOfYear() == active.getMonthOfYear();
            active = weekStart(selectedShown ? selected : active);
        } else {
            state = State.MONTH;
            active = getHeaderMonth();
        }
    }

    public boolean hasPrev() {
        return !lastDay(step(-1)).isBefore(minDate);
    }

    public boolean hasNext() {
        return !step(1).isAfter(maxDate);
    }

    public boolean prev() {
        if (!hasPrev()) {
            return false;
        }
        active = step(-1);
        return true;
    }

    public boolean next() {
        if (!hasNext()) {
            return false;
        }
        active = step(1);
        return true;
    }

    /** The days of the grid: whole weeks covering the shown month, or the shown week. */
    public List<LocalDate> getDays() {
        LocalDate from = weekStart(active);
        LocalDate to = state == State.MONTH ? lastDay(active) : active;
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day = from; !day.isAfter(to) || day.getDayOfWeek() != DateTimeConstants.MONDAY; day = day.plusDays(1)) {
            days.add(day);
        }
        return days;
    }

    public boolean isInShownMonth(LocalDate day) {
        LocalDate month = getHeaderMonth();
        return day.getYear() == month.getYear() && day.getMonthOfYear() == month.getMonthOfYear();
    }

    public boolean isSelectable(LocalDate day) {
        return !day.isBefore(minDate) && !day.isAfter(maxDate);
    }

    public boolean selectDay(LocalDate day) {
        if (!isSelectable(day)) {
            return false;
        }
        selected = day;
        return true;
    }

    private LocalDate step(int direction) {
        return state == State.MONTH ? active.plusMonths(direction) : active.plusWeeks(direction);
    }

    private LocalDate lastDay(LocalDate start) {
        return state == State.MONTH ? start.dayOfMonth().withMaximumValue() : start.plusDays(6);
    }

    private static LocalDate weekStart(LocalDate day) {
        return day.withDayOfWeek(DateTimeConstants.MONDAY);
    }
}
