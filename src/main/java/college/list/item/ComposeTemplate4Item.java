/*
 * Shows a list of ContentData as a horizontal strip inside one full-width row. The item owns one
 * adapter, with its click listener, and one decoration, both created in the constructor and moved
 * onto whichever RecyclerView binds it; each bind pushes the same contentDataList into that
 * adapter.
 */
package college.list.item;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate4Adapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.ComposeTemplate4Decoration;

import college.list.item.action.Template4ItemClickListener;

import java.util.List;

import common.kit.item.ItemDelegate;

public class ComposeTemplate4Item implements ItemDelegate {

    private final List<ComposeContentBean.ContentData> contentDataList;

    private final ComposeTemplate4Adapter adapter;
    private final ComposeTemplate4Decoration decoration;

    public ComposeTemplate4Item(List<ComposeContentBean.ContentData> contentDataList) {
        this.contentDataList = contentDataList;

        adapter = new ComposeTemplate4Adapter();
        adapter.setOnItemClickListener(new Template4ItemClickListener());

        // The decoration is sized from the list length at construction and never updated, unlike
        // ComposeTemplate5Item, which resets its count on each bind.
        decoration = new ComposeTemplate4Decoration(contentDataList.size());
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        RecyclerView rv = holder.getView(R.id.item_rv_content);
        // Setup runs only on a fresh view; a view recycled from another item gets this item's
        // adapter and decoration in place of that item's.
        if (rv.getAdapter() == null) {
            rv.setAdapter(adapter);
            rv.addItemDecoration(decoration);

            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(layoutManager);
        } else if (rv.getAdapter() != adapter) {
            rv.setAdapter(adapter);
            // Assumes the view holds exactly one decoration, the previous owner's, at index 0; the
            // layout manager set at first setup is kept as is.
            rv.removeItemDecorationAt(0);
            rv.addItemDecoration(decoration);
        }

        adapter.setNewData(contentDataList);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_4;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
