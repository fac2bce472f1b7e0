/*
 * Footer list row that carries a TitleBean, exposed through getTitleBean, and shows its layout
 * exactly as inflated; bindViewHolder writes nothing, and the row spans 2.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.TitleBean;

import common.kit.item.ItemDelegate;

public class BottomMoreItem implements ItemDelegate {

    private TitleBean titleBean;

    public BottomMoreItem(TitleBean titleBean) {
        this.titleBean = titleBean;
    }

    public TitleBean getTitleBean() {
        return titleBean;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_bottom_more;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {

    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
