/*
 * Shows a fixed title string as its own list row.
 */
package app.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class HotTitleItem implements ItemDelegate {
    private String title;

    public HotTitleItem(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_hot_title;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Set on every bind because the row view may be recycled from another title.
        holder.setText(R.id.item_tv_title, title);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
