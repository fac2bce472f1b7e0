/*
 * A blank spacer row: it binds nothing and only reports the spacer layout and a span of 2.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.SpaceBean;
import common.kit.item.ItemDelegate;

/**
 * <p>
 * Class for 空白占位行
 *
 */
public class SpaceItem implements ItemDelegate {

    private SpaceBean space;

    public SpaceItem(SpaceBean space) {
        this.space = space;
    }

    public SpaceItem() {
    }

    /**
     * With no bind work, the row shows exactly what college_item_space defines, whichever
     * constructor created it.
     */
    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {

    }

    @Override
    public int getViewType() {
        return R.layout.college_item_space;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
