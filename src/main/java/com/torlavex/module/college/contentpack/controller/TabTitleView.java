/*
 * Tab title that keeps the superclass's change between normal and selected colors and adds a bold
 * face while selected, using fake bold on the text paint.
 */
package com.torlavex.module.college.contentpack.controller;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class TabTitleView extends ColorTransitionPagerTitleView{

    public final TabNavigatorAdapter adapter;

    public TabTitleView(TabNavigatorAdapter adapter, Context context) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        // Fake bold thickens the strokes without needing a bold typeface.
        getPaint().setFakeBoldText(true);
    }
}
