/*
 * Shows a teacher's introduction as HTML in a WebView above a list of that teacher's courses and
 * bundles. The factory stores the teacher id and the HTML; initData builds the WebView from the
 * HTML and loads two kinds of content through a fragment-scoped TeacherDetailsViewModel. Both
 * loads report through one paged content state, so a first page replaces the list and a later page
 * appends to it. The WebView belongs to the view's lifetime and is destroyed in onDestroyView.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.decoration.ListMarginDecoration;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.viewmodel.TeacherDetailsViewModel;

import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.TextStyles;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;

import java.util.List;

public class TeacherIntroduceFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private HLAdapter adapter;

    private TeacherDetailsViewModel viewModel;
    private FrameLayout webContainer;
    private WebView webView;

    /**
     * The content string is HTML shown in the WebView, and the id selects the teacher whose list
     * is loaded.
     */
    public static Fragment newInstance(String teacherId, String content) {
        Fragment fragment = new TeacherIntroduceFragment();
        Bundle args = new Bundle();
        args.putString("id", teacherId);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_teacher_content_info;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(TeacherDetailsViewModel.class);
        viewModel.getContentState()
                .observe(this, new SimpleObserver<PageBean<ItemDelegate>>());

        viewModel.getContentState().observe(this, new SimpleObserver<PageBean<ItemDelegate>>() {
            @Override
            public void onSuccess(PageBean<ItemDelegate> data) {
                // This observer has no empty or error branch, so an empty first page simply clears
                // the list.
                super.onSuccess(data);
                List<ItemDelegate> list = data.getRows();
                if (data.isFirstPage())
                    adapter.setNewData(list);
                else adapter.addData(list);
            }
        });
    }

    @Override
    public void initView(View view) {
        webContainer = view.findViewById(R.id.container_web_view);
        recyclerView = view.findViewById(R.id.rv_content);
        adapter = new HLAdapter();
        recyclerView.setAdapter(adapter);

        // A vertical linear layout is set here in code, together with the list margin decoration.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                ItemDelegate item = adapter.getItem(position);
                // Only course and bundle rows open a screen, each with its own id and package
                // flag; other rows ignore taps.
                if (item.getViewType() == R.layout.college_item_course_template_2) {
                    CourseBean course = ((CourseTemplate2Item) item).getCourse();
                    CoursePackageActivity.start(view.getContext(), course.getId(), course.isPackage());
                } else if (item.getViewType() == R.layout.college_item_bundle_template_2) {
                    BundleBean bundle = ((BundleTemplate2Item) item).getBundle();
                    BundlePackageActivity.start(view.getContext(), bundle.getId(), bundle.isPackage());
                }
            }
        });
    }

    @Override
    public void initData() {
        // The web view is created with the HTML kept in the arguments.
        webView = TextStyles.createWebView(getContext(), getArguments().getString("content"));
        // The container is taken from the current view, so this must run after initView.
        webContainer.addView(webView);

        String id = getArguments().getString("id");
        viewModel.setTeacherId(id);
        // Both requests share the teacher id set just above, and each result goes through the same
        // content observer.
        viewModel.loadContent(TeacherContentListFragment.TYPE_LIST);
        viewModel.loadContent(TeacherContentListFragment.TYPE_SECTION);
    }

    private void releaseWebView() {
        if (webView != null) {
            // The clients are detached before destroy so that the WebView no longer calls back
            // into them; setting the field to null makes a second call do nothing.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    /**
     * The web view is released with the view, so a recreated view builds a new one.
     */
    @Override
    public void onDestroyView() {
        // The WebView is released before the base class tears down the view.
        releaseWebView();
        super.onDestroyView();
    }
}
