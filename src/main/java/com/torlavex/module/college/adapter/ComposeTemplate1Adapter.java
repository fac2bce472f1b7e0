/*
 * Renders one entry of a compose template content list as a cover, title, description, sale count
 * and price. Question-type entries show a local exam poster instead of loading a poster URL. The
 * sale count and the price are formatted through string resources taken from the holder's context.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

public class ComposeTemplate1Adapter extends HLQuickAdapter<ComposeContentBean.ContentList> {
    public ComposeTemplate1Adapter() {
    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_sub_content_1;
    }

    @Override
    public void convert(HLViewHolder holder, ComposeContentBean.ContentList item, int position) {
        HttpImageView imageView = holder.getView(R.id.item_img_cover);

        // Question entries get the bundled poster drawable; every other content type loads its
        // poster from the URL.
        if (item.getContentType() == ComposeContentBean.ContentType.QUESTION) {
            imageView.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            imageView.loadImage(item.getContentPoster());
        }

        holder.setText(R.id.item_tv_title, item.getContentTitle())
                .setText(R.id.item_tv_desc, item.getDesc())
                .setText(R.id.item_tv_info, String.format(holder.getContext().getString(R.string.college_format_item_count_sale), item.getCountSale()))
                .setText(R.id.item_tv_price, String.format(holder.getContext().getString(R.string.college_format_price), item.getPriceNew()));
    }
}
