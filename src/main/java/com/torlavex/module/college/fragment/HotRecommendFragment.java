/*
 * Shows a list of recommended courses or bundles for a keyword and opens the matching package
 * screen when an item is tapped. The factory methods store the keyword and a type flag in the
 * arguments, and initData reads them to pick which load the view model runs. The view model's
 * entries state drives the Gloading status holder through loading, failed and success. On success
 * it also replaces the adapter's data. The holder is only created in onCreateView, so the observer
 * callbacks need the view to exist before any state arrives.
 */
package com.torlavex.module.college.fragment;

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
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.viewmodel.HotRecommendViewModel;

import com.billy.android.loading.Gloading;
import common.kit.item.ItemDelegate;
import college.list.item.BundleTemplate2Item;
import college.list.item.CourseTemplate2Item;

import java.util.List;

public class HotRecommendFragment extends BaseFragment {

    /**
     * Argument key for the search keyword; the type flag sits beside it under the literal key
     * "type".
     */
    private static final String EXTRA_KEYWORD = "extra_keyword";

    private HotRecommendViewModel viewModel;
    private RecyclerView recyclerView;
    private Gloading.Holder statusLayout;
    private HLAdapter adapter;
    private int position;

    /**
     * Static accessors that let the anonymous observer in initViewModel reach the holder and the
     * adapter of this fragment.
     */
    public static Gloading.Holder getStatusLayout(HotRecommendFragment fragment) {
        return fragment.statusLayout;
    }

    public static HLAdapter getAdapter(HotRecommendFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Type 1 makes initData call loadPackageRecommends with the keyword.
     */
    public static Fragment newPackageInstance(String keyword) {
        Fragment fragment = new HotRecommendFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        args.putInt("type", 1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Type 0 makes initData call loadCourseRecommends instead.
     */
    public static Fragment newCourseInstance(String keyword) {
        Fragment fragment = new HotRecommendFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_KEYWORD, keyword);
        args.putInt("type", 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_hot_recommend;
    }

    @Override
    public void initViewModel() {
        // The view model is obtained through the host activity, not through this fragment.
        viewModel = new BaseViewModelProvider(getActivity()).get(HotRecommendViewModel.class);
        // Each state goes to one callback: a failure shows the holder's failed page, loading shows
        // its loading page, and success shows the content and swaps in the new list.
        viewModel.getEntriesState().observe(this, new SimpleObserver<List<ItemDelegate>>() {

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                getStatusLayout(HotRecommendFragment.this).showLoadFailed();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                getStatusLayout(HotRecommendFragment.this).showLoading();
            }

            @Override
            public void onSuccess(List<ItemDelegate> value) {
                super.onSuccess(value);
                getStatusLayout(HotRecommendFragment.this).showLoadSuccess();
                getAdapter(HotRecommendFragment.this).setNewData(value);
            }
        });
    }

    @Override
    public void initView(View rootView) {
        adapter = new HLAdapter();
        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Items are told apart by view type, which is compared with layout resource ids. A
                // course or bundle opens its package screen with its id and package flag, and any
                // other view type does nothing.
                ItemDelegate item = adapter.getItem(position);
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
        // Arguments are expected to come from one of the factory methods; a fragment built any
        // other way would have null arguments here.
        Bundle args = getArguments();
        String keyword = args.getString(EXTRA_KEYWORD);
        // A missing type reads as -1, which matches neither branch, so no load is started and the
        // holder stays in its initial state.
        int type = args.getInt("type", -1);
        if (type == 0) {
            viewModel.loadCourseRecommends(keyword);
        } else if (type == 1) {
            viewModel.loadPackageRecommends(keyword);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as a fragment must return an unattached view; the
        // holder's wrapper, not this raw layout, becomes the fragment's view.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // wrap the content in a holder that switches between loading, error and content states
        statusLayout = Gloading.getDefault().wrap(rootView);
        return statusLayout.getWrapper();
    }

    public int getPosition() {
        return position;
    }
}
