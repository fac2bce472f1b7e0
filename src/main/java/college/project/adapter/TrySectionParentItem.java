/*
 * Full-width header row for a group of section rows: it stores a title at construction, writes it
 * into the title view on each bind, and spans 2 like TrySectionChildItem.
 */
package college.project.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class TrySectionParentItem implements ItemDelegate {

    private String title;

    public TrySectionParentItem(String title) {
        this.title = title;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.setText(R.id.item_tv_title, title);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_try_section_parent;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
