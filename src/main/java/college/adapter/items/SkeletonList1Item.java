/*
 * Static skeleton cell: it supplies the first skeleton list layout, leaves binding empty since
 * nothing depends on position, and reports span size 1.
 */
package college.adapter.items;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class SkeletonList1Item implements ItemDelegate {
    @Override
    public int getViewType() {
        return R.layout.college_skeleton_list_1;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int pos) {

    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
