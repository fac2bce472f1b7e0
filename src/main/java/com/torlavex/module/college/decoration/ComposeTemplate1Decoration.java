package com.torlavex.module.college.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

/**
 * Spacing of the two-column grid of compose template 1: half the gap on the inner edge of each
 * cell and the gap under it.
 */
public class ComposeTemplate1Decoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int gap = view.getResources().getDimensionPixelSize(R.dimen.dp_8);
        int position = parent.getChildAdapterPosition(view);
        // Even positions are the left column. With an 8 px gap, cell 0 gets 4 on its right and
        // cell 1 gets 4 on its left.
        if (position % 2 == 0) {
            outRect.set(0, 0, gap / 2, gap);
        } else {
            outRect.set(gap / 2, 0, 0, gap);
        }
    }
}
