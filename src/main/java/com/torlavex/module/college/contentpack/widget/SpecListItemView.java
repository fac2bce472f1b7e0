/*
 * A TextView whose width is forced to one third of the screen width minus the dp_80 dimension, so
 * items lay out in three equal columns whatever their text length.
 */
package com.torlavex.module.college.contentpack.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlavex.module.college.R;

@SuppressLint("AppCompatCustomView")
public class SpecListItemView extends TextView {

    public int itemWidth = 0;

    public SpecListItemView(Context context) {
        this(context, null);
    }

    public SpecListItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpecListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateItemWidth();
    }

    /**
     * Computed once at construction from display metrics. For example, 1080 px wide with dp_80 at
     * 240 px gives (1080 - 240) / 3 = 280, and integer division drops any remainder.
     */
    private void updateItemWidth() {
        // (屏幕宽度 - 额外带走的items尺寸) / 列数
        itemWidth = (getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelOffset(R.dimen.dp_80)) / 3;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
