/*
 * List cell delegate that supplies the function-tab layout and paints its image and label with the
 * shared placeholder shape.
 */
package college.adapter.items;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class FuncTabItem implements ItemDelegate {

    @Override
    public void bindViewHolder(HLViewHolder holder, int pos) {
        // Both views get the placeholder whatever the position; the setter returns the holder, so
        // the calls chain.
        holder.setImageResource(R.id.item_img_func_tab, R.drawable.common_shape_place_holder)
                .setBackgroundRes(R.id.item_tv_func_tab, R.drawable.common_shape_place_holder);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_func_tab;
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
