/*
 * Turns a NavigationAdapter's TabItems into equal-width TextViews, one per item, marking the
 * checked tab selected and colouring the others normal. setAdapter rebuilds the row and checks the
 * first tab without notifying anyone. A tap checks the tapped tab and then calls the listener,
 * while setCurrentItem from code only repaints. The nested builder pairs titles with colours by
 * index to make the TabItem list an adapter holds.
 */
package com.torlavex.common.mySdk.kit.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import shared.common.college.ui.adapter.NavigationAdapter;

/**
 * A row of text tabs of equal width; the checked tab shows its selected colour.
 */
public class HLCommonNavigation extends LinearLayout {

    public interface OnTabCheckListener {
        /** {@code position} and {@code tabNumber} are both the index of the checked tab. */
        void onTabChecked(View view, int position, int tabNumber);
    }

    private NavigationAdapter adapter;
    private OnTabCheckListener listener;

    public HLCommonNavigation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setAdapter(NavigationAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Copied into a final local so each click lambda keeps its own tab index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setText(adapter.getItem(i).title);
            tab.setOnClickListener(v -> {
                setCurrentItem(index);
                // Runs after setCurrentItem, so the listener sees the tab already repainted.
                if (listener != null) listener.onTabChecked(v, index, index);
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Starts with the first tab checked; the listener is not called here.
        setCurrentItem(0);
    }

    /** Checks a tab without telling the listener. */
    public void setCurrentItem(int position) {
        // A position outside 0 to count-1 leaves every tab unchecked.
        for (int i = 0; i < getChildCount(); i++) {
            TabItem item = adapter.getItem(i);
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == position);
            // The colours go to setTextColor, so they are colour values (ARGB ints), not resource
            // ids.
            tab.setTextColor(i == position ? item.selectedColor : item.normalColor);
        }
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        this.listener = listener;
    }

    /** A tab: its title and its normal and selected text colours. */
    public static class TabItem {

        private final String title;
        private final int normalColor;
        private final int selectedColor;

        private TabItem(String title, int normalColor, int selectedColor) {
            this.title = title;
            this.normalColor = normalColor;
            this.selectedColor = selectedColor;
        }

        /** Makes one tab per title, with the colours at the same index. */
        public static class Builder {

            private int[] normalColors;
            private int[] selectedColors;
            private String[] titles;

            public Builder setNormalColors(int[] normalColors) {
                this.normalColors = normalColors;
                return this;
            }

            public Builder setSelectedColors(int[] selectedColors) {
                this.selectedColors = selectedColors;
                return this;
            }

            public Builder setTitles(String[] titles) {
                this.titles = titles;
                return this;
            }

            public List<TabItem> build() {
                List<TabItem> items = new ArrayList<>();
                // Loops over the titles, so both colour arrays need at least as many entries as
                // there are titles or the lookup throws ArrayIndexOutOfBoundsException; e.g. 3
                // titles with 2 normal colours fails at index 2.
                for (int i = 0; i < titles.length; i++) {
                    items.add(new TabItem(titles[i], normalColors[i], selectedColors[i]));
                }
                return items;
            }
        }
    }
}
