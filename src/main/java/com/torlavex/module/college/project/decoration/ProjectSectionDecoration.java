/*
 * Adds spacing above the first item and below the last item of a list. Offsets apply only after
 * setLastPosition has been called. Until then lastPosition stays -1 and no offset is added.
 */
package com.torlavex.module.college.project.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

public class ProjectSectionDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int lastPosition = -1;

    public ProjectSectionDecoration(Context context) {

        spacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_12);
    }

    //传入条目数量，记录最后一项的位置
    public void setLastPosition(int lastPosition) {
        // The argument is the item count, which is stored as the last index; a count of 5 gives 4.
        // A count of 0 gives -1, which turns the offsets off again.
        this.lastPosition = lastPosition - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,

                               @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (lastPosition != -1) {

            int currentItemPosition = parent.getChildAdapterPosition(view);


            // With a single item, position 0 is also the last index, so that item gets both top
            // and bottom spacing.
            if (currentItemPosition == 0) {

                outRect.top = spacing;
            }


            if (currentItemPosition == lastPosition) {

                outRect.bottom = spacing;
            }
        }
    }
}
