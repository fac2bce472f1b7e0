/*
 * Wraps one TypeBean as a one-span, selectable grid cell showing its title. Selection is a flag
 * held by the item: setSelected only stores it, and bindViewHolder applies it to both the
 * container and the name view, so a change shows only after the item is bound again.
 */
package college.project.adapter;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class ProjectChildTypeItem implements ItemDelegate {

    private final TypeBean bean;

    private boolean selected;

    public ProjectChildTypeItem(TypeBean bean) {
        this.bean = bean;
        selected = false;
    }

    public TypeBean getBean() {
        return bean;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_name, bean.getTitle())
                .setSelected(R.id.item_container_content, selected)
                .setSelected(R.id.item_tv_name, selected);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_project_child_type;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
