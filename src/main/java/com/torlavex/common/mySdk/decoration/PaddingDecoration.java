package com.torlavex.common.mySdk.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space, given in dp, above the first row and below the last, like a padding of the list.
 */
public class PaddingDecoration extends RecyclerView.ItemDecoration {

    private final int padding;

    public PaddingDecoration(Context context, int dp) {
        // Truncated to whole px, e.g. 8dp at density 3 gives 24px.
        padding = (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only top and bottom are set, so rows get no side offset.
        outRect.top = position == 0 ? padding : 0;
        // A list with a single row gets padding both above and below it.
        outRect.bottom = position == state.getItemCount() - 1 ? padding : 0;
    }
}
