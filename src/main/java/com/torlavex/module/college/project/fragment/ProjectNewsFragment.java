/*
 * Shows one page at a time of trade info entries for an id passed in the arguments, with a pager
 * next to the list. initData sets that id as the ProjectNewsViewModel keyword and requests page 0.
 * Each page the view model publishes reaches the observer built in initViewModel, which fills the
 * adapter and switches the Gloading state around the list. Choosing a page in the PaginationLayout
 * requests that page, and tapping a row opens its trade detail. viewModel must be set before
 * initData runs, and the adapter, pager and state holder must exist before the first result
 * arrives.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.project.adapter.ProjectNewsAdapter;
import com.torlavex.module.college.project.view.PaginationLayout;
import com.torlavex.module.college.project.viewmodel.ProjectNewsViewModel;

import app.core.common.service.ServiceManager;

import com.billy.android.loading.Gloading;

import java.util.List;

public class ProjectNewsFragment extends BaseFragment {

    private ProjectNewsViewModel          viewModel;
    private RecyclerView                  recyclerView;
    private ProjectNewsAdapter            adapter;
    private Gloading.Holder               stateLayout;
    private PaginationLayout              paginationLayout;

    /**
     * Stores the id under the "id" key that initData reads back; a fragment created without this
     * factory has no arguments and loads nothing.
     */
    public static Fragment newInstance(String id) {
        Fragment      fragment = new ProjectNewsFragment();
        Bundle        arg      = new Bundle();
        arg.putString("id", id);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_news;
    }

    @Override
    public void initViewModel() {
        // The view model is obtained through this fragment itself, while the question bank and
        // teacher fragments obtain theirs through the activity.
        viewModel = new BaseViewModelProvider(this).get(ProjectNewsViewModel.class);
        viewModel.getNews().observe(this, new SimpleObserver<PageBean<TradeInfoBean>>(getActivity()) {

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                stateLayout.showLoadFailed();
            }

            // No loading state is shown here, so the list keeps its current content until a result
            // or an error arrives.
            @Override
            public void onLoading() {
                super.onLoading();
            }

            @Override
            public void onSuccess(PageBean<TradeInfoBean> data) {
                super.onSuccess(data);
                List<TradeInfoBean> rows = data.getRows();
                // Only a response that reports page number 1 sets the page count. For example, 10
                // rows with totalPage 5 give the pager 5 pages, make it visible and show the rows.
                // An empty first page still sets the page count, but it shows the empty state and
                // leaves the pager's visibility unchanged.
                if (data.getPageNumber() == 1) {
                    paginationLayout.setPageCount(data.getTotalPage());
                    if (rows.isEmpty()) {
                        stateLayout.showEmpty();
                    } else {
                        paginationLayout.setVisibility(View.VISIBLE);
                        stateLayout.showLoadSuccess();
                        adapter.setNewData(rows);
                    }
                } else {
                    // Any other page goes straight to the adapter and the success state, with no
                    // emptiness check and no change to the page count.
                    stateLayout.showLoadSuccess();
                    adapter.setNewData(rows);
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        adapter = new ProjectNewsAdapter();
        recyclerView = view.findViewById(R.id.rv_content);
        // Only the RecyclerView is wrapped, so the state views cover the list but not the
        // pagination view.
        stateLayout = Gloading.getDefault().wrap(recyclerView);
        paginationLayout = view.findViewById(R.id.view_pagination);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));

        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                // Reads the row from the fragment's adapter field, which the listener's adapter
                // parameter shadows, at the tapped position.
                TradeInfoBean bean = ProjectNewsFragment.this.adapter.getItem(position);
                ServiceManager.getInstance().getTradeService().openTradeDetail(getActivity(), bean.getId());
            }
        });

        paginationLayout.setOnPageNumberChangedListener(new PaginationLayout.OnPageNumberChangedListener() {
            @Override
            public void onPageNumberChanged(int position, int previousPosition) {
                // Every page change requests that page, and the result comes back through the
                // observer set up in initViewModel.
                viewModel.loadNews(position);
            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments no keyword is set and no page is requested, so the list stays in its
        // initial state.
        if (arguments == null) return;
        String id = arguments.getString("id");

        viewModel.setKeyword(id);
        viewModel.loadNews(0);
    }
}
