/*
 * Wraps one RecyclerView row and finds its child views by id, caching each lookup so repeated
 * binds avoid findViewById. Each setter looks up the view, applies one property and returns the
 * holder so calls can be chained. The owning adapter sets childClickHandler when it creates the
 * holder, and addOnClickListener attaches it to a child so its clicks reach the adapter's
 * child-click listener.
 */
package com.torlavex.common.mySdk.kit.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row's views, found by id once, with chainable setters. */
public class HLViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps a view id to the view found in this row; it lives as long as the holder.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /** Set by the adapter: hands a registered child's click on to its child-click listener. */
    View.OnClickListener childClickHandler;

    public HLViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // SparseArray gives null both for a missing entry and for a stored null, so an id absent
        // from the layout is looked up again on each call and stays null.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: asking for the wrong view type fails with a ClassCastException where the
        // result is used.
        return (V) view;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public HLViewHolder setText(int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
        return this;
    }

    public HLViewHolder setTextColor(int id, int color) {
        this.<TextView>getView(id).setTextColor(color);
        return this;
    }

    public HLViewHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public HLViewHolder setChecked(int id, boolean checked) {
        ((Checkable) getView(id)).setChecked(checked);
        return this;
    }

    public HLViewHolder setSelected(int id, boolean selected) {
        getView(id).setSelected(selected);
        return this;
    }

    public HLViewHolder setEnabled(int id, boolean enabled) {
        getView(id).setEnabled(enabled);
        return this;
    }

    public HLViewHolder setClickable(int id, boolean clickable) {
        getView(id).setClickable(clickable);
        return this;
    }

    public HLViewHolder setProgress(int id, int progress) {
        this.<ProgressBar>getView(id).setProgress(progress);
        return this;
    }

    public HLViewHolder setImageResource(int id, int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
        return this;
    }

    public HLViewHolder setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public HLViewHolder setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    public HLViewHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }

    public HLViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    /** Makes a click on the child go to the adapter's child-click listener. */
    public HLViewHolder addOnClickListener(int id) {
        // Uses the handler set at call time, so call it while binding, after the adapter has
        // created the holder and assigned the handler.
        getView(id).setOnClickListener(childClickHandler);
        return this;
    }
}
