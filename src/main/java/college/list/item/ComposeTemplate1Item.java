/*
 * Renders a tabbed group of ComposeContentBean entries: one tab per bean, and for the selected
 * bean a headline card above a two-column grid of its content list. The selected index lives in
 * the item, so it survives view recycling; choosing a tab only updates that index and sends a
 * local refresh broadcast carrying the item's adapter position, and the rebind that follows draws
 * the new tab.
 */
package college.list.item;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate1Adapter;
import com.torlavex.module.college.core.broadcast.TemplateLocalReceiver;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.ComposeTemplate1Decoration;

import college.list.item.action.Template1ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import common.kit.item.ItemDelegate;

public class ComposeTemplate1Item implements ItemDelegate {

    private final List<ComposeContentBean> contents;

    /**
     * Indexes both contents and tabNames; it starts at 0, so contents must not be empty when the
     * item is bound.
     */
    private int selectedTab;
    private final List<String> tabNames;

    public ComposeTemplate1Item(List<ComposeContentBean> contents) {
        this.contents = contents;
        selectedTab = 0;

        tabNames = new ArrayList<>();
        for (ComposeContentBean bean : contents) {
            tabNames.add(bean.getContentTypeName());
        }
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        TabLayout tabLayout = holder.getView(R.id.item_tab_layout);
        RecyclerView rv = holder.getView(R.id.item_rv_content);

        // One-time setup keyed on a missing adapter, so the layout manager and decoration are not
        // stacked on later binds; the adapter itself is replaced on every bind.
        if (rv.getAdapter() == null) {
            rv.setLayoutManager(new GridLayoutManager(holder.getContext(), 2));
            rv.addItemDecoration(new ComposeTemplate1Decoration());
            rv.setNestedScrollingEnabled(false);
        }

        // Tabs and listeners are cleared before rebuilding, so the automatic selection of the
        // first added tab and the select call below fire no listener; tabListener is attached only
        // after them.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        for (String name : tabNames) {
            // Each tab's tag is the adapter position, which the listener reads back as the
            // broadcast index.
            tabLayout.addTab(tabLayout.newTab()
                    .setTag(position)
                    .setText(name));
        }
        TabLayout.Tab tab = tabLayout.getTabAt(selectedTab);
        if (tab != null) tab.select();

        tabLayout.addOnTabSelectedListener(tabListener);

        ComposeContentBean composeContent = contents.get(selectedTab);
        ComposeContentBean.ContentData contentData = composeContent.getContentData();
        // An id of "-1" hides the headline group; any other id shows the cover, title, summary and
        // formatted new price.
        if (contentData.getId().equals("-1")) {
            holder.setVisibility(R.id.item_group_content_data, View.GONE);
        } else {
            holder.setVisibility(R.id.item_group_content_data, View.VISIBLE);
            ((HttpImageView) holder.getView(R.id.item_img_cover)).loadImage(contentData.getContentPoster());
            holder.setText(R.id.item_tv_title, contentData.getContentTitle())
                    .setText(R.id.item_tv_summary, contentData.getContentSummary())
                    .setText(R.id.item_tv_price, String.format(holder.getContext().getString(R.string.college_format_price),
                            contentData.getPriceNew()));
        }

        HLQuickAdapter<ComposeContentBean.ContentList> adapter = new ComposeTemplate1Adapter();
        adapter.setOnItemClickListener(new Template1ItemClickListener());
        adapter.setNewData(composeContent.getContentList());
        rv.setAdapter(adapter);

        // The selected bean is tagged on the outer group view, which registers for child clicks,
        // so the click handler can read which bean was tapped.
        holder.setTag(R.id.view_group, composeContent)
                .addOnClickListener(R.id.view_group);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_1;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    private final TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            Object tag = tab.getTag();
            if (tag != null) {
                int index = (int) tag;
                selectedTab = tab.getPosition();
                TemplateLocalReceiver.sendRefreshBroadcast(BaseApp.getInstance(), index);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };
}
