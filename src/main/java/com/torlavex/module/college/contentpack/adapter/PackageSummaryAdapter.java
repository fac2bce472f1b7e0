/*
 * Lists the bundle's specification titles and highlights at most one as selected, giving it the
 * primary text color while the other rows use white.
 */
package com.torlavex.module.college.contentpack.adapter;

import android.annotation.SuppressLint;

import androidx.core.content.ContextCompat;

import app.course.model.BundleInfo;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

public class PackageSummaryAdapter extends HLQuickAdapter<BundleInfo.SpecItem> {

    /**
     * Both colors are resolved once from the application context when the adapter is built, not on
     * every bind.
     */
    private final int primaryColor;
    private final int whiteColor;
    /**
     * Minus one matches no row position, so nothing is highlighted until a position is set.
     */
    private int selectedPosition = -1;

    public PackageSummaryAdapter() {
        primaryColor = ContextCompat.getColor(BaseApp.getInstance(), R.color.colorPrimary);
        whiteColor = ContextCompat.getColor(BaseApp.getInstance(), R.color.white);
    }

    @Override
    public void convert(HLViewHolder holder, BundleInfo.SpecItem item, int position) {
        holder.setText(R.id.item_tv_title, item.specificationTitle)
                .setSelected(R.id.item_tv_title, selectedPosition == position)
                .setTextColor(R.id.item_tv_title, selectedPosition == position ? primaryColor : whiteColor);
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_package_summary;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, so the old highlight clears and the new one appears in one pass.
        notifyDataSetChanged();
    }
}
