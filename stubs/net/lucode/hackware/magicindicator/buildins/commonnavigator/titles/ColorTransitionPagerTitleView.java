/*
 * Replacement for MagicIndicator's ColorTransitionPagerTitleView (the library is not served): here
 * a simple title that switches between its normal and selected colour.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * This changes colour only on selection, where the library's fades it while the pager scrolls.
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
