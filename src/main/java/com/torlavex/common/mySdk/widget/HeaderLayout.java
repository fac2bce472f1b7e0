package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlavex.saasplatform.R;

/**
 * A screen's title bar: the back view ({@code R.id.img_back}) and the title; views a layout puts
 * inside it (share, a word on the right ...) line up on its right.
 */
public class HeaderLayout extends LinearLayout {

    private final View backView;
    private final TextView titleView;

    public HeaderLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated views come first, so children declared inside this layout in XML are added
        // after them and sit to their right.
        inflate(context, R.layout.library_layout_header, this);
        // Only resolvable after the inflate above has added the views.
        backView = findViewById(R.id.img_back);
        titleView = findViewById(R.id.tv_header_title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** The listener gets the back view, whose id is {@code R.id.img_back}. */
    public void setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void hideBackButton() {
        // GONE frees the back view's space, so the title moves to the start.
        backView.setVisibility(GONE);
    }
}
