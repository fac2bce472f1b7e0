/*
 * Lists the series bundles of a project through a view model obtained from the hosting activity.
 * onCreateView wraps the inflated layout in a Gloading holder, so loading, failure, empty and
 * content states can be swapped in place. initView sets up the list and its click handling, and
 * observeData subscribes to the series data. loadData then asks the view model to fetch the series
 * for the id given to newInstance. loadData uses the viewModel field assigned in observeData, so
 * observeData must run first. Tapping a row opens the bundle package screen.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.project.viewmodel.ProjectHomeViewModel;

import college.list.item.BundleTemplate2Item;
import com.billy.android.loading.Gloading;
import common.kit.item.ItemDelegate;

import java.util.List;

public class ProjectBundleFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private HLAdapter adapter;
    private Gloading.Holder statusView;
    private ProjectHomeViewModel viewModel;

    public static Fragment newInstance(String id) {
        Fragment fragment = new ProjectBundleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_bundle;
    }

    @Override
    public void observeData() {
        // The provider is given the activity rather than this fragment, and the observer is bound
        // to this fragment's lifecycle.
        viewModel = new BaseViewModelProvider(getActivity()).get(ProjectHomeViewModel.class);
        viewModel.getSeries()
                .observe(this, new SimpleObserver<List<ItemDelegate>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        statusView.showLoadFailed();
                    }

                    @Override
                    public void onLoading() {
                        super.onLoading();
                        statusView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<ItemDelegate> data) {
                        super.onSuccess(data);
                        // An empty result shows the empty state and leaves the adapter's earlier
                        // rows in place; only a non-empty list replaces them.
                        if (data.isEmpty()) {
                            statusView.showEmpty();
                        } else {
                            statusView.showLoadSuccess();
                            adapter.setNewData(data);
                        }
                    }
                });
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_content);
        adapter = new HLAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        // The click listener is set before any data arrives, so it covers every row the observer
        // later supplies.
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // The cast assumes that every row in the series list is a BundleTemplate2Item; any
                // other ItemDelegate type at that position throws ClassCastException. The item is
                // read through the field adapter rather than the callback parameter.
                BundleTemplate2Item item = (BundleTemplate2Item) ProjectBundleFragment.this.adapter.getItem(position);
                BundleBean bundleBean = item.getBundle();
                BundlePackageActivity.start(getActivity(), bundleBean.getId(), bundleBean.isPackage());
            }
        });
    }

    @Override
    public void loadData() {
        // Without arguments no load is requested, so the observer receives nothing and the holder
        // keeps its current state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String id = bundle.getString("id");
            viewModel.loadSeries(id);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated unattached and the holder's wrapper is returned as the fragment's
        // view. statusView is assigned here, and every observer callback depends on it.
        View baseView = inflater.inflate(getLayoutId(), container, false);
        statusView = Gloading.getDefault()
                .wrap(baseView);
        return statusView.getWrapper();
    }
}
