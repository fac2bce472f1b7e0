/*
 * Blocks user swipes through its touch methods, while setCurrentItem from code still changes
 * pages.
 */
package com.torlavex.common.mySdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that the user cannot swipe unless it is allowed; pages change in code.
 */
public class ViewPagerNotSlide extends ViewPager {

    /**
     * Starts false, so swiping is off until setAbleSlide(true).
     */
    private boolean ableSlide;

    public ViewPagerNotSlide(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAbleSlide(boolean ableSlide) {
        this.ableSlide = ableSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding off, super is never called, so the pager neither intercepts nor handles
        // drags.
        return ableSlide && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return ableSlide && super.onTouchEvent(ev);
    }
}
