/*
 * Opens the content behind a template-1 cell by passing its content type and id to
 * ComposeContentRouter.open.
 */
package college.list.item.action;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

/**
 * A tap on a cell of compose template 1 opens that content.
 */
public class Template1ItemClickListener implements HLQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(HLQuickAdapter adapter, View view, int position) {
        // The cast needs the adapter to hold ContentList items; an item of another type throws
        // ClassCastException.
        ComposeContentBean.ContentList item = (ComposeContentBean.ContentList) adapter.getItem(position);
        ComposeContentRouter.open(view.getContext(), item.getContentType(), item.getId());
    }
}
