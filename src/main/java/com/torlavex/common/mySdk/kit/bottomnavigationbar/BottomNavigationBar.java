/*
 * Builds one inflated item per TabEntity in setEntities, and setCurrentPosition repaints every
 * item's icon and title colour and then calls the listener. setEntities fills in only titles and
 * click handlers, so icons appear once setCurrentPosition runs; a caller sets the entities first
 * and then the position. A tap on an item goes through the same setCurrentPosition path as a call
 * from code, so both notify the listener.
 */
package com.torlavex.common.mySdk.kit.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torlavex.saasplatform.R;

import java.util.List;

import shared.modules.common.core.widget.navigation.TabEntity;

/**
 * The bottom tab bar of the main screen: an icon and a title per tab, the current tab in its
 * selected icon and the primary colour.
 */
public class BottomNavigationBar extends LinearLayout {

    public interface BnbItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Kept so setCurrentPosition can look up each child's icons by index; children and entries
     * stay in step because setEntities rebuilds all children from this list.
     */
    private List<TabEntity> entities;
    private int currentPosition;
    private BnbItemSelectListener listener;

    public BottomNavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setEntities(List<TabEntity> entities) {
        this.entities = entities;
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < entities.size(); i++) {
            final int position = i;
            // Inflated with attachToRoot false, so the item is added only once, by addView below
            // with the weighted params.
            View item = inflater.inflate(R.layout.library_item_bottom_navigation, this, false);
            ((TextView) item.findViewById(R.id.library_tv_nav_title)).setText(entities.get(i).getTitle());
            item.setOnClickListener(v -> setCurrentPosition(position));
            // Width 0 with weight 1 gives every item an equal share of the bar's width.
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Shows the tab as current and tells the listener. */
    public void setCurrentPosition(int position) {
        currentPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Reads the list by child index, so the child count must not exceed the list size.
            TabEntity entity = entities.get(i);
            ((ImageView) item.findViewById(R.id.library_img_nav_icon))
                    .setImageResource(i == position ? entity.getSelectedIcon() : entity.getUnselectedIcon());
            ((TextView) item.findViewById(R.id.library_tv_nav_title)).setTextColor(ContextCompat.getColor(
                    getContext(), i == position ? R.color.colorPrimary : R.color.color_summary));
        }
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setBnbItemSelectListener(BnbItemSelectListener listener) {
        this.listener = listener;
    }
}
