/*
 * Shows a paged list of courses or bundles under a chosen type, or an exam home fragment, all in
 * one screen driven by CourseBundleViewModel. The three static starters differ only in the content
 * kind extra. initData passes that kind and the type id to switchContentType, which sets titles,
 * picks the list or the exam container and requests type data. The observers set up in observeData
 * fill the parent type column, the label panel and the list from the view model's results.
 * observeData must run before initData because bundleViewModel is created there. The three
 * selector buttons share one label panel whose meaning follows the contentType field.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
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
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.fragment.ExamHomeFragment;
import com.torlavex.module.college.viewmodel.CourseBundleViewModel;

import app.shared.common.kit.account.login.LoginChecker;
import common.kit.item.ItemDelegate;
import app.net.model.TypeGroup;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;

import java.util.List;

public class ContentListActivity extends BaseActivity implements MyRefreshLayout.OnMyLoadMoreListener,
        MyRefreshLayout.OnMyRefreshListener, View.OnClickListener {
    /**
     * Content kinds, also passed to the view model's setContentType. The field contentType reuses
     * the same values to mean which panel is open: TYPE_COURSE for sort labels, TYPE_BUNDLE for
     * type labels and TYPE_EXAM for content kind labels.
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_BUNDLE = 1;
    public static final int TYPE_EXAM = 2;

    private static final String EXTRA_ID = "extra_ID";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_CONTENT_TYPE = "extra_content_type";
    /**
     * Fixed tag that lets showExamFragment find an exam fragment that is already attached instead
     * of adding a second one.
     */
    private final String examFragmentTag = ExamHomeFragment.class.getSimpleName();
    private HeaderLayout headerLayout;
    private RecyclerView tabRecyclerView, childLabelRecyclerView;
    private RadioButton listRadioButton, bundleRadioButton;
    private RadioGroup tabRadioGroup;

    private RecyclerView contentRecyclerView;
    private MyRefreshLayout refreshLayout;

    private View sortSelectorView, typeSelectorView, contentSelectorView,
            selectorContainer;
    private TextView sortTextView, typeTextView, contentTextView;

    private HLAdapter contentAdapter;

    private CourseParentTypeAdapter parentTypeAdapter;
    private CourseChildLabelAdapter childLabelAdapter;
    private CourseBundleViewModel bundleViewModel;
    private ViewGroup webViewContainer;

    /**
     * Identifies which selector panel the shared label list currently serves; it is not the kind
     * of content on screen, which lives in bundleViewModel.getContentType(). It starts at 0, so
     * the sort panel meaning applies until a button is tapped.
     */
    private int contentType;

    /**
     * Handles taps in the shared label list, interpreting the label according to contentType, and
     * ends by flipping the panel, which closes it because the panel was open to be tapped. Both
     * the sort and content kind branches parse the label id with Integer.parseInt, so a
     * non-numeric id throws NumberFormatException.
     */
    private HLQuickAdapter.OnItemClickListener childLabelClickListener = new HLQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLQuickAdapter adapter, View view, int position) {
            TypeBean childType = childLabelAdapter.getItem(position);
            String typeId = childType.getId();
            // The list is emptied for every panel, including a sort change, before the branch
            // below runs.
            clearContentList();
            if (contentType == TYPE_BUNDLE) {
                childLabelAdapter.selectTypeLabel(position);

                String typeTitle;
                // A 全部 label stands for its whole parent, so the parent's title is shown. For
                // example, picking 全部 under parent P puts P in the type button and the view model,
                // while typeId is still the 全部 label's own id.
                if (childType.getTitle().equals("全部")) {
                    typeTitle = childType.getParentTitle();
                } else {
                    typeTitle = childType.getTitle();
                }
                typeTextView.setText(typeTitle);
                bundleViewModel.setSelectedTitle(typeTitle);

                // For exam content the tapped child id goes to the exam fragment instead of
                // loading a page of rows.
                if (bundleViewModel.getContentType() == TYPE_EXAM) {
                    showExamFragment(typeId);
                } else {
                    bundleViewModel.loadContent(true, typeId);
                }
            } else if (contentType == TYPE_COURSE) {
                childLabelAdapter.selectSortLabel(position);

                sortTextView.setText(childType.getTitle());
                // Only the sort type is stored here; no reload is requested in this branch.
                bundleViewModel.setSortType(Integer.parseInt(typeId));
            } else if (contentType == TYPE_EXAM) {
                childLabelAdapter.selectContentLabel(position);

                int typeIntId = Integer.parseInt(typeId);
                // An empty typeId makes switchContentType reload the full type list for the new
                // kind, not one type's list.
                switchContentType(typeIntId, "");
            }
            toggleSelector();
        }
    };

    private void hideSelector() {
        if (selectorContainer.getVisibility() == View.VISIBLE) {
            selectorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 根据type类型 显示相应的序列或子类内容
     *
     * @param type 内容类型: 0系列课 1内训包 2模拟考试
     */
    private void switchContentType(int type, String typeId) {
        // Stays empty for any type other than 0, 1 or 2, which leaves the header title blank and
        // both containers unchanged.
        String title = "";
        if (type == 0) {
            title = getResources().getString(R.string.college_text_course);
            if (refreshLayout.getVisibility() == View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (webViewContainer.getVisibility() == View.VISIBLE) {
                webViewContainer.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            title = getResources().getString(R.string.college_text_bundle);
            if (refreshLayout.getVisibility() == View.GONE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (webViewContainer.getVisibility() == View.VISIBLE) {
                webViewContainer.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            title = getResources().getString(R.string.college_text_exam);
            // The exam kind hides the refreshable list and shows the container that hosts the exam
            // fragment.
            refreshLayout.setVisibility(View.GONE);
            webViewContainer.setVisibility(View.VISIBLE);
            // The exam fragment is shown only if LoginChecker allows it; the container is made
            // visible either way.
            LoginChecker.getInstance().checkThenRun(this, () -> showExamFragmentWithDefault(typeId));
        }
        // Stored before any load is requested, so code that checks getContentType() after these
        // loads sees the new kind.
        bundleViewModel.setContentType(type);
        // A null or empty typeId loads the whole type list. A given id clears the current rows
        // first and loads the types for that id.
        if (TextUtils.isEmpty(typeId)) {
            bundleViewModel.loadTypeList();
        } else {
            clearContentList();
            bundleViewModel.loadTypeListById(typeId);
        }

        contentTextView.setText(title);
        headerLayout.setTitle(title);
    }

    /**
     * Besides dropping rows, resetting the no-more-data flag lets paging work again after an
     * earlier result reached the last page.
     */
    private void clearContentList() {
        contentAdapter.removeAll();
        refreshLayout.setNoMoreData(false);
    }

    /**
     * Sets up the vertical parent type column; its click listener saves the tapped type's children
     * and highlights it.
     */
    private void initParentTypeList() {
        parentTypeAdapter = new CourseParentTypeAdapter(getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(ContentListActivity.this);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.setAdapter(parentTypeAdapter);

        parentTypeAdapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                TypeBean firstType = parentTypeAdapter.getItem(position);
                // The children are saved in the view model so a later tap on the type button can
                // refill the labels from them.
                bundleViewModel.setChildTypes(firstType.getChildren());
                parentTypeAdapter.setSelectedPosition(position);

                // Position 0 acts as a whole-category entry: it clears the labels, flips the panel
                // and loads content or the exam for that parent at once. Any other position only
                // shows its children as labels and leaves the panel as it is, waiting for a child
                // pick.
                if (position == 0) {
                    clearContentList();
                    typeTextView.setText(firstType.getTitle());
                    childLabelAdapter.removeAll();
                    toggleSelector();
                    if (bundleViewModel.getContentType() == TYPE_EXAM) {
                        showExamFragmentWithDefault(firstType.getId());
                    } else {
                        bundleViewModel.loadContent(true, firstType.getId());
                    }
                } else {
                    childLabelAdapter.setNewData(firstType.getChildren());
                }
            }
        });
    }

    /**
     * A null or empty id falls back to "0" before it reaches the exam fragment.
     */
    private void showExamFragmentWithDefault(String params) {
        if (TextUtils.isEmpty(params)) {
            params = "0";
        }
        showExamFragment(params);
    }

    /**
     * 模拟考试界面
     */
    private void showExamFragment(String params) {
        // The first call creates the fragment, puts the id in its arguments under "params" and
        // adds it to the exam container. Later calls find the attached instance by tag and pass
        // the id to loadSubject instead of touching its arguments. commit is asynchronous, so the
        // fragment is attached only after the transaction runs.
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentByTag(examFragmentTag);
        if (fragment == null) {
            fragment = new ExamHomeFragment();
        }
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("params", params);
            fragment.setArguments(bundle);
            transaction.add(R.id.container_web_view, fragment, examFragmentTag);
            transaction.commit();
        } else {
            ((ExamHomeFragment) fragment).loadSubject(params);
        }
    }

    /**
     * 选中指定父类
     */
    private void selectParentTab(int index) {
        parentTypeAdapter.setSelectedPosition(index);
        tabRecyclerView.scrollToPosition(index);
    }

    /**
     * Each selector button fills the labels and opens the panel, and tapping the same button
     * twice closes it.
     */
    private void toggleSelector() {
        int visibility = selectorContainer.getVisibility();
        selectorContainer.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * All three starters accept a null or empty typeId; switchContentType then loads the full type
     * list for the chosen kind.
     */
    public static void startBundleList(Context context, String typeId, String typeTitle) {
        Intent intent = new Intent(context, ContentListActivity.class);
        intent.putExtra(EXTRA_ID, typeId);
        intent.putExtra(EXTRA_TITLE, typeTitle);
        intent.putExtra(EXTRA_CONTENT_TYPE, TYPE_BUNDLE);
        context.startActivity(intent);
    }

    public static void startCourseList(Context context, String typeId, String typeTitle) {
        Intent intent = new Intent(context, ContentListActivity.class);
        intent.putExtra(EXTRA_ID, typeId);
        intent.putExtra(EXTRA_TITLE, typeTitle);
        intent.putExtra(EXTRA_CONTENT_TYPE, TYPE_COURSE);
        context.startActivity(intent);
    }

    /**
     * 直接进入模拟考试页面
     */
    public static void startExamList(Context context, String typeId, String typeTitle) {
        Intent intent = new Intent(context, ContentListActivity.class);
        intent.putExtra(EXTRA_ID, typeId);
        intent.putExtra(EXTRA_TITLE, typeTitle);
        intent.putExtra(EXTRA_CONTENT_TYPE, TYPE_EXAM);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for the next page. The page observer appends it because it is not a first page.
        bundleViewModel.loadMore();
    }

    @Override
    public void onClick(View v) {
        // Records the panel served before this click, so the check below can tell a repeat tap on
        // the same button from a switch to another button.
        int shownType = contentType;
        if (v == sortSelectorView) {
            contentType = TYPE_COURSE;
            childLabelAdapter.setLabelType(TYPE_COURSE);
            // The sort and content kind lists hide the parent type column and show only the shown
            // label list's set.
            tabRecyclerView.setVisibility(View.GONE);
            // The sort labels come from the view model, while the type labels use the children
            // saved by the last parent selection.
            childLabelAdapter.setNewData(bundleViewModel.getSortTypes());
        } else if (v == typeSelectorView) {
            contentType = TYPE_BUNDLE;
            childLabelAdapter.setLabelType(TYPE_BUNDLE);
            childLabelAdapter.setNewData(bundleViewModel.getChildTypes());
            tabRecyclerView.setVisibility(View.VISIBLE);
        } else if (v == contentSelectorView) {
            contentType = TYPE_EXAM;
            childLabelAdapter.setLabelType(TYPE_EXAM);
            tabRecyclerView.setVisibility(View.GONE);
            childLabelAdapter.setNewData(bundleViewModel.getContentTypes());
        } else if (v.getId() == R.id.img_back) {
            // The back arrow returns early so it never reaches the panel toggle below.
            finish();
            hideSelector();
            return;
        }
        // Other clicks, including a tap on the selector backdrop, reach here and flip the panel;
        // another selector button keeps the open panel, now showing its labels.
        if (selectorContainer.getVisibility() != View.VISIBLE || contentType == shownType) {
            toggleSelector();
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String typeId = intent.getStringExtra(EXTRA_ID);
        String typeTitle = intent.getStringExtra(EXTRA_TITLE);
        // A missing content kind extra defaults to 0, which is the course list.
        int typeIntValue = intent.getIntExtra(EXTRA_CONTENT_TYPE, 0);
        switchContentType(typeIntValue, typeId);

        // A non-empty title extra overrides the type button text set during switchContentType.
        if (!TextUtils.isEmpty(typeTitle)) {
            typeTextView.setText(typeTitle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_content_list;
    }

    @Override
    public void observeData() {
        // Created here, so any caller that uses bundleViewModel, initData included, needs this
        // method to have run first.
        bundleViewModel = new BaseViewModelProvider(this).get(CourseBundleViewModel.class);
        bundleViewModel.getParentTypes().observe(this, new SimpleObserver<List<TypeBean>>(this) {
            @Override
            public void onSuccess(List<TypeBean> courseParentTypes) {
                super.onSuccess(courseParentTypes);
                // A new parent list replaces the column, clears old rows and then asks the view
                // model to choose a default selection.
                parentTypeAdapter.setNewData(courseParentTypes);
                clearContentList();
                bundleViewModel.selectDefaultType();
            }
        });

        bundleViewModel.getContentPage().observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // On failure the adapter shows its error state, and the no-more-data flag is reset
                // so loading more is not left blocked.
                contentAdapter.showError();
                refreshLayout.setNoMoreData(false);
            }

            @Override
            public void onSuccess(PageBean<ItemDelegate> pager) {
                super.onSuccess(pager);
                // 设置是否有更多的标志
                refreshLayout.setNoMoreData(pager.isLastPage());

                List<ItemDelegate> list = pager.getRows();
                // Only a first page replaces the rows or shows the empty view; a later page is
                // appended, so an empty later page adds nothing.
                if (pager.isFirstPage()) {
                    if (list.isEmpty()) {
                        contentAdapter.showEmpty();
                    } else {
                        contentAdapter.setNewData(list);
                    }
                } else {
                    contentAdapter.addData(list);
                }
            }
        });

        bundleViewModel.getSelectedType().observe(this, new Observer<CourseBundleViewModel.SelectedType>() {
            @Override
            public void onChanged(CourseBundleViewModel.SelectedType data) {
                // Applies a selection coming from the view model the same way a parent tap does:
                // it updates the type button text, saved children and highlight, then loads
                // content or the exam for that type. Unlike a tap on position 0, it neither clears
                // the list nor flips the panel.
                TypeBean type = data.getType();
                typeTextView.setText(type.getTitle());
                bundleViewModel.setChildTypes(type.getChildren());
                parentTypeAdapter.setSelectedPosition(data.getPosition());

                if (bundleViewModel.getContentType() == TYPE_EXAM) {
                    showExamFragment(type.getId());
                } else {
                    bundleViewModel.loadContent(true, type.getId());
                }
            }
        });

        bundleViewModel.getTypeGroup().observe(this, new SimpleObserver<TypeGroup>() {
            @Override
            public void onSuccess(TypeGroup typeGroup) {
                super.onSuccess(typeGroup);
                parentTypeAdapter.setNewData(typeGroup.types);
                // An index of -1 means nothing is preselected, so only the column is filled. Any
                // other value is used directly as a position in types.
                if (typeGroup.index == -1) { return; }
                TypeBean type = typeGroup.types.get(typeGroup.index);
                typeTextView.setText(type.getTitle());
                bundleViewModel.setChildTypes(type.getChildren());
                parentTypeAdapter.setSelectedPosition(typeGroup.index);
                // Routing through onClick with the type button switches the panel to type labels
                // and opens it if closed. If it was already open on type labels, it closes
                // instead.
                onClick(typeSelectorView);
                // Scrolling runs after the column's data and highlight are set, so the preselected
                // parent comes into view.
                tabRecyclerView.scrollToPosition(typeGroup.index);
            }
        });
    }

    @Override
    public void initView() {
        headerLayout = findViewById(R.id.container_header);
        tabRecyclerView = findViewById(R.id.tab_layout);
        childLabelRecyclerView = findViewById(R.id.rv_child_label);
        listRadioButton = findViewById(R.id.radio_btn_list);
        bundleRadioButton = findViewById(R.id.radio_btn_bundle);
        tabRadioGroup = findViewById(R.id.radio_tab);
        contentRecyclerView = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.container_refresh);

        sortSelectorView = findViewById(R.id.btn_select_sort);
        typeSelectorView = findViewById(R.id.btn_select_type);
        contentSelectorView = findViewById(R.id.btn_select_content);
        sortTextView = findViewById(R.id.tv_select_sort);
        typeTextView = findViewById(R.id.tv_select_type);
        contentTextView = findViewById(R.id.tv_select_content);
        selectorContainer = findViewById(R.id.container_selector);
        webViewContainer = findViewById(R.id.container_web_view);

        // The backdrop, the three selector buttons and the header back arrow all share onClick,
        // which tells them apart by reference or id.
        selectorContainer.setOnClickListener(this);
        typeSelectorView.setOnClickListener(this);
        sortSelectorView.setOnClickListener(this);
        contentSelectorView.setOnClickListener(this);
        headerLayout.setOnBackClickListener(this);

        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentRecyclerView.addItemDecoration(new ListMarginDecoration(this));
        initParentTypeList();
        refreshLayout.setOnMyLoadMoreListener(this);

        contentAdapter = new HLAdapter();
        contentAdapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int index) {
                ItemDelegate delegate = contentAdapter.getItem(index);
                // Rows are told apart by their layout id, and only course and bundle rows open a
                // detail screen; a tap on any other row does nothing.
                if (delegate.getViewType() == R.layout.college_item_course_template_2) {
                    CourseBean course = ((CourseTemplate2Item) delegate).getCourse();
                    CoursePackageActivity.start(ContentListActivity.this, course.getId(), course.isPackage());
                } else if (delegate.getViewType() == R.layout.college_item_bundle_template_2) {
                    BundleBean bundle = ((BundleTemplate2Item) delegate).getBundle();
                    BundlePackageActivity.start(ContentListActivity.this, bundle.getId(), bundle.isPackage());
                }
            }
        });
        contentRecyclerView.setAdapter(contentAdapter);

        childLabelRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        childLabelAdapter = new CourseChildLabelAdapter();
        childLabelRecyclerView.setAdapter(childLabelAdapter);
        // The label list keeps one adapter and one listener for all three panels; onClick swaps
        // its label type and data instead of replacing it.
        childLabelAdapter.setOnItemClickListener(childLabelClickListener);
    }
}
