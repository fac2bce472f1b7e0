/*
 * Adds a divider row whose layout is fixed, so binding has nothing to fill in.
 */
package app.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class ViewLineItem implements ItemDelegate {

    @Override
    public int getViewType() {
        return R.layout.college_item_view_line;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {

    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
