package com.torlavex.common.mySdk.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.saasplatform.R;

/**
 * The margins of a list's rows: 16dp on the sides, 12dp between rows and above the first one.
 */
public class ListMarginDecoration extends RecyclerView.ItemDecoration {

    private final int side;
    private final int gap;

    public ListMarginDecoration(Context context) {
        side = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        gap = context.getResources().getDimensionPixelSize(R.dimen.dp_12);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Only the first row gets a top gap. Every row's bottom gap separates it from the next,
        // e.g. three rows give 12dp above, then 12dp after each row.
        outRect.set(side, parent.getChildAdapterPosition(view) == 0 ? gap : 0, side, gap);
    }
}
