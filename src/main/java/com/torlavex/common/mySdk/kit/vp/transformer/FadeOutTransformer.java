package com.torlavex.common.mySdk.kit.vp.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Fades a page out as it slides away and in as it slides into place.
 */
public class FadeOutTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Position 0 is opaque, ±0.5 is half transparent, and ±1 or beyond is clamped to fully
        // transparent.
        page.setAlpha(1 - Math.min(1f, Math.abs(position)));
    }
}
