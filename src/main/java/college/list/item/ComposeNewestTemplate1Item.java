/*
 * Binds one composed content entry into the first newest-content layout as a span-1 grid cell. The
 * constructor keeps the ContentData, and bindViewHolder copies cover, title, summary and price
 * into views found by id. getViewType and getSpanSize report the layout and the width in spans. An
 * entry of type QUESTION shows a bundled exam poster drawable in place of a downloaded one.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import common.kit.item.ItemDelegate;

/**
 * <p>学院-最新模板（1）</p>
 */
public class ComposeNewestTemplate1Item implements ItemDelegate {

    public int rowIndex, columnIndex;
    private final ComposeContentBean.ContentData contentData;

    public ComposeNewestTemplate1Item(ComposeContentBean.ContentData contentData) {
        this.contentData = contentData;
    }

    public ComposeContentBean.ContentData getContentData() {
        return contentData;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        HttpImageView itemImgCover = viewHolder.getView(R.id.item_img_cover);
        // Only QUESTION entries skip loadImage, so contentPoster is never requested for exams.
        if (contentData.getContentType() == ComposeContentBean.ContentType.QUESTION) {
            //试卷
            itemImgCover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            itemImgCover.loadImage(contentData.getContentPoster());
        }
        // priceNew is the only argument to college_format_price, so that format string's
        // conversion must match the value's type or String.format throws.
        viewHolder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_desc, contentData.getContentSummary())
                .setText(R.id.item_tv_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), contentData.getPriceNew()));
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_newest_template_1;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
