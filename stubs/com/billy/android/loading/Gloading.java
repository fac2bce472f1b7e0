/*
 * Replacement for Gloading (the library is not served): wraps a view in a frame and shows a plain
 * status text (loading, load failed, empty) over it, or the view alone once loaded.
 */
package com.billy.android.loading;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Gloading {

    private static final Gloading DEFAULT = new Gloading();

    public static Gloading getDefault() {
        return DEFAULT;
    }

    /** Puts the view into a new frame that takes the view's place and layout params. */
    public Holder wrap(View view) {
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(wrapper, index, params);
        } else if (params != null) {
            wrapper.setLayoutParams(params);
        }
        wrapper.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return new Holder(wrapper);
    }

    public static class Holder {

        private final FrameLayout wrapper;
        private final TextView statusView;

        Holder(FrameLayout wrapper) {
            this.wrapper = wrapper;
            statusView = new TextView(wrapper.getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setTextColor(Color.GRAY);
            statusView.setBackgroundColor(Color.WHITE);
            statusView.setClickable(true);
            statusView.setVisibility(View.GONE);
            wrapper.addView(statusView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

        public void showLoading() {
            showStatus("加载中…");
        }

        public void showLoadSuccess() {
            statusView.setVisibility(View.GONE);
        }

        public void showLoadFailed() {
            showStatus("加载失败");
        }

        public void showEmpty() {
            showStatus("暂无数据");
        }

        public ViewGroup getWrapper() {
            return wrapper;
        }

        /**
         * The texts here are fixed; in Gloading the status view for each state comes from the
         * Adapter given to initDefault.
         */
        private void showStatus(String text) {
            statusView.setText(text);
            statusView.setVisibility(View.VISIBLE);
            statusView.bringToFront();
        }
    }
}
