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
 * Margins of the mixed search results read from their rows: the side margins and a gap under
 * every row, and a wider gap where a row starts another kind (courses, teachers, news).
 */
public class SearchMarginDecoration extends RecyclerView.ItemDecoration {

    private final int side;
    private final int gap;
    private List<ItemDelegate> items;

    public SearchMarginDecoration(Context context) {
        side = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        gap = context.getResources().getDimensionPixelSize(R.dimen.dp_8);
    }

    public void setItems(List<ItemDelegate> items) {
        this.items = items;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (items == null || position < 0 || position >= items.size()) {
            return;
        }
        // A change of view type between neighbours marks a new kind; the first row never gets the
        // wider gap.
        boolean newKind = position > 0 && items.get(position - 1).getViewType() != items.get(position).getViewType();
        // With an 8 px gap, a row that starts a new kind gets 16 above it, and every row gets 8
        // below it.
        outRect.set(side, newKind ? gap * 2 : 0, side, gap);
    }
}
