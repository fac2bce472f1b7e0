/*
 * Shows a RecyclerView list whose rows are ItemDelegates, each giving its own layout id as the
 * view type and binding itself. A single state row can replace the whole list: while stateItem is
 * set the count is 1 and every position maps to it, and setNewData or addData clears it. Item
 * clicks and registered child clicks reach the listeners with the row's position at click time.
 */
package com.torlavex.common.mySdk.kit.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.saasplatform.R;

import java.util.ArrayList;
import java.util.List;

import common.kit.item.ItemDelegate;

/**
 * A list of rows of many kinds: each {@link ItemDelegate} names its layout, which is also its view
 * type. Instead of the rows it can show one state row (loading, empty or error); the rows stay and
 * come back with the next data.
 */
public class HLAdapter extends RecyclerView.Adapter<HLViewHolder> {

    private final List<ItemDelegate> data = new ArrayList<>();
    private ItemDelegate stateItem;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(HLAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(HLAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    public ItemDelegate getItem(int position) {
        // With a state row showing, position is ignored and the state row is returned, so position
        // 0 works even when data is empty.
        return stateItem != null ? stateItem : data.get(position);
    }

    public List<ItemDelegate> getData() {
        return data;
    }

    /**
     * Clears any state row first; a null list leaves the list empty, which removeAll relies on.
     */
    public void setNewData(List<? extends ItemDelegate> items) {
        stateItem = null;
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends ItemDelegate> items) {
        // With a state row showing, the new items replace the kept rows: 10 rows, then
        // showLoading, then addData of 5 gives 5 rows, not 15.
        if (stateItem != null) {
            setNewData(items);
            return;
        }
        // Here items must not be null; with 10 rows and 5 new ones this announces 5 inserted at
        // position 10 instead of a full refresh.
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addItem(ItemDelegate item) {
        List<ItemDelegate> one = new ArrayList<>();
        one.add(item);
        addData(one);
    }

    public void removeAll() {
        setNewData(null);
    }

    public void showLoading() {
        showState(R.string.library_state_loading);
    }

    public void showEmpty() {
        showState(R.string.library_state_empty);
    }

    public void showError() {
        showState(R.string.library_state_error);
    }

    private void showState(int textRes) {
        // The rows in data are kept, but getItemCount reports 1 until setNewData or addData clears
        // the state row.
        stateItem = new StateItem(textRes);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stateItem != null ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @NonNull
    @Override
    public HLViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the delegate's layout id and is inflated directly, so getViewType must
        // return a layout resource.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        HLViewHolder holder = new HLViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            // NO_POSITION can come back while updates are pending, and clicks on the state row are
            // dropped.
            if (onItemClickListener != null && stateItem == null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        // Set on each new holder before it is bound, so delegates that call addOnClickListener in
        // bindViewHolder register this handler.
        holder.childClickHandler = v -> {
            int position = holder.getBindingAdapterPosition();
            if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemChildClickListener.onItemChildClick(this, v, position);
            }
        };
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HLViewHolder holder, int position) {
        getItem(position).bindViewHolder(holder, position);
    }

    /** The one row that stands for the list while it loads, is empty or failed. */
    static class StateItem implements ItemDelegate {

        private final int textRes;

        StateItem(int textRes) {
            this.textRes = textRes;
        }

        @Override
        public int getViewType() {
            return R.layout.library_item_state;
        }

        @Override
        public void bindViewHolder(HLViewHolder holder, int position) {
            holder.setText(R.id.library_tv_state, holder.getContext().getString(textRes));
        }

        @Override
        public int getSpanSize() {
            return 2;
        }
    }
}
