/*
 * Describes one advert banner cell for a list adapter. It loads the poster into the banner image
 * with a placeholder, and it takes two spans of its grid.
 */
package com.torlavex.module.college.template;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class AdvertTemplate implements ItemDelegate {

    private String advertId;
    private String poster;

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        HttpImageView imageView = holder.getView(R.id.item_img_advert_banner);
        imageView.loadImage(poster, R.drawable.college_ic_advert_place_holder);
    }

    @Override
    public int getViewType() {
        // The layout resource id doubles as the view type, so every advert cell shares one view
        // type.
        return R.layout.college_item_advert_banner;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
