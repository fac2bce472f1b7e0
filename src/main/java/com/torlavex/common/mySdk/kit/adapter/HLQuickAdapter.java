/*
 * Shows a RecyclerView list in which every row uses the layout from onLoadLayout and a subclass
 * binds each item in convert. The adapter keeps its own list, copied in by setNewData and extended
 * by addData, and passes item clicks and registered child clicks on with the row's position at
 * click time.
 */
package com.torlavex.common.mySdk.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list of rows of one layout, {@link #onLoadLayout()}, each bound by {@link #convert}. */
public abstract class HLQuickAdapter<T> extends RecyclerView.Adapter<HLViewHolder> {

    private final List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnChildClickListener onChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(HLQuickAdapter adapter, View view, int position);
    }

    public interface OnChildClickListener {
        void onChildClick(HLQuickAdapter adapter, View view, int position);
    }

    public abstract int onLoadLayout();

    public abstract void convert(HLViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        this.onChildClickListener = listener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /** Shows a copy of the list, so the caller may go on changing its own. */
    public void setNewData(List<T> items) {
        data.clear();
        // A null list just empties the list, which removeAll relies on.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> items) {
        // items must not be null here; with 8 rows and 4 new ones this announces 4 rows inserted
        // at position 8, so only those get bound.
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void removeAll() {
        setNewData(null);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public HLViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored; every holder gets the layout from onLoadLayout.
        View view = LayoutInflater.from(parent.getContext()).inflate(onLoadLayout(), parent, false);
        HLViewHolder holder = new HLViewHolder(view);
        view.setOnClickListener(v -> {
            // Read at click time, since rows may move after binding; NO_POSITION during pending
            // updates drops the click.
            int position = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        // Assigned before the holder is first bound, so addOnClickListener calls in convert pick
        // up this handler.
        holder.childClickHandler = v -> {
            int position = holder.getBindingAdapterPosition();
            if (onChildClickListener != null && position != RecyclerView.NO_POSITION) {
                onChildClickListener.onChildClick(this, v, position);
            }
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HLViewHolder holder, int position) {
        convert(holder, data.get(position), position);
    }
}
