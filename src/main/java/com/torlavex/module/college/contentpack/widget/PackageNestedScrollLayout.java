/*
 * Lets a header scroll out of view before an inner scrolling child gets any vertical movement.
 * After inflation it looks up the view_content descendant. Each measure pass sets that view's
 * height to this container's measured height, and each layout pass records its top as contentTop.
 * Nested pre-scroll then uses contentTop as the threshold, and scrollToContent animates to it.
 */
package com.torlavex.module.college.contentpack.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.torlavex.module.college.R;

public class PackageNestedScrollLayout extends NestedScrollView {

    /**
     * Top of the content view as reported by getTop, refreshed on every layout and 0 until the
     * first layout pass.
     */
    private int contentTop;
    private View contentView;

    public PackageNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PackageNestedScrollLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public PackageNestedScrollLayout(@NonNull Context context) {
        this(context, null);
    }

    private void bindContentView() {
        contentView = findViewById(R.id.view_content);
    }

    /**
     * Only meaningful after a layout pass has set contentTop; before that it smooth-scrolls to 0.
     */
    public void scrollToContent() {
        smoothScrollTo(0, contentTop);
    }

    /**
     * Binding here requires view_content to exist in the inflated hierarchy, since onMeasure and
     * onLayout dereference it with no null check.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindContentView();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        contentTop = contentView.getTop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Giving the content one full viewport height means that once scrollY reaches contentTop,
        // the content exactly fills the visible area.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.height = getMeasuredHeight();
        contentView.setLayoutParams(params);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        // Consume the vertical scroll ourselves until the content view reaches the top
        if (getScrollY() < contentTop) {
            scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

}
