/*
 * Shows mixed search results for one term: courses, teachers and trade entries in a vertical list,
 * each opening its own detail screen when tapped. setupSearchBar reads the term from the intent,
 * shows it in a read-only bar and asks SearchViewModel to search. The observer from initViewModel
 * switches the adapter between loading, error, empty and data states, and hands the rows to
 * SearchMarginDecoration for spacing. Tapping the bar opens SearchConditionActivity with the
 * current term.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.widget.SearchBarLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.decoration.SearchMarginDecoration;
import com.torlavex.module.college.viewmodel.SearchViewModel;

import app.college.adapter.TeacherItem;
import college.list.item.CourseTemplate2Item;
import college.list.item.TradeInfoItem;
import app.core.common.service.ServiceManager;
import common.kit.item.ItemDelegate;

import java.util.List;

public class SearchContentActivity extends BaseActivity {
    /**
     * Key for the search term; SearchConditionActivity passes either the typed text or its own
     * default condition.
     */
    private static final String EXTRA_TITLE = "extra_title";
    private SearchBarLayout searchBar;
    private SearchViewModel viewModel;
    private HLAdapter adapter;
    private SearchMarginDecoration marginDecoration;

    public static void start(Context context, String title) {
        Intent intent = new Intent(context, SearchContentActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Passes the current term along so the condition screen uses it as the default for an empty
     * submit.
     */
    private void onSearchBarClick(String condition, View view) {
        SearchConditionActivity.start(this, condition);
    }

    @Override
    public void initData() {
        // Uses the adapter created in initView. Each row's layout id tells which item class it
        // holds, so each branch casts to that class and opens the matching detail screen; rows of
        // any other view type do nothing.
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                ItemDelegate itemDelegate = adapter.getItem(position);
                if (itemDelegate.getViewType() == R.layout.college_item_course_template_2) {
                    CourseTemplate2Item item = (CourseTemplate2Item) itemDelegate;
                    // Both the course id and its package flag are passed to the course screen.
                    CoursePackageActivity.start(view.getContext(),
                            item.getCourse().getId(), item.getCourse().isPackage());
                } else if (itemDelegate.getViewType() == R.layout.college_item_teacher) {
                    TeacherItem item = (TeacherItem) itemDelegate;
                    TeacherDetailsActivity.start(view.getContext(), item.getTeacher().getId());

                } else if (itemDelegate.getViewType() == R.layout.college_item_trade_info) {
                    TradeInfoItem item = (TradeInfoItem) itemDelegate;
                    // Trade details open through the shared service registry instead of starting
                    // an activity from this module.
                    ServiceManager.getInstance().getTradeService().openTradeDetail(view.getContext(), item.getTradeInfo().getId());
                }
            }
        });
        // Must run after initViewModel, since setupSearchBar issues the search through viewModel.
        setupSearchBar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_search_content;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this)
                .get(SearchViewModel.class);

        viewModel.getContentResultLiveData()
                .observe(this, new SimpleObserver<List<ItemDelegate>>() {
                    @Override
                    public void onError(int errorMode, String msg) {
                        super.onError(errorMode, msg);
                        adapter.showError();
                    }

                    @Override
                    public void onLoading() {
                        super.onLoading();
                        adapter.showLoading();
                    }

                    @Override
                    public void onSuccess(List<ItemDelegate> itemDelegateList) {
                        super.onSuccess(itemDelegateList);
                        // An empty result shows the empty state and leaves the decoration's item
                        // list as it was.
                        if (itemDelegateList.isEmpty()) {
                            adapter.showEmpty();
                        } else {
                            adapter.setNewData(itemDelegateList);
                            // The decoration gets the same list as the adapter, so its spacing
                            // lines up with the rows being drawn.
                            marginDecoration.setItems(itemDelegateList);
                        }
                    }
                });
    }

    @Override
    public void initView() {
        marginDecoration = new SearchMarginDecoration(this);
        adapter = new HLAdapter();
        searchBar = findViewById(R.id.container_search_bar);
        // The submit button on this screen only closes it.
        searchBar.setOnSubmitClickListener(this::onBackClick);

        RecyclerView rvContent = findViewById(R.id.rv_result_collection);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        rvContent.setAdapter(adapter);
        rvContent.addItemDecoration(marginDecoration);
    }

    private void setupSearchBar() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        searchBar.setDefaultCondition(title);
        // The bar is read-only here; tapping it opens the condition screen, where the term can be
        // edited.
        searchBar.setEditable(false);
        searchBar.setOnBarClickListener(view -> onSearchBarClick(title, view));
        viewModel.search(title);
    }
}
