/*
 * Lists the teachers for an id passed in the arguments and opens the details of a tapped teacher.
 * onCreateView wraps the whole inflated layout in a Gloading holder and returns the wrapper, so
 * every state covers the full page. initData asks ProjectHomeViewModel to load the teachers, and
 * the observer from initViewModel updates the holder and the adapter with each result. stateLayout
 * is set in onCreateView and adapter in initView, and both must exist before the first callback.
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
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.TeacherDetailsActivity;
import com.torlavex.module.college.project.adapter.ProjectTeacherAdapter;
import com.torlavex.module.college.project.viewmodel.ProjectHomeViewModel;

import com.billy.android.loading.Gloading;

import java.util.List;

public class ProjectTeacherFragment extends BaseFragment {

    private ProjectHomeViewModel viewModel;
    private RecyclerView         recyclerView;
    private ProjectTeacherAdapter adapter;
    private Gloading.Holder      stateLayout;

    /**
     * Stores the id under the "id" key that initData reads back to choose whose teachers to load.
     */
    public static Fragment newInstance(String id) {
        Fragment      fragment = new ProjectTeacherFragment();
        Bundle        arg      = new Bundle();
        arg.putString("id", id);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_course;
    }

    @Override
    public void initViewModel() {
        // The view model is obtained through the host activity rather than through this fragment.
        viewModel = new BaseViewModelProvider(getActivity()).get(ProjectHomeViewModel.class);
        viewModel.getTeachers().observe(this, new SimpleObserver<List<TeacherBean>>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                stateLayout.showLoadFailed();
            }

            // While a load is pending, the wrapped page shows the loading state in place of the
            // list.
            @Override
            public void onLoading() {
                super.onLoading();
                stateLayout.showLoading();
            }

            @Override
            public void onSuccess(List<TeacherBean> data) {
                super.onSuccess(data);
                // An empty list shows the empty state and does not touch the adapter. A result of
                // two teachers switches to the success state and hands both to the adapter.
                if (data.isEmpty()) {
                    stateLayout.showEmpty();
                } else {
                    stateLayout.showLoadSuccess();
                    adapter.setNewData(data);
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        adapter = new ProjectTeacherAdapter();
        recyclerView = view.findViewById(R.id.rv_content);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));

        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                // Uses the fragment's adapter field, which the listener parameter shadows, to find
                // the tapped teacher and pass its id to TeacherDetailsActivity.
                TeacherBean bean = ProjectTeacherFragment.this.adapter.getItem(position);
                TeacherDetailsActivity.start(getActivity(), bean.getId());
            }
        });
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        // If there are no arguments, no load is requested and the holder keeps whatever state it
        // had.
        if (arguments == null) return;
        String id = arguments.getString("id");
        viewModel.loadTeachers(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the wrapper returned below becomes the fragment's
        // root view.
        View view = inflater.inflate(getLayoutId(), container, false);
        // wrap the content so loading, empty and error states can be shown over it
        stateLayout = Gloading.getDefault().wrap(view);
        return stateLayout.getWrapper();
    }
}
