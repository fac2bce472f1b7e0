/*
 * Binds each content cell. Question content gets a fixed local poster, and every other content
 * type loads its poster URL into the image view. After that the title and type name are set, and
 * the type label is registered for child clicks.
 */
package com.torlavex.module.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;

/**
 * Compose template 5 cells: the content's cover and title, and its type name, which is a child
 * click target.
 */
public class ComposeTemplate5Adapter extends HLQuickAdapter<ComposeContentBean> {

    @Override
    public int onLoadLayout() {
        return R.layout.college_item_compose_template_5_sub_content;
    }

    @Override
    public void convert(HLViewHolder holder, ComposeContentBean item, int position) {
        ComposeContentBean.ContentData contentData = item.getContentData();
        HttpImageView imageView = holder.getView(R.id.item_img_cover);
        // Question items use the bundled poster instead of a remote one, so their own poster field
        // is not read.
        if (contentData.getContentType() == ComposeContentBean.ContentType.QUESTION) {
            imageView.setImageResource(R.drawable.ic_local_exam_poster);
        } else {
            imageView.loadImage(contentData.getContentPoster());
        }
        holder.setText(R.id.item_tv_title, contentData.getContentTitle())
                .setText(R.id.item_tv_type, item.getDataTypeName())
                .addOnClickListener(R.id.item_tv_type);
    }
}
