/*
 * Shows a list of ComposeContentBean as a horizontal strip in one full-width row. Tapping a card
 * hands its ContentData to ComposeContentRouter.route, and a child click on a card opens the
 * bean's sub content through ComposeContentRouter.openSubContent; both handlers read the bean back
 * from the adapter by position. The adapter and a ComposeTemplate4Decoration are created once per
 * item and moved between RecyclerViews as the row is recycled.
 */
package college.list.item;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate5Adapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.ComposeTemplate4Decoration;

import college.list.item.action.ComposeContentRouter;

import java.util.List;

import common.kit.item.ItemDelegate;

public class ComposeTemplate5Item implements ItemDelegate {

    /**
     * Public and reassignable; bind reads it afresh each time, so a replaced list shows on the
     * next bind.
     */
    public List<ComposeContentBean> contentList;

    private ComposeTemplate5Adapter adapter;
    private final ComposeTemplate4Decoration decoration;

    public ComposeTemplate5Item(List<ComposeContentBean> contentList) {
        this.contentList = contentList;

        adapter = new ComposeTemplate5Adapter();
        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                // The cast holds because this adapter is only ever given contentList.
                ComposeContentBean bean = (ComposeContentBean) adapter.getItem(position);
                ComposeContentRouter.route(view.getContext(), bean.getContentData());
            }
        });
        adapter.setOnChildClickListener(new HLQuickAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(HLQuickAdapter adapter, View view, int position) {
                ComposeContentBean bean = (ComposeContentBean) adapter.getItem(position);
                ComposeContentRouter.openSubContent(view.getContext(), bean);
            }
        });

        decoration = new ComposeTemplate4Decoration(contentList.size());
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        RecyclerView rv = holder.getView(R.id.item_rv_content);
        // Adapter, decoration and layout manager are attached only to a view with no adapter, so
        // they are not added twice; a view recycled from another item swaps in this item's
        // adapter and decoration.
        if (rv.getAdapter() == null) {
            rv.setAdapter(adapter);
            rv.addItemDecoration(decoration);

            LinearLayoutManager layoutManager = new LinearLayoutManager(holder.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(layoutManager);
        } else if (rv.getAdapter() != adapter) {
            rv.setAdapter(adapter);
            // Removes only the first decoration, on the assumption that the previous owner left
            // exactly one.
            rv.removeItemDecorationAt(0);
            rv.addItemDecoration(decoration);
        }

        // The count is reset before the data because contentList may have changed size since
        // construction, for example from 3 to 5 entries, while the decoration was built with the
        // old size.
        decoration.setCount(contentList.size());

        adapter.setNewData(contentList);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_5;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
