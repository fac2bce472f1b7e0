/*
 * Lists locally cached sections with a media-type tag, chapter and section title, playing time and
 * size. A selection checkbox is shown only while edit mode is on.
 */
package com.torlavex.module.me.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.me.R;

import shared.common.sdk.kit.util.TextStyles;

/**
 * 本地缓存适配器
 */
public class MyCacheAdapter extends HLQuickAdapter<ChapterBean.SectionBean> {
    /**
     * One flag shared by all rows, changed only through setEditMode.
     */
    private boolean editMode;

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // A full refresh is needed because every row's checkbox visibility depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public int onLoadLayout() {
        return R.layout.me_item_my_cache;
    }

    @Override
    public void convert(HLViewHolder holder, ChapterBean.SectionBean item, int position) {
        int time = item.getMediaTime();
        // Media time is split into minutes and seconds, so 125 gives "2分钟5秒".
        int minute = time / 60;
        int second = time % 60;
        // Type 1 is labeled "视频"; any other type falls back to "音频".
        String contentText = String.format("[%s]%s\n%s", item.getType() == 1 ? "视频" : "音频", item.getChapterTitle(), item.getTitle());
        // The checkbox click is registered for the adapter's click handling. The highlight covers
        // index 0 up to and including "]": in "[视频]" that bracket is at index 3, so the end is 4.
        holder.addOnClickListener(R.id.item_cb_selected)
                .setVisibility(R.id.item_cb_selected, editMode ? View.VISIBLE : View.GONE)
                .setChecked(R.id.item_cb_selected, item.isSelected())
                .setText(R.id.item_tv_title, TextStyles.highlight(contentText, ContextCompat.getColor(holder.getContext(), R.color.colorPrimary), 0, contentText.indexOf("]") + 1))
                .setText(R.id.item_tv_time, String.format("%s分钟%s秒", minute, second))
                .setText(R.id.item_tv_learning_progress, item.byteToMB());
    }
}
