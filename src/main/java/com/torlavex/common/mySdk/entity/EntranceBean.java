package com.torlavex.common.mySdk.entity;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.saasplatform.R;

/** An entry tile: a fixed id the click is routed by, a title and a local icon. */
public class EntranceBean {

    private final int id;
    private final String title;
    /**
     * A drawable resource id, not a URL.
     */
    private final int imgRes;

    public EntranceBean(int id, String title, int imgRes) {
        this.id = id;
        this.title = title;
        this.imgRes = imgRes;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getImgRes() {
        return imgRes;
    }

    /** The entry tiles as a grid, icon above title. */
    public static class EntranceGridAdapter extends HLQuickAdapter<EntranceBean> {

        @Override
        public int onLoadLayout() {
            return R.layout.library_item_entrance_grid;
        }

        @Override
        public void convert(HLViewHolder holder, EntranceBean item, int position) {
            // The icon is set straight from the local resource, with no URL loading or
            // placeholder.
            holder.setImageResource(R.id.item_img_icon, item.getImgRes())
                    .setText(R.id.item_tv_title, item.getTitle());
        }
    }
}
