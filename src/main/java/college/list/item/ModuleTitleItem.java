/*
 * Binds a section title row from a held TitleBean and registers its more child for clicks, so taps
 * on it reach the adapter's child-click handling.
 */
package college.list.item;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.TitleBean;

import common.kit.item.ItemDelegate;

/**
 * Section header row; its "more" child, unless turned off, opens the title's target.
 */
public class ModuleTitleItem implements ItemDelegate {

    private TitleBean titleBean;

    public ModuleTitleItem(TitleBean titleBean) {
        this.titleBean = titleBean;
    }

    public TitleBean getTitleBean() {
        return titleBean;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_module_title;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // When isShowMore is false the more child is GONE, so although its listener is still
        // registered it cannot be tapped and takes no space.
        holder.setText(R.id.item_tv_title, titleBean.getTitle())
                .setVisibility(R.id.item_tv_more, titleBean.isShowMore() ? View.VISIBLE : View.GONE)
                .addOnClickListener(R.id.item_tv_more);
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
