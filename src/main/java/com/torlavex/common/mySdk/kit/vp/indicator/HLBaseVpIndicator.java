/*
 * Binds to a ViewPager in setUpWithViewPager and reads the page count and current item from it on
 * every measure and draw, so it stores no page data itself. A page selection only triggers a
 * redraw. An adapter swap or data change goes through the data set observer, which also remeasures
 * because the width depends on the count. Before binding, or with no adapter, the count is 0 and
 * nothing is drawn.
 */
package com.torlavex.common.mySdk.kit.vp.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot in the selected colour. It
 * follows the pager's adapter, also one set after binding.
 */
public class HLBaseVpIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int indicatorSpace;
    private int selectedColor = Color.DKGRAY;
    private int unSelectedColor = Color.LTGRAY;
    private ViewPager viewPager;

    /**
     * Moved from the old adapter to the new one on each adapter change, so only the current
     * adapter reports to this view.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public HLBaseVpIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The dot radius is 3dp and the default gap 6dp, converted to px with the screen density.
        radius = 3 * density;
        indicatorSpace = (int) (6 * density);
    }

    public void setUpWithViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        pager.addOnAdapterChangeListener((vp, oldAdapter, newAdapter) -> {
            if (oldAdapter != null) oldAdapter.unregisterDataSetObserver(dataSetObserver);
            if (newAdapter != null) newAdapter.registerDataSetObserver(dataSetObserver);
            dataSetObserver.onChanged();
        });
        if (pager.getAdapter() != null) pager.getAdapter().registerDataSetObserver(dataSetObserver);
        // Runs once at binding so the view sizes itself for an adapter that was already set.
        dataSetObserver.onChanged();
    }

    /** Space between two dots, in px. */
    public void setIndicatorSpace(int px) {
        indicatorSpace = px;
        requestLayout();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setUnSelectedColor(int color) {
        unSelectedColor = color;
        invalidate();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots plus the gaps between them: with density 2 (radius 6px, gap 12px) and 4 pages, 4*12
        // + 3*12 = 84 px before padding.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * indicatorSpace)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // Centres the dots in the full width without counting padding: a width of 100 and content
        // of 84 give left 8, so the centres fall at 14, 38, 62 and 86.
        float left = (getWidth() - count * 2 * radius - Math.max(0, count - 1) * indicatorSpace) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? selectedColor : unSelectedColor);
            canvas.drawCircle(left + radius + i * (2 * radius + indicatorSpace), getHeight() / 2f, radius, paint);
        }
    }
}
