/*
 * Base for the learning tab lists. Subclasses supply the adapter, the LiveData, the load call and
 * the tap action, and the base wires them to a RecyclerView inside a Gloading status wrapper.
 * initViewModel creates LearningViewModel before it calls getList, so subclasses may read
 * viewModel there. load runs on every resume, and the observer maps loading, success, empty and
 * error onto the wrapper's states.
 */
package com.torlavex.module.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.billy.android.loading.Gloading;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.me.R;
import com.torlavex.module.me.viewmodel.LearningViewModel;

import java.util.List;

/**
 * A list of the learning tab; a tap opens the row's content. Without sign-in the list shows the
 * failed state.
 */
public abstract class LearningListFragment<T> extends BaseFragment {

    /**
     * Null until initViewModel runs, so subclass methods must not read it before then.
     */
    protected LearningViewModel viewModel;
    private HLQuickAdapter<T> adapter;
    private Gloading.Holder statusView;

    protected abstract HLQuickAdapter<T> createAdapter();

    protected abstract LiveData<UIState<List<T>>> getList();

    protected abstract void load();

    protected abstract void open(T item);

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_list;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is wrapped so the status holder can swap loading, empty and failed
        // views over the list. The wrapper, not the layout, becomes the fragment's view.
        statusView = Gloading.getDefault().wrap(inflater.inflate(getLayoutId(), container, false));
        return statusView.getWrapper();
    }

    @Override
    public void initView(View root) {
        RecyclerView recyclerView = root.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        // Called once here, so each subclass adapter is created once per view. A tap passes that
        // row's item to the subclass's open.
        adapter.setOnItemClickListener((a, view, position) -> open(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(LearningViewModel.class);
        getList().observe(this, new SimpleObserver<List<T>>() {
            @Override
            public void onLoading() {
                statusView.showLoading();
            }

            @Override
            public void onSuccess(List<T> data) {
                // Rows are replaced even when the list is empty, so an empty result clears any
                // rows from an earlier load before the empty view shows.
                adapter.setNewData(data);
                if (data.isEmpty()) {
                    statusView.showEmpty();
                } else {
                    statusView.showLoadSuccess();
                }
            }

            @Override
            public void onError(int code, String msg) {
                statusView.showLoadFailed();
            }
        });
    }

    /** Loads on every return to the page, so content bought meanwhile shows up. */
    @Override
    public void onResume() {
        super.onResume();
        load();
    }
}
