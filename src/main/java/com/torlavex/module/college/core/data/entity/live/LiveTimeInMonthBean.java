/*
 * Stores a calendar day as three ints for later reading. Only the separate year, month and day
 * arguments are stored; the date string argument is not read.
 */
package com.torlavex.module.college.core.data.entity.live;

/**
 * A day with lives, built from a "yyyy-MM-dd" string.
 */
public class LiveTimeInMonthBean {

    private final int year;
    private final int month;
    private final int day;

    public LiveTimeInMonthBean(String date, int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
