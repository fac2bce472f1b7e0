/*
 * Wraps one ComposeContentBean as a one-span grid cell showing the poster and title of its
 * ContentData plus the bean's data-type name. The bean is fixed at construction and exposed
 * through getContent, and the type label is registered for child clicks so the list adapter can
 * report taps on it apart from taps on the cell.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

import common.kit.item.ItemDelegate;

/**
 * 组合模板2 子模板的 item
 */
public class ComposeSubContent2Item implements ItemDelegate {

    private final ComposeContentBean content;
    public int index;
    public int total;

    public ComposeSubContent2Item(ComposeContentBean content) {
        this.content = content;
    }

    public ComposeContentBean getContent() {
        return content;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView imgView = holder.getView(R.id.item_img_cover);
        ComposeContentBean.ContentData contentData = content.getContentData();
        imgView.loadImage(contentData.getContentPoster());

        holder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_type, content.getDataTypeName())
                .addOnClickListener(R.id.item_tv_type);
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_sub_content_2;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
