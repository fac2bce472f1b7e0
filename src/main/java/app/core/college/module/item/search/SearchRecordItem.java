/*
 * Shows one search-history string as a list row, bound into the record text view.
 */
package app.core.college.module.item.search;

import com.torlavex.common.mySdk.kit.adapter.HLViewHolder;
import com.torlavex.module.college.R;

import common.kit.item.ItemDelegate;

/**
 * A search-history chip; tapping it searches its text again.
 */
public class SearchRecordItem implements ItemDelegate {

    private String record;

    public SearchRecordItem(String record) {
        this.record = record;
    }

    /**
     * Exposes the text to whoever handles a tap on the row.
     */
    public String getRecord() {
        return record;
    }

    @Override
    public int getViewType() {
        return R.layout.college_item_search_record;
    }

    @Override
    public void bindViewHolder(HLViewHolder viewHolder, int position) {
        viewHolder.setText(R.id.item_tv_record, record);
    }

    @Override
    public int getSpanSize() {
        return 0;
    }
}
