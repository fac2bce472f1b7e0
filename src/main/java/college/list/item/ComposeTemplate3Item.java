/*
 * Renders a vertical list of content-type names next to a two-column grid of links for the
 * selected type, plus that type's headline cover and title with a receive button. The constructor
 * appends list links to each bean once; the selected index and the last bound position are kept in
 * the item, so a type click records the new index, highlights it at once and sends a refresh
 * broadcast for that position, whose rebind swaps in the chosen bean's links and headline.
 */
package college.list.item;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.ComposeTemplate3LinkAdapter;
import com.torlavex.module.college.adapter.ComposeTemplate3TypeAdapter;
import com.torlavex.module.college.core.broadcast.TemplateLocalReceiver;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

import college.list.item.action.Template3LinkClickListener;

import java.util.ArrayList;
import java.util.List;

import common.kit.item.ItemDelegate;

public class ComposeTemplate3Item implements ItemDelegate {

    private final List<ComposeContentBean> contents;
    private final Template3LinkClickListener linkClickListener;

    private int selectedTab;
    private final List<String> typeNames;
    private ComposeTemplate3TypeAdapter typeAdapter;
    private int currentPosition;

    public ComposeTemplate3Item(List<ComposeContentBean> contents) {
        this.contents = contents;

        linkClickListener = new Template3LinkClickListener();

        selectedTab = 0;
        typeNames = new ArrayList<>();

        initData();
    }

    /**
     * Runs once from the constructor and changes the beans themselves: a bean with a course type
     * id gets a 全部课程 link and one with a package type id gets a 全部套餐 link, each appended after its
     * existing links; a bean with both ids gets both, course link first.
     */
    private void initData() {
        for (ComposeContentBean bean : contents) {
            typeNames.add(bean.getContentTypeName());

            if (!TextUtils.isEmpty(bean.getCourseTypeId())) {
                ComposeContentBean.LinkInfo linkInfo =
                        new ComposeContentBean.LinkInfo("全部课程", ComposeContentBean.LinkType.inline, ComposeContentBean.LinkState.LIST_COURSE,
                                bean.getCourseTypeId());
                bean.getLinkList().add(linkInfo);
            }
            if (!TextUtils.isEmpty(bean.getPackageTypeId())) {
                ComposeContentBean.LinkInfo linkInfo =
                        new ComposeContentBean.LinkInfo("全部套餐", ComposeContentBean.LinkType.inline, ComposeContentBean.LinkState.LIST_BUNDLE,
                                bean.getPackageTypeId());
                bean.getLinkList().add(linkInfo);
            }
        }
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        // Remembered for typeClickListener, which broadcasts this position to trigger a rebind.
        currentPosition = position;

        RecyclerView typeView = holder.getView(R.id.item_rv_type),
                linkView = holder.getView(R.id.item_rv_link);

        // Layout managers are set only while a view has no adapter yet; both adapters are replaced
        // on every bind.
        if (typeView.getAdapter() == null) {
            typeView.setLayoutManager(new LinearLayoutManager(holder.getContext()));
        }
        if (linkView.getAdapter() == null) {
            linkView.setLayoutManager(new GridLayoutManager(holder.getContext(), 2));
        }

        ComposeContentBean currentTab = contents.get(selectedTab);

        ComposeContentBean.ContentData contentData = currentTab.getContentData();
        // An id of "-1" hides the headline group; otherwise the current bean is tagged on the
        // receive button so its click handler can tell which bean was tapped.
        if (contentData.getId().equals("-1")) {
            holder.setVisibility(R.id.item_group_content_data, View.GONE);
        } else {
            ((HttpImageView) holder.getView(R.id.item_img_cover)).loadImage(contentData.getContentPoster());
            holder.addOnClickListener(R.id.item_btn_receive)
                    .setTag(R.id.item_btn_receive, currentTab)
                    .setText(R.id.item_tv_title, contentData.getContentTitle())
                    .setVisibility(R.id.item_group_content_data, View.VISIBLE);
        }

        // Rebuilt on every bind and kept in a field because the click listener updates its
        // highlighted position directly.
        typeAdapter = new ComposeTemplate3TypeAdapter();
        typeAdapter.setNewData(typeNames);
        typeAdapter.setOnItemClickListener(typeClickListener);
        typeAdapter.setSelectedPosition(selectedTab);
        typeView.setAdapter(typeAdapter);

        HLQuickAdapter<ComposeContentBean.LinkInfo> linkAdapter = new ComposeTemplate3LinkAdapter();
        linkView.setAdapter(linkAdapter);
        linkAdapter.setOnItemClickListener(linkClickListener);
        linkAdapter.setNewData(currentTab.getLinkList());
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_sub_content_3;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    /**
     * The click position indexes typeNames, which matches contents one to one, so it is a valid
     * selectedTab.
     */
    private final HLQuickAdapter.OnItemClickListener typeClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            selectedTab = position;
            typeAdapter.setSelectedPosition(position);

            TemplateLocalReceiver.sendRefreshBroadcast(BaseApp.getInstance(), currentPosition);
        }
    };
}
