/*
 * Shows a bundle's contents as a vertical list. newInstance stores the bundle id in the arguments
 * and initView builds the list and its adapter. initViewModel makes a view model scoped to this
 * fragment and passes each successful contents value to the adapter. loadData asks the view model
 * to load the contents for the stored id. The result reaches the list only through the observed
 * LiveData, never from the load call itself.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.BundleContentAdapter;
import com.torlavex.module.college.core.data.entity.BundleContentBean;
import com.torlavex.module.college.viewmodel.BundleDetailsViewModel;

import java.util.List;

/**
 * Lists the courses and question banks a bundle holds.
 */
public class BundleContentFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance, which writes the id, and loadData, which reads it back.
     */
    private static final String EXTRA_BUNDLE_ID = "extra_bundle_id";

    private BundleDetailsViewModel viewModel;
    private BundleContentAdapter adapter;

    public static Fragment newInstance(String bundleId) {
        Fragment fragment = new BundleContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BUNDLE_ID, bundleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_bundle_content;
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        // The adapter is kept in a field because the observer set up in initViewModel replaces its
        // data on each successful load.
        recyclerView.setAdapter(adapter = new BundleContentAdapter());
    }

    @Override
    public void initViewModel() {
        // Scoped to this fragment, so each instance of the fragment has its own contents state.
        viewModel = new BaseViewModelProvider(this).get(BundleDetailsViewModel.class);
        viewModel.getContents().observe(this, new SimpleObserver<List<BundleContentBean>>() {
            @Override
            public void onSuccess(List<BundleContentBean> contents) {
                adapter.setNewData(contents);
            }
        });
    }

    @Override
    public void loadData() {
        // Reads the id written by newInstance, so the fragment has to be created through
        // newInstance for the arguments to exist.
        viewModel.loadContents(getArguments().getString(EXTRA_BUNDLE_ID));
    }
}
