/*
 * Represents a chapter heading in the download list with a checkbox. It keeps only the chapter
 * title from the bean, while progress, total, count and the checked flag are set and read by
 * outside code.
 */
package app.college.adapter;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class HeadingItem implements ItemDelegate {
    private int progress;
    private int total;
    //章节
    private String title;
    private boolean checked;
    private int count;

    /**
     * Copies the title once, so a later change to the chapter bean is not shown.
     */
    public HeadingItem(ChapterBean chapterBean) {
        this.title = chapterBean.getTitle();
    }

    public boolean isChecked() {
        return checked;
    }

    public int getCount() {
        return count;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_download_heading;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int pos) {
        // Only the title and checkbox are drawn; the checkbox is registered for child clicks so
        // the list receives its taps.
        viewHolder.setText(R.id.item_tv_title, title).addOnClickListener(R.id.item_cb_selected)
                .setChecked(R.id.item_cb_selected, checked);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
