/*
 * Converts four dp margins to pixels once, in the constructor, and applies the same offsets around
 * each row.
 */
package com.torlavex.common.mySdk.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same margins, given in dp, around every row.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    private final Rect margins;

    public MarginDecoration(Context context, int left, int top, int right, int bottom) {
        float density = context.getResources().getDisplayMetrics().density;
        // Each side is dp times density, truncated: at density 3, 16 becomes 48 px; at density
        // 1.5, 5 becomes 7 px.
        margins = new Rect((int) (left * density), (int) (top * density), (int) (right * density),
                (int) (bottom * density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // set copies the values, so the held Rect is never handed out to be changed.
        outRect.set(margins);
    }
}
