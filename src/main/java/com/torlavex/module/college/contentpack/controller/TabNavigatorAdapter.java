/*
 * Builds the indicator and tab titles for PackageContentView's navigator from its current item
 * list. Each title gets a TabClickListener with its index and item, and the requireSpec flag is
 * what that listener checks before switching pages.
 */
package com.torlavex.module.college.contentpack.controller;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.course.model.TabItem;

import com.torlavex.module.college.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {
    public final PackageContentView contentView;
    public final boolean requireSpec;

    public TabNavigatorAdapter(PackageContentView contentView, boolean requireSelectSpec) {
        this.contentView = contentView;
        this.requireSpec = requireSelectSpec;
    }

    @Override
    public int getCount() {
        // Counts zero before any items are set.
        return PackageContentView.getItems(contentView) == null ? 0 : PackageContentView.getItems(contentView).size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setLineHeight(contentView.getResources().getDimension(R.dimen.dp_2));
        indicator.setColors(ContextCompat.getColor(contentView.getContext(),
                R.color.colorPrimary));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The navigator asks only for indexes below getCount, so this lookup stays within the
        // list.
        TabItem item = PackageContentView.getItems(contentView).get(index);
        TabTitleView titleView = new TabTitleView(this, context);
        titleView.setText(item.title);
        // Unselected titles use the title color and the selected one the primary color;
        // TabTitleView also bolds the selected one.
        titleView.setNormalColor(ContextCompat.getColor(contentView.getContext(), R.color.color_title));
        titleView.setSelectedColor(ContextCompat.getColor(contentView.getContext(), R.color.colorPrimary));
        titleView.setOnClickListener(new TabClickListener(this, index, item));
        return titleView;
    }

    @Override
    public float getTitleWeight(Context context, int index) {
        // Every tab gets the same weight, so in adjust mode the titles split the width evenly.
        return 1.0f;
    }
}
