/*
 * Lists the courses of a project through a view model obtained from the hosting activity.
 * onCreateView wraps the inflated layout in a Gloading holder that switches between loading,
 * failure, empty and content. initView builds the list and its click handling, and observeData
 * subscribes to the course data. loadData then requests the courses for the id passed to
 * newInstance. loadData relies on viewModel having been assigned in observeData, so that call
 * comes first. Tapping a row opens the course package screen.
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
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.project.viewmodel.ProjectHomeViewModel;

import college.list.item.CourseTemplate2Item;
import com.billy.android.loading.Gloading;
import common.kit.item.ItemDelegate;

import java.util.List;

public class ProjectCourseFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private HLAdapter adapter;
    private Gloading.Holder statusView;
    private ProjectHomeViewModel viewModel;

    public static Fragment newInstance(String id) {
        Fragment fragment = new ProjectCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_course;
    }

    @Override
    public void observeData() {
        // The provider receives the activity rather than this fragment, and the course observer is
        // tied to this fragment's lifecycle.
        viewModel = new BaseViewModelProvider(getActivity()).get(ProjectHomeViewModel.class);
        viewModel.getCourses()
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
                        // An empty list shows the empty state without clearing rows set earlier;
                        // only a non-empty list replaces the adapter data.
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
        adapter = new HLAdapter();
        recyclerView = view.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));
        // The listener is attached before data arrives, so it applies to every row the observer
        // delivers later.
        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // The cast requires every row in the course list to be a CourseTemplate2Item; any
                // other ItemDelegate type throws ClassCastException. The row is read from the
                // field adapter, not from the callback parameter.
                CourseTemplate2Item item = (CourseTemplate2Item) ProjectCourseFragment.this.adapter.getItem(position);
                CourseBean courseBean = item.getCourse();


                CoursePackageActivity.start(getActivity(), courseBean.getId(), courseBean.isPackage());
            }
        });
    }

    @Override
    public void loadData() {
        // If the fragment has no arguments, no course load is requested and the holder stays in
        // its current state.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String id = bundle.getString("id");
            viewModel.loadCourses(id);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated unattached, and the Gloading wrapper becomes the fragment's root
        // view. The observer callbacks use statusView, which is assigned here.
        View baseView = inflater.inflate(getLayoutId(), container, false);
        statusView = Gloading.getDefault()
                .wrap(baseView);
        return statusView.getWrapper();
    }
}
