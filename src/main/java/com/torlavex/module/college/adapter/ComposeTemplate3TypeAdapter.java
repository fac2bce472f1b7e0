/*
 * Keeps one selected index and marks the row at that index as selected while drawing; changing the
 * index redraws every row, which clears the previous mark.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

/**
 * The type names of compose template 3; the selected one is highlighted.
 */
public class ComposeTemplate3TypeAdapter extends HLQuickAdapter<String> {

    /**
     * Starts at 0, so the first type shows as selected before any call; an index outside the list
     * leaves no row selected.
     */
    private int selectedPosition;

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_template_3_type;
    }

    @Override
    public void convert(HLViewHolder holder, String item, int position) {
        holder.setText(R.id.item_tv_title, item)
                .setSelected(R.id.item_tv_title, position == selectedPosition);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
