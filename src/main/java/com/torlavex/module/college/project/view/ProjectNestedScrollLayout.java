/*
 * Nested scroll container for the project screen that first scrolls itself until the tab bar
 * reaches the top, then leaves scrolling to the inner content. onMeasure sizes the content pager
 * to this view's height minus the tab bar. onLayout records where the tab bar sits, and
 * onNestedPreScroll consumes child scroll deltas until that offset is reached. Both child lookups
 * happen in onFinishInflate, before measuring or layout.
 */
package com.torlavex.module.college.project.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.torlavex.module.college.R;

public class ProjectNestedScrollLayout extends NestedScrollView {

    private View contentView;
    private View tabLayout;

    /**
     * Vertical offset of the tab bar inside this scroll view, refreshed on every layout. It is the
     * scroll position at which the tab bar is at the top.
     */
    private int tabLayoutTop;

    public ProjectNestedScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    public ProjectNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProjectNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews() {
        contentView = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tab_layout);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        tabLayoutTop = tabLayout.getTop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured size, less the tab bar height, is used as the content height.
        int height = MeasureSpec.getSize(heightMeasureSpec) - tabLayout.getMeasuredHeight();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = height;
        // Setting layout params requests a fresh layout, and the new pager height takes effect on
        // that pass.
        contentView.setLayoutParams(params);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy,
                                  @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        // The chapter list is excluded so its scrolls are never taken over here. For other
        // children, while scrollY is below the tab top, all of dy is given to this view. With
        // tabLayoutTop 600, scrollY 500 and dy 50, this view scrolls 50 and the child receives
        // none.
        if (target.getId() != R.id.rv_chapter_list) {
            if (getScrollY() < tabLayoutTop) {
                scrollBy(0, dy);
                consumed[1] = dy;
            }
        }
    }
}
