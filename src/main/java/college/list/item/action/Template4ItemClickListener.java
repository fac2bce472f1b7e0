package college.list.item.action;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

/**
 * A tap on a cell of the compose template 4 strip opens that content.
 */
public class Template4ItemClickListener implements HLQuickAdapter.OnItemClickListener {

    @Override
    public void onItemClick(HLQuickAdapter adapter, View view, int position) {
        // The items here must be ContentData, unlike template 1's ContentList, or the cast throws.
        ComposeContentRouter.route(view.getContext(), (ComposeContentBean.ContentData) adapter.getItem(position));
    }
}
