/*
 * Lists the question banks for an id passed in the arguments and opens an examination for a tapped
 * bank. onCreateView wraps the whole inflated layout in a Gloading holder and returns the wrapper,
 * so the loading, empty, failed and success states replace the entire page. initData asks
 * ProjectHomeViewModel to load the banks, and the observer from initViewModel drives the holder
 * and the adapter as results arrive. stateLayout is set in onCreateView and adapter in initView,
 * and both must exist before the first callback.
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
import com.torlavex.common.mySdk.kit.adapter.HLQuickAdapter;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.core.data.entity.QuestionBankBean;
import com.torlavex.module.college.project.adapter.ProjectQuestionBankAdapter;
import com.torlavex.module.college.project.viewmodel.ProjectHomeViewModel;

import com.billy.android.loading.Gloading;

import java.util.List;

public class ProjectQuestionBankFragment extends BaseFragment {

    private ProjectHomeViewModel         viewModel;
    private RecyclerView                 recyclerView;
    private ProjectQuestionBankAdapter   adapter;
    private Gloading.Holder              stateLayout;

    public static Fragment newInstance(String id) {
        Fragment      fragment = new ProjectQuestionBankFragment();
        Bundle        arg      = new Bundle();
        arg.putString("id", id);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_question_bank;
    }

    @Override
    public void initViewModel() {
        // The view model is obtained through the host activity rather than through this fragment.
        viewModel = new BaseViewModelProvider(getActivity()).get(ProjectHomeViewModel.class);
        viewModel.getQuestionBanks().observe(this, new SimpleObserver<List<QuestionBankBean>>() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                stateLayout.showLoadFailed();
            }

            // A pending load puts the holder into its loading state, which the news list does not
            // do.
            @Override
            public void onLoading() {
                super.onLoading();
                stateLayout.showLoading();
            }

            @Override
            public void onSuccess(List<QuestionBankBean> data) {
                super.onSuccess(data);
                // An empty result shows the empty state and does not touch the adapter. A result
                // of three banks hands those three to the adapter and shows the success state.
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
        adapter = new ProjectQuestionBankAdapter();
        recyclerView = view.findViewById(R.id.rv_content);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListMarginDecoration(getContext()));

        adapter.setOnItemClickListener(new HLQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLQuickAdapter adapter, View view, int position) {
                // Uses the fragment's adapter field, which the parameter of the same name shadows,
                // to fetch the tapped bank and pass its id to ExaminationActivity.
                QuestionBankBean bean = ProjectQuestionBankFragment.this.adapter.getItem(position);
                ExaminationActivity.start(getActivity(), bean.getId());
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
        viewModel.loadQuestionBanks(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the returned wrapper becomes the fragment's root
        // view rather than the inflated layout.
        View view = inflater.inflate(getLayoutId(), container, false);
        // wrap the content so loading, empty and error states can be shown over it
        stateLayout = Gloading.getDefault().wrap(view);
        return stateLayout.getWrapper();
    }
}
