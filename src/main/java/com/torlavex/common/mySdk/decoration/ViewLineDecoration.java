/*
 * Reserves one pixel under each row in getItemOffsets and paints that pixel with the line colour
 * in onDraw, across the row's own width.
 */
package com.torlavex.common.mySdk.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.saasplatform.R;

/**
 * A thin line under every row.
 */
public class ViewLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The colour is resolved from the parent's context on every draw, so the Paint field needs
        // no context when it is built.
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.color_line));
        // Only the children currently attached are walked, and each line spans from the child's
        // left edge to its right, not the full list width.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
        }
    }
}
