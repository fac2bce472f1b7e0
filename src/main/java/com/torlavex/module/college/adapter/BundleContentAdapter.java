/*
 * Renders one bundle content row: the cover, the price from a format resource, the title, a
 * description line and a count of learners. For type 2 the description starts with "题库：" and the
 * cover is a local exam poster; any other type starts with "课程：" and loads the cover URL. The
 * section count and the optional tag follow, so type 2 with 12 sections and tag "X" gives "题库：共12节
 * | X".
 */
package com.torlavex.module.college.adapter;

import android.text.TextUtils;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleContentBean;

public class BundleContentAdapter extends HLQuickAdapter<BundleContentBean> {

    /**
     * One builder is reused for every bound row to avoid allocating a new one each time; it is
     * reset at the start of convert.
     */
    private StringBuilder textBuilder = new StringBuilder();

    public BundleContentAdapter() {

    }

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_relevant_recommend;
    }

    @Override
    public void convert(HLViewHolder holder, BundleContentBean item, int position) {
        HttpImageView coverImg = holder.getView(R.id.item_img_cover);

        // Without this reset, text from the previous row would run into this one.
        textBuilder.setLength(0);

        if (item.getType() == 2) {
            textBuilder.append("题库：");
            coverImg.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            textBuilder.append("课程：");
            coverImg.loadImage(item.getCoverUrl());
        }
        textBuilder.append("共");
        textBuilder.append(item.getAmountSection());
        textBuilder.append("节");

        // The separator is added only when a tag exists, so rows without a tag end at "节".
        if (!TextUtils.isEmpty(item.getTag())) {
            textBuilder.append(" | ");
            textBuilder.append(item.getTag());
        }

        holder.setText(R.id.item_tv_price, String.format(holder.getContext().getString(R.string.college_format_price), item.getPrice()))
                .setText(R.id.item_tv_title, item.getTitle())
                .setText(R.id.item_tv_desc, textBuilder.toString())
                .setText(R.id.item_tv_amount_sale, String.format("%s人在学", item.getAmountSale()));
    }
}
