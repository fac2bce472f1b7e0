/*
 * Wraps one section as a row in the download list, carrying a selection flag, download state,
 * progress, file path and list bookkeeping that outside code sets before binding. bindViewHolder
 * always shows title, duration and learning progress. It then picks the status text, the progress
 * bar and whether the checkbox can be used from state and progress together. Idle rows enable the
 * checkbox; done, waiting and in-progress rows disable it.
 */
package app.college.adapter;

import android.view.View;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

public class DownloadSectionItem implements ItemDelegate {

    /**
     * 无状态
     */
    public static final int STATE_IDLE = 0;
    /**
     * 已下载
     */
    public static final int STATE_DONE = 1;
    /**
     * 等待中
     */
    public static final int STATE_WAITING = 2;

    /**
     * Selection flag shown in the checkbox; the checkbox is registered as a child click target so
     * the list receives its taps.
     */
    private boolean checked;

    /**
     * 下载进度
     */
    private int progress;
    /**
     * Set and read by outside code; binding does not use it.
     */
    private int total;
    /**
     * 下载任务的状态 {@link #STATE_IDLE}、{@link #STATE_DONE}、{@link #STATE_WAITING}
     */
    private int state;

    private String filePath;

    /**
     * 小节
     */
    private ChapterBean.SectionBean section;

    /**
     * index and position are only stored for callers; binding ignores both.
     */
    private int index;

    private int position;

    /**
     * Keeps the section itself, not a copy, so setCourseId writes into that shared bean.
     */
    public DownloadSectionItem(ChapterBean.SectionBean section) {
        this.section = section;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_download_content;
    }

    public int getState() {
        return state;
    }

    public int getTotal() {
        return total;
    }

    public int getIndex() {
        return index;
    }

    public ChapterBean.SectionBean getSection() {
        return section;
    }

    public int getPosition() {
        return position;
    }

    public void setCourseId(String courseId) {
        section.setCourseId(courseId);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setFilePath(final String filePath) {
        this.filePath = filePath;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int pos) {
        // mediaTime is in seconds: 190 gives 3 minutes 10 seconds.
        int minute = section.getMediaTime() / 60;
        int second = section.getMediaTime() % 60;
        viewHolder.addOnClickListener(R.id.item_cb_selected).setChecked(R.id.item_cb_selected, checked)
                .setText(R.id.item_tv_title, section.getTitle())
                .setText(R.id.item_tv_time, String.format("%s分钟%s秒", minute, second))
                .setText(R.id.item_tv_learning_progress, section.getProgressStatusText());
        // Branches are checked in order, so state wins over progress: an idle or done row never
        // shows the bar even with progress above zero.
        if (state == STATE_IDLE) {
            // 可下载状态
            viewHolder.setText(R.id.item_tv_go_play, section.byteToMB())
                    .setVisibility(R.id.item_progress_bar, View.GONE)
                    .setEnabled(R.id.item_cb_selected, true).setClickable(R.id.item_cb_selected, true);
        } else if (state == STATE_DONE) {
            // 已下载
            viewHolder.setText(R.id.item_tv_go_play, "已下载")
                    .setVisibility(R.id.item_progress_bar, View.GONE)
                    .setEnabled(R.id.item_cb_selected, false).setClickable(R.id.item_cb_selected, false);
        } else if (progress == 0 && state == STATE_WAITING) {
            // Reached only by a waiting row that has not started; a waiting row with progress
            // falls through to the bar.
            viewHolder.setText(R.id.item_tv_go_play, "等待中")
                    .setVisibility(R.id.item_progress_bar, View.GONE)
                    .setEnabled(R.id.item_cb_selected, false).setClickable(R.id.item_cb_selected, false);
        } else if (progress > 0) {
            // Any state other than idle or done with progress above zero shows the bar, so 42
            // appears as 42%. A row matching no branch keeps the status views from its previous
            // bind.
            viewHolder.setVisibility(R.id.item_progress_bar, View.VISIBLE)
                    .setEnabled(R.id.item_cb_selected, false).setClickable(R.id.item_cb_selected, false)
                    .setProgress(R.id.item_progress_bar, progress)
                    .setText(R.id.item_tv_go_play, String.format("%s%s", progress, "%"));
        }
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
