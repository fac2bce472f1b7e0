/*
 * List row that stores one hint string at construction, writes it into the hint label on every
 * bind, and spans 2, twice the span of a span-1 cell such as BundleTemplate1Item.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class BottomHintItem implements ItemDelegate {

    private String hint;

    public BottomHintItem(String hint) {
        this.hint = hint;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_bottom_hint, hint);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_bottom_hint;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
