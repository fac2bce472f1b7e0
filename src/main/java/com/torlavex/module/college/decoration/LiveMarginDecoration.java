package com.torlavex.module.college.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

import java.util.List;

import common.kit.item.ItemDelegate;

/**
 * Margins of a live list read from its rows: the side margins on every row, a gap above each
 * section title but the first, and a gap under each live row.
 */
public class LiveMarginDecoration extends RecyclerView.ItemDecoration {

    private final int side;
    private final int gap;
    /**
     * Must match the adapter's rows position by position; the list is held, not copied.
     */
    private List<ItemDelegate> items;

    public LiveMarginDecoration(Context context) {
        side = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        gap = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
    }

    public void setItems(List<ItemDelegate> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows with no adapter position yet, or past the end of the list, get no margins.
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        // Title rows get space above them, except the first; every other row gets space below it.
        if (items.get(position).getViewType() == R.layout.college_item_module_title) {
            outRect.set(side, position == 0 ? 0 : gap, side, 0);
        } else {
            outRect.set(side, 0, side, gap);
        }
    }
}
