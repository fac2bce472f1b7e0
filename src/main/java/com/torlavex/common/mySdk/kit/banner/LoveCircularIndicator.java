package com.torlavex.common.mySdk.kit.banner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.torlavex.common.mySdk.kit.vp.indicator.HLBaseVpIndicator;

/**
 * The circle indicator under the live banners: a dot per page, on the dots of HLBaseVpIndicator.
 */
public class LoveCircularIndicator extends HLBaseVpIndicator {

    public LoveCircularIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindViewPager(ViewPager pager) {
        // The dots follow the pager given here.
        setUpWithViewPager(pager);
    }

    /**
     * The selected colour comes first, then the colour of the other dots.
     */
    public void setIndicatorColors(int selectedColor, int normalColor) {
        setSelectedColor(selectedColor);
        setUnSelectedColor(normalColor);
    }
}
