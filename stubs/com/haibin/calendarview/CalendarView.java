/*
 * Replacement for haibin CalendarView's CalendarView (the library is not served): a month grid of
 * day cells under a row of weekday names. Today is selected at first; scheme days are marked; a
 * click on a day or scrollToCalendar selects it, shows its month and tells the listener.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};

    private final Calendar today = new Calendar();
    private Calendar selected;
    private Map<String, Calendar> schemeDates = new HashMap<>();
    private OnCalendarSelectListener listener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        showMonth();
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The keys are the days' toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates;
        showMonth();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** Selects the day (month counted from 1) and tells the listener, as a click would. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        select(calendar, false);
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        showMonth();
        if (listener != null) {
            listener.onCalendarSelect(calendar, isClick);
        }
    }

    /** Rebuilds the grid of the selected day's month. */
    private void showMonth() {
        removeAllViews();
        addView(row(WEEK_DAYS));
        GregorianCalendar first = new GregorianCalendar(selected.getYear(), selected.getMonth() - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                week = row(new String[7]);
                addView(week);
            }
            if (cell >= offset) {
                bindDay((TextView) week.getChildAt(cell % 7), cell - offset + 1);
            }
        }
    }

    private void bindDay(TextView cell, int dayOfMonth) {
        final Calendar day = new Calendar();
        day.setYear(selected.getYear());
        day.setMonth(selected.getMonth());
        day.setDay(dayOfMonth);
        boolean isSelected = day.toString().equals(selected.toString());
        // A marked day shows a dot under its number.
        cell.setText(schemeDates.containsKey(day.toString()) ? dayOfMonth + "\n•" : String.valueOf(dayOfMonth));
        cell.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
        cell.setBackgroundColor(isSelected ? Color.rgb(0x2a, 0x7b, 0xe4) : Color.TRANSPARENT);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(day, true);
            }
        });
    }

    private LinearLayout row(String[] texts) {
        LinearLayout row = new LinearLayout(getContext());
        for (String text : texts) {
            TextView cell = new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
            cell.setText(text);
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    public interface OnCalendarSelectListener {

        /**
         * This stub has no date range and never calls this; the library calls it when a day
         * outside its set range is picked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
