/*
 * Lists search results of one type, with pull-to-refresh and paged load-more. start stores a type
 * and a title in the intent. initData runs a first-page searchByType with them and shows the title
 * in the bar, and refresh just repeats initData. Load-more asks the view model for a later page.
 * The PageBean observer replaces the list on the first page, appends on later pages, and passes
 * the last-page flag to the refresh layout.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.common.mySdk.widget.SearchBarLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.SearchViewModel;

import common.kit.item.ItemDelegate;

import java.util.List;

public class SearchContentByTypeActivity extends BaseActivity implements MyRefreshLayout.OnMyLoadMoreListener, MyRefreshLayout.OnMyRefreshListener {

    /**
     * Keys for the result type and title; initData reads the type as -1 when it is absent.
     */
    private static final String EXTRA_TYPE = "extra_type";
    private static final String EXTRA_TITLE = "extra_title";

    private SearchViewModel viewModel;
    private HLAdapter adapter;
    private SearchBarLayout searchBar;
    private MyRefreshLayout refreshLayout;

    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, SearchContentByTypeActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void onLoadMore() {
        // false marks a follow-up page; the empty title and -1 type differ from the intent values
        // used on the first-page call.
        viewModel.searchByType(false, "", -1);
    }

    @Override
    public void onRefresh() {
        // Refresh reuses initData, so it starts again from the first page with the intent's title
        // and type and resets the bar text.
        initData();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        String title = intent.getStringExtra(EXTRA_TITLE);
        viewModel.searchByType(true, title, type);
        searchBar.setDefaultCondition(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_search_content_by_type;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this)
                .get(SearchViewModel.class);

        viewModel.getTypeResultLiveData()
                .observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
                    @Override
                    public void onError(int errorMode, String msg) {
                        super.onError(errorMode, msg);
                        // Ends the pending refresh or load-more with false, the same flag a
                        // non-last page gets on success, then shows the error view.
                        refreshLayout.finishLoad(false);
                        adapter.showError();
                    }

                    @Override
                    public void onLoading() {
                        super.onLoading();
                        adapter.showLoading();
                    }

                    @Override
                    public void onSuccess(PageBean<ItemDelegate> pageBean) {
                        super.onSuccess(pageBean);
                        List<ItemDelegate> itemDelegateList = pageBean.getRows();
                        // Passes isLastPage to the refresh layout as it ends the current load.
                        refreshLayout.finishLoad(pageBean.isLastPage());
                        // Example: an empty first page shows the empty view, while an empty later
                        // page appends nothing and the list stays as it was.
                        if (pageBean.isFirstPage()) {
                            if (itemDelegateList.isEmpty()) {
                                adapter.showEmpty();
                            } else {
                                adapter.setNewData(itemDelegateList);
                            }
                        } else {
                            adapter.addData(itemDelegateList);
                        }
                    }
                });
    }

    @Override
    public void initView() {
        adapter = new HLAdapter();
        searchBar = findViewById(R.id.container_search_bar);
        refreshLayout = findViewById(R.id.container_refresh);

        // Both listeners go to this activity, which implements the refresh and load-more
        // callbacks.
        RecyclerView contentView = findViewById(R.id.rv_content);
        refreshLayout.setOnMyRefreshListener(this);
        refreshLayout.setOnMyLoadMoreListener(this);
        searchBar.setOnSubmitClickListener(this::onBackClick);

        contentView.setLayoutManager(new LinearLayoutManager(this));
        contentView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                adapter.getItemViewType(position);
            }
        });

        adapter.setOnItemChildClickListener(new HLAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(HLAdapter adapter, View view, int position) {
                adapter.getItemViewType(position);
            }
        });
    }
}
