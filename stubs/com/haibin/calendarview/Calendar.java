/*
 * Replacement for haibin CalendarView's Calendar (the library is not served): one day of the
 * calendar, month counted from 1.
 */
package com.haibin.calendarview;

import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Unlike the library's Calendar, equals is not overridden, so two objects for one day are not
 * equal.
 */
public class Calendar {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Local midnight of this day. */
    public long getTimeInMillis() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    /** Days from other to this day, e.g. -3 when this day is three days before other. */
    public int differ(Calendar other) {
        return (int) Math.round((getTimeInMillis() - other.getTimeInMillis()) / 86400000.0);
    }

    /** yyyyMMdd, the key of a day in the scheme map. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }
}
