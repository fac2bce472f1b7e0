/*
 * Handles a tap on one tab title: while a specification must be chosen, only the first tab opens
 * and the others show a toast asking for a specification. Otherwise it jumps the pager to the tab
 * without animation and, for playable tabs, reports ACTION_FIRST for comment tabs and
 * ACTION_SECOND for others.
 */
package com.torlavex.module.college.contentpack.controller;

import android.view.View;

import shared.common.sdk.kit.util.ToastUtil;
import app.course.model.TabItem;

public class TabClickListener implements View.OnClickListener {
    public final int position;
    public final TabItem item;
    public final TabNavigatorAdapter adapter;

    public TabClickListener(TabNavigatorAdapter adapter, int index, TabItem item) {
        this.adapter = adapter;
        this.position = index;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is always allowed, so the first tab stays reachable while a selection is
        // required.
        if (adapter.requireSpec && position > 0) {
            ToastUtil.show("请选择规格");
        } else {
            PackageContentView.getViewPager(adapter.contentView).setCurrentItem(position, false);
            if (PackageContentView.getListener(adapter.contentView) != null && item.isPlayable()) {
                if (item.getType() == TabItem.TabType.TYPE_COMMENT) {
                    PackageContentView.getListener(adapter.contentView).onTabSelected(PackageContentView.OnTabSelectListener.ACTION_FIRST);
                } else {
                    PackageContentView.getListener(adapter.contentView).onTabSelected(PackageContentView.OnTabSelectListener.ACTION_SECOND);
                }
            }
        }
    }
}
