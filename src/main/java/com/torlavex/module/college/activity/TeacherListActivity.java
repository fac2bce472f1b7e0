/*
 * Shows a paged list of teachers that can be filtered by type or reordered by a sort option chosen
 * in a pop-up selector panel. observeData creates the view model and subscribes to two streams:
 * the type list, which fills the parent type column and triggers a fresh load of the "全部" type,
 * and the teacher pages, which replace or extend the content list. initData needs the viewModel
 * that observeData assigns, and the observers write to adapters that initView creates. currentTab
 * records which button last filled the shared child label list, and the child label click handler
 * uses it to choose between a type load and a sort load.
 */
package com.torlavex.module.college.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.adapter.CourseChildLabelAdapter;
import com.torlavex.module.college.adapter.CourseParentTypeAdapter;
import com.torlavex.module.college.viewmodel.SearchTeacherViewModel;

import app.college.adapter.TeacherItem;
import common.kit.item.ItemDelegate;

import java.util.List;

public class TeacherListActivity extends BaseActivity implements MyRefreshLayout.OnMyLoadMoreListener, View.OnClickListener {

    /**
     * Values held by currentTab; since the field starts at 0, the activity begins in the sort tab
     * until a button is pressed.
     */
    public static final int TAB_SORT = 0;
    public static final int TAB_TYPE = 1;

    private HeaderLayout header;

    private RecyclerView tabLayout;
    private CourseParentTypeAdapter parentTypeAdapter;

    private RecyclerView childLabelRecycler;
    private CourseChildLabelAdapter childLabelAdapter;

    private RecyclerView contentRecycler;
    private HLAdapter contentAdapter;
    private MyRefreshLayout refreshLayout;

    private View sortButton, typeButton;
    private TextView sortText, typeText;
    private View selectorContainer;

    private SearchTeacherViewModel viewModel;

    /**
     * Shared between onClick, which sets it, and childLabelClickListener, which reads it to decide
     * what a label click means.
     */
    private int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_teacher_list;
    }

    @Override
    public void observeData() {
        viewModel = new BaseViewModelProvider(this).get(SearchTeacherViewModel.class);
        // When the type tree arrives, the content list is cleared and set to loading before the
        // default "全部" load is requested, so stale rows never sit under a new filter.
        viewModel.getTypeList().observe(this, new SimpleObserver<List<TypeBean>>(this) {
            @Override
            public void onSuccess(List<TypeBean> list) {
                super.onSuccess(list);
                parentTypeAdapter.setNewData(list);
                contentAdapter.removeAll();
                resetList();
                viewModel.loadByType(true, "全部");
            }
        });
        // Receives every teacher page, whether it came from a type change, a sort change or load
        // more.
        viewModel.getTeacherList().observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
            @Override
            public void onSuccess(PageBean<ItemDelegate> bean) {
                super.onSuccess(bean);
                // Setting the no-more flag from isLastPage stops the refresh layout from asking
                // for pages past the end.
                refreshLayout.setNoMoreData(bean.isLastPage());
                // A first page replaces the content, or shows the empty view when it has no rows;
                // any later page is appended. For example, page 1 with 0 rows shows empty, while
                // page 2 with 10 rows adds them under the existing ones.
                if (bean.isFirstPage()) { // 刷新或首次加载
                    if (bean.getRows().isEmpty()) {
                        contentAdapter.showEmpty();
                    } else {
                        contentAdapter.setNewData(bean.getRows());
                    }
                } else {
                    contentAdapter.addData(bean.getRows());
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                contentAdapter.showError();
                // Clearing the no-more flag after an error lets the user trigger load more again
                // to retry.
                refreshLayout.setNoMoreData(false);
            }
        });
    }

    @Override
    public void initData() {
        viewModel.loadTypes();
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        tabLayout = findViewById(R.id.tab_layout);
        childLabelRecycler = findViewById(R.id.rv_child_label);
        contentRecycler = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);

        sortButton = findViewById(R.id.btn_select_sort);
        typeButton = findViewById(R.id.btn_select_type);

        sortText = findViewById(R.id.tv_select_sort);
        typeText = findViewById(R.id.tv_select_type);

        selectorContainer = findViewById(R.id.container_selector);

        header.setTitle("老师");
        header.setOnBackClickListener(this);

        typeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        selectorContainer.setOnClickListener(this);

        parentTypeAdapter = new CourseParentTypeAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        tabLayout.setLayoutManager(linearLayoutManager);
        tabLayout.setAdapter(parentTypeAdapter);
        // Picking the first parent type applies it at once: the type text resets, the child labels
        // clear, the panel closes and a load by that type's id starts. Any other row only fills
        // the child label list with its children, and the load waits for a child label click.
        parentTypeAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                TypeBean bean = parentTypeAdapter.getItem(position);
                parentTypeAdapter.setSelectedPosition(position);
                viewModel.setChildTypes(bean.getChildren());
                if (position == 0) {
                    typeText.setText("全部");
                    childLabelAdapter.removeAll();
                    toggleSelector();
                    viewModel.loadByType(true, bean.getId());
                } else {
                    childLabelAdapter.setNewData(bean.getChildren());
                }
            }
        });

        childLabelAdapter = new CourseChildLabelAdapter();
        childLabelRecycler.setLayoutManager(new LinearLayoutManager(this));
        childLabelRecycler.setAdapter(childLabelAdapter = new CourseChildLabelAdapter());
        childLabelAdapter.setOnItemClickListener(childLabelClickListener);

        contentAdapter = new HLAdapter();
        contentRecycler.setLayoutManager(new LinearLayoutManager(this));
        contentRecycler.setAdapter(contentAdapter);
        contentRecycler.addItemDecoration(new ListMarginDecoration(this));
        refreshLayout.setOnMyLoadMoreListener(this);
        // Every content row is cast to TeacherItem, so the rows delivered in teacher pages must be
        // of that type or this cast throws.
        contentAdapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                TeacherItem item = (TeacherItem) contentAdapter.getItem(position);
                TeacherDetailsActivity.start(view.getContext(), item.getTeacher().getId());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The sort and type buttons both fall through to toggleSelector, so clicking the same
        // button twice closes the panel again; the other button keeps the open panel, now showing
        // its labels.
        int shownTab = currentTab;
        if (v == sortButton) { // 点击排序
            currentTab = TAB_SORT;
            // The sort view hides the parent type column and shows the view model's sort labels;
            // the type view below shows the column and the type labels.
            childLabelAdapter.setLabelType(0);
            tabLayout.setVisibility(View.GONE);
            childLabelAdapter.setNewData(viewModel.getSortLabels());
        } else if (v == typeButton) { // 点击类型
            currentTab = TAB_TYPE;
            childLabelAdapter.setLabelType(1);
            tabLayout.setVisibility(View.VISIBLE);
            childLabelAdapter.setNewData(viewModel.getTypeLabels());
        } else if (v.getId() == R.id.img_back) {
            finish();
            hideSelector();
            return;
        }
        // While the panel is hidden, either button opens it whatever shownTab was; shownTab is
        // read before the branches above overwrite currentTab.
        if (selectorContainer.getVisibility() != View.VISIBLE || currentTab == shownTab) {
            toggleSelector();
        }
    }

    /**
     * A label click always shows loading first, then applies the selection for the tab recorded in
     * currentTab and closes the panel, which is open because the label sits inside it. Sort ids go
     * through Integer.parseInt, so a non-numeric sort label id throws NumberFormatException here.
     */
    private HLQuickAdapter.OnItemClickListener childLabelClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            // 切换当前选项并刷新列表
            TypeBean bean = childLabelAdapter.getItem(position);
            resetList();
            if (currentTab == TAB_TYPE) {
                childLabelAdapter.selectTypeLabel(position);
                typeText.setText(bean.getTitle());
                viewModel.loadByType(true, bean.getId());
            } else if (currentTab == TAB_SORT) {
                childLabelAdapter.selectSortLabel(position);
                sortText.setText(bean.getTitle());
                viewModel.loadBySort(true, Integer.parseInt(bean.getId()));
            }
            toggleSelector();
        }
    };

    /**
     * Asks the view model for a follow-up page, passing false where fresh loads pass true and an
     * empty id; the result comes back through the teacher list observer.
     */
    @Override
    public void onLoadMore() {
        viewModel.loadByType(false, "");
    }

    /**
     * Shared by every fresh load: it shows the loading state and re-enables load more, which a
     * previous last page may have switched off.
     */
    private void resetList() {
        contentAdapter.showLoading();
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Flips the panel between VISIBLE and GONE, so calling it twice restores the original state;
     * callers must know the current state to get the intended result.
     */
    private void toggleSelector() {
        selectorContainer.setVisibility(selectorContainer.getVisibility() == View.VISIBLE
                ? View.GONE : View.VISIBLE);
    }

    /**
     * Only ever hides, unlike toggleSelector, so it is harmless when the panel is already closed.
     */
    private void hideSelector() {
        if (selectorContainer.getVisibility() == View.VISIBLE) {
            selectorContainer.setVisibility(View.GONE);
        }
    }
}
