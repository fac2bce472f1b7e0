/*
 * Header cell for a TypeBean group that shows its title and spans 3, three times the span of a
 * ProjectChildTypeItem.
 */
package college.project.adapter;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class ProjectParentTypeItem implements ItemDelegate {

    private final String id;

    private final String title;

    /**
     * Id and title are copied once, so the item keeps no reference to the bean; a null bean fails
     * here.
     */
    public ProjectParentTypeItem(TypeBean bean) {
        this.id = bean.getId();
        this.title = bean.getTitle();
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_name, title);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_project_parent_type;
    }

    @Override
    public int getSpanSize() {
        return 3;
    }
}
