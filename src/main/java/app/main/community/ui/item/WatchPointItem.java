/*
 * Binds a short-video row from a held WatchPointBean: the teacher portrait loads into an
 * HttpImageView and the title is set.
 */
package app.main.community.ui.item;

import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.community.R;

import common.kit.item.ItemDelegate;

/**
 * 看点短视频行：老师头像和标题；点封面播放，点分享图标分享
 */
public class WatchPointItem implements ItemDelegate {

    private final WatchPointBean watchPoint;

    public WatchPointItem(WatchPointBean watchPoint) {
        this.watchPoint = watchPoint;
    }

    public WatchPointBean getWatchPoint() {
        return watchPoint;
    }

    @Override
    public void bindViewHolder(HLViewHolder holder, int position) {
        holder.<HttpImageView>getView(R.id.item_img_teacher).loadImage(watchPoint.getTeacherHeadPortrait(), R.drawable.ic_img_place_holder);
        // The cover container and the share icon are registered as clickable children, so taps on
        // them reach the adapter's child-click handling with their own view ids.
        holder.setText(R.id.item_tv_title, watchPoint.getTitle())
                .addOnClickListener(R.id.item_container_video_cover)
                .addOnClickListener(R.id.item_img_share);
    }

    @Override
    public int getViewType() {
        return R.layout.community_item_watch_point;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
