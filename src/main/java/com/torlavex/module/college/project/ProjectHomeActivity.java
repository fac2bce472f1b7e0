/*
 * Hosts the home page of one learning project, opened through launch with a TypeBean stored under
 * the "bean" extra. initView wires ProjectHomeView to the activity lifecycle and to its back and
 * share events. observeData creates ProjectHomeViewModel and forwards its detail and try-course
 * results into the view. loadData reads the extra, asks the view model to load everything for the
 * bean's id, and sets up the view's header and tabs. loadData uses both homeView and viewModel, so
 * initView and observeData must both have run before it.
 */
package com.torlavex.module.college.project;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.project.ProjectHomeBean;
import com.torlavex.module.college.project.view.ProjectHomeView;
import com.torlavex.module.college.project.viewmodel.ProjectHomeViewModel;

import common.kit.item.ItemDelegate;

import java.util.List;

public class ProjectHomeActivity extends BaseActivity {

    private ProjectHomeView homeView;
    private ProjectHomeViewModel viewModel;

    /**
     * The "bean" key here must match the one loadData reads. TypeBean has to be Parcelable for
     * getParcelableExtra to return it.
     */
    public static void launch(Context context, TypeBean bean) {
        Intent intent = new Intent(context, ProjectHomeActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        homeView = findViewById(R.id.view_pager);
        // Registering homeView as a lifecycle observer lets it react to this activity's lifecycle
        // events without the activity forwarding each one.
        getLifecycle().addObserver(homeView);
        homeView.setOnSendEventInterface(new ProjectHomeView.SendEventListener() {
            @Override
            public void onSendEvent(int type) {
                // 0 closes the page, 1 is handed to the view model
                if (type == ProjectHomeView.SendEventListener.EVENT_BACK) {
                    finish();
                } else if (type == ProjectHomeView.SendEventListener.EVENT_SHARE) {
                    viewModel.showShareDialog(ProjectHomeActivity.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_project_home;
    }

    @Override
    public void loadData() {
        // getParcelableExtra returns null when the extra is absent, so this page must be started
        // through launch or the getId calls below fail.
        TypeBean bean = getIntent().getParcelableExtra("bean");
        viewModel.loadAll(bean.getId());
        homeView.bindType(bean);
        homeView.initTabs(getSupportFragmentManager(), bean.getId());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes true only in portrait; landscape and any other orientation value pass false.
        homeView.setFullScreen(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void observeData() {
        // viewModel is assigned here rather than in initView, yet both the share branch of the
        // event listener and loadData read it.
        viewModel = new BaseViewModelProvider(this).get(ProjectHomeViewModel.class);
        viewModel.getDetail().observe(this, new SimpleObserver<ProjectHomeBean>(this) {
            @Override
            public void onSuccess(ProjectHomeBean projectHomeBean) {
                super.onSuccess(projectHomeBean);
                homeView.bindProject(projectHomeBean,
                        getSupportFragmentManager());
            }
        });
        // The try-course items arrive as ready ItemDelegate rows and go straight to the view's
        // chapter list.
        viewModel.getTryCourses().observe(this, new SimpleObserver<List<ItemDelegate>>() {
            @Override
            public void onSuccess(List<ItemDelegate> items) {
                super.onSuccess(items);
                homeView.bindChapters(items);
            }
        });
    }

}
