/*
 * Binds one home-screen shortcut, made of an icon and a title from a FuncTabBean, where two
 * reserved target types use built-in drawables instead of a downloaded icon.
 */
package app.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

/**
 * 首页功能入口
 *
 */
public class FuncTabItem implements ItemDelegate {

    /**
     * Held by reference and returned as is by getTab.
     */
    private FuncTabBean tab;

    public FuncTabItem(FuncTabBean func) {
        this.tab = func;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_func_tab;
    }

    public FuncTabBean getTab() {
        return tab;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView img = holder.getView(R.id.item_img_func_tab);
        // Target types -1 and -2 are fixed entries with local icons; every other value loads the
        // bean's icon URL.
        if (tab.getTargetType() == -1) {
            //更多
            img.setImageResource(R.drawable.college_ic_home_func_more);
        } else if (tab.getTargetType() == -2) {
            //项目首页
            img.setImageResource(R.drawable.college_ic_home_fun_project_home);
        } else {
            img.loadImage(tab.getIcon());
        }
        holder.setOnClickListener(R.id.item_tv_func_tab, null).setOnClickListener(R.id.item_img_func_tab, null)
                .setText(R.id.item_tv_func_tab, tab.getTitle());
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
