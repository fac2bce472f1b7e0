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
 * Margins of the rows of a two-column template grid, read from the rows last given to
 * {@link #setItems}: full-width rows get the side margins, half-width rows the side margin on
 * their outer edge and half the gap on the inner one. Without rows no margins are added.
 */
public class TemplateMarginDecoration extends RecyclerView.ItemDecoration {

    private final int side;
    private final int gap;
    private List<ItemDelegate> items;

    public TemplateMarginDecoration(Context context) {
        side = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        gap = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
    }

    public void setItems(List<ItemDelegate> items) {
        this.items = items;
    }

    /**
     * After reset no margins are added until setItems is called again.
     */
    public void reset() {
        items = null;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        // Any span size other than 1 counts as full width and gets no vertical gap.
        if (items.get(position).getSpanSize() != 1) {
            outRect.set(side, 0, side, 0);
            return;
        }
        // The column is the count of half-width rows right before this one, taken modulo 2.
        int column = 0;
        for (int i = position - 1; i >= 0 && items.get(i).getSpanSize() == 1; i--) {
            column++;
        }
        // After a full-width row, half-width rows go left, right, left. With a 12 px gap, each
        // gets 6 on its inner edge.
        if (column % 2 == 0) {
            outRect.set(side, 0, gap / 2, gap);
        } else {
            outRect.set(gap / 2, 0, side, gap);
        }
    }
}
