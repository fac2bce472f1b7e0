/*
 * Binds a composed content entry into the sixth compose layout as a span-1 cell. It shares the
 * cover, title and price handling with the newest templates, including the bundled exam poster for
 * QUESTION entries. It also shows getDesc as the description and adds a sales count line.
 */
package college.list.item;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import common.kit.item.ItemDelegate;

/**
 * <p>学院-组合内容模板视图（6）</p>
 */
public class ComposeTemplate6Item implements ItemDelegate {

    public int rowIndex, columnIndex;
    private final ComposeContentBean.ContentData contentData;

    public ComposeTemplate6Item(ComposeContentBean.ContentData contentData) {
        this.contentData = contentData;
    }

    public ComposeContentBean.ContentData getContentData() {
        return contentData;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        HttpImageView itemImgCover = viewHolder.getView(R.id.item_img_cover);
        if (contentData.getContentType() == ComposeContentBean.ContentType.QUESTION) {
            //试卷
            itemImgCover.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            itemImgCover.loadImage(contentData.getContentPoster());
        }
        // Two format strings are filled here: college_format_item_count_sale with getCountSale,
        // and college_format_price with getPriceNew. Each String.format throws if its conversion
        // does not match the value's type.
        viewHolder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_desc, contentData.getDesc())
                .setText(R.id.item_tv_info, String.format(viewHolder.getContext().getString(R.string.college_format_item_count_sale), contentData.getCountSale()))
                .setText(R.id.item_tv_price, String.format(viewHolder.getContext().getString(R.string.college_format_price), contentData.getPriceNew()));
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_compose_template_6;
    }

    @Override
    public int getSpanSize() {
        // A span of 1, against 2 for row-wide templates such as the second newest one.
        return 1;
    }
}
