/*
 * Binds a composed content entry into the second newest-content layout as a span-2 row. Cover,
 * title, summary and price are filled exactly as in the first newest template, including the
 * bundled exam poster for QUESTION entries. Only the layout id and the span differ.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import common.kit.item.ItemDelegate;

/**
 * <p>学院-最新模板（2）</p>
 */
public class ComposeNewestTemplate2Item implements ItemDelegate {

    private final ComposeContentBean.ContentData contentData;

    public ComposeNewestTemplate2Item(ComposeContentBean.ContentData contentData) {
        this.contentData = contentData;
    }

    public ComposeContentBean.ContentData getContentData() {
        return contentData;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        HttpImageView itemImgCover = viewHolder.getView(R.id.item_img_cover);
        // Exactly one of the two image calls runs on each bind, so a reused cover view is
        // overwritten either way.
        if (contentData.getContentType() == ComposeContentBean.ContentType.QUESTION) {
            //试卷
            itemImgCover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            itemImgCover.loadImage(contentData.getContentPoster());
        }
        viewHolder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_desc, contentData.getContentSummary())
                .setText(R.id.item_tv_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), contentData.getPriceNew()));
    }

    @Override
    public int getViewType() {
        // Returning a layout id different from the first newest template keeps the two cell shapes
        // on separate view types.
        return R.layout.college_item_newest_template_2;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
