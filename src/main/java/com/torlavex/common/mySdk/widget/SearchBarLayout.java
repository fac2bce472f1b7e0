package com.torlavex.common.mySdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torlavex.saasplatform.R;

/**
 * A search bar: the back view ({@code R.id.img_back}), the query field with the IME search action
 * and the word on its right ({@code R.id.tv_submit}).
 */
public class SearchBarLayout extends LinearLayout {

    private final EditText editText;
    private final View backView;
    private final View submitView;

    public SearchBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The views below exist only after this inflate.
        inflate(context, R.layout.library_layout_search_bar, this);
        editText = findViewById(R.id.et_search);
        backView = findViewById(R.id.img_back);
        submitView = findViewById(R.id.tv_submit);
    }

    /** The condition searched for when nothing is typed, shown as the hint. */
    public void setDefaultCondition(String condition) {
        // Only the hint is set. setEdCondition puts real text into the field.
        editText.setHint(condition);
    }

    public void setEdCondition(String condition) {
        editText.setText(condition);
    }

    /** The listener gets the back view and the submit word (ids img_back and tv_submit). */
    public void setOnSubmitClickListener(View.OnClickListener listener) {
        // Back and submit share one listener, which must tell them apart by view id.
        backView.setOnClickListener(listener);
        submitView.setOnClickListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        editText.setOnEditorActionListener(listener);
    }

    /** A bar that is not editable takes no input; a tap on it goes to the bar click listener. */
    public void setEditable(boolean editable) {
        // When not focusable, the field brings up no keyboard, and a tap reaches the listener from
        // setOnBarClickListener.
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
    }

    public void setOnBarClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        // Set on the field too, since it covers most of the bar and would otherwise take the tap.
        editText.setOnClickListener(listener);
    }

    public void hideSoftInput() {
        InputMethodManager manager =
                (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it only acts while the bar is attached to a window.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
