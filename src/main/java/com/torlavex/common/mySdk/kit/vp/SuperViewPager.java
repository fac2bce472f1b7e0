package com.torlavex.common.mySdk.kit.vp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A banner pager that turns to the next page by itself, from the last back to the first, while the
 * lifecycle it observes is resumed.
 */
public class SuperViewPager extends ViewPager implements DefaultLifecycleObserver {

    /**
     * Time between automatic page turns, in milliseconds.
     */
    private static final long TURN_INTERVAL = 4000;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps from the last page to the first. For example, with 3 pages, index 2 goes
                // to (2 + 1) % 3 = 0. With fewer than 2 pages nothing turns.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
            }
            // Posts itself again so the turning goes on until onPause removes it.
            postDelayed(this, TURN_INTERVAL);
        }
    };

    public SuperViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Space between pages, in dp. */
    public void setPageSpace(int dp) {
        // For example, 8 dp at density 2.0 gives a margin of 16 px.
        setPageMargin((int) (dp * getResources().getDisplayMetrics().density));
    }

    /** How long a page change scrolls, in milliseconds. */
    public void setScrollDuration(int duration) {
        try {
            // Replaces ViewPager's own scroller through reflection; any reflection failure becomes
            // an IllegalStateException.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedDurationScroller(getContext(), duration));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        // Removing any pending turn first keeps a second resume from starting a second turning
        // loop.
        removeCallbacks(turn);
        postDelayed(turn, TURN_INTERVAL);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        removeCallbacks(turn);
    }

    /** A scroller that takes the same time for every page change. */
    private static class FixedDurationScroller extends Scroller {

        private final int duration;

        FixedDurationScroller(Context context, int duration) {
            super(context, new DecelerateInterpolator());
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
