package com.torlavex.module.college.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

/**
 * Spacing of a horizontal strip of count cells: the gap before each cell and, after the last
 * one, the side margin.
 */
public class ComposeTemplate4Decoration extends RecyclerView.ItemDecoration {

    /**
     * Must match the adapter's item count, or the trailing margin lands on the wrong cell or on
     * none.
     */
    private int count;

    public ComposeTemplate4Decoration(int count) {
        this.count = count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int gap = view.getResources().getDimensionPixelSize(R.dimen.dp_8);
        int side = view.getResources().getDimensionPixelSize(R.dimen.dp_16);
        // With count 3, gap 8 and side 16: cell 0 gets 0 before it, cells 1 and 2 get 8, and cell
        // 2 gets 16 after it.
        outRect.set(position == 0 ? 0 : gap, 0, position == count - 1 ? side : 0, 0);
    }
}
