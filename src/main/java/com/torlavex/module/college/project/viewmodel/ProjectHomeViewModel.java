/*
 * Holds one LiveData of UIState per section of a project home page: detail, try courses, series,
 * courses, question banks and teachers. Each load method subscribes to a CatalogRepository stream
 * for a project id and posts every emitted state to its own MutableLiveData. Each subscription is
 * registered through addDisposable, and the getters expose the same objects as read-only LiveData.
 * showShareDialog depends on the detail load: it reads the last detail state and, only if that
 * state succeeded, loads the tenant logo. It then puts the logo on a white background, builds a
 * share link from cached tenant and user data, and opens a ShareDialog.
 */
package com.torlavex.module.college.project.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.base.BaseViewModel;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.core.data.entity.QuestionBankBean;
import com.torlavex.module.college.core.data.entity.project.ProjectHomeBean;

import app.repository.CatalogRepository;
import common.kit.item.ItemDelegate;
import app.common.share.ShareDialog;
import shared.common.sdk.kit.util.ToastUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class ProjectHomeViewModel extends BaseViewModel {
    /**
     * Read back by showShareDialog, so the share action works only after loadDetail has produced a
     * successful state.
     */
    private MutableLiveData<UIState<ProjectHomeBean>> detailState = new MutableLiveData<>();
    private MutableLiveData<UIState<List<ItemDelegate>>> tryCourseLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<ItemDelegate>>> courseLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<ItemDelegate>>> seriesLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<QuestionBankBean>>> questionBankLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<List<TeacherBean>>> teacherLiveData = new MutableLiveData<>();
    /**
     * All six sections come from this one repository and differ only in the observe method called.
     */
    private CatalogRepository projectRepository = new CatalogRepository();

    public ProjectHomeViewModel(@NonNull Application application) {
        super(application);
    }

    private void loadDetail(String projectId) {
        // postValue lets the repository emit on any thread. If several values are posted before
        // the main thread runs, observers see only the last one.
        addDisposable(projectRepository.observeTypeDetail(projectId).subscribe(new Consumer<UIState<ProjectHomeBean>>() {
            @Override
            public void accept(UIState<ProjectHomeBean> uiState) throws Exception {
                detailState.postValue(uiState);
            }
        }));
    }

    private void loadTryCourses(String projectId) {
        addDisposable(projectRepository.observeTryCourses(projectId).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) throws Exception {
                tryCourseLiveData.postValue(uiState);
            }
        }));

    }

    /**
     * Only the detail and the try courses are loaded here; series, courses, question banks and
     * teachers each need their own load call.
     */
    public void loadAll(String projectId) {
        // Detail and try courses are requested in parallel; neither waits for the other, so their
        // results can arrive in either order.
        loadDetail(projectId);
        loadTryCourses(projectId);
    }

    public LiveData<UIState<ProjectHomeBean>> getDetail() {
        return detailState;
    }

    public LiveData<UIState<List<ItemDelegate>>> getTryCourses() {
        return tryCourseLiveData;
    }

    public LiveData<UIState<List<ItemDelegate>>> getSeries() {
        return seriesLiveData;
    }

    public LiveData<UIState<List<ItemDelegate>>> getCourses() {
        return courseLiveData;
    }

    public LiveData<UIState<List<QuestionBankBean>>> getQuestionBanks() {
        return questionBankLiveData;
    }

    public LiveData<UIState<List<TeacherBean>>> getTeachers() {
        return teacherLiveData;
    }

    /**
     * Each call adds a new subscription, so calling it twice for the same id posts results from
     * both into seriesLiveData.
     */
    public void loadSeries(String projectId) {
        addDisposable(projectRepository.observeBundlesByType(projectId).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) throws Exception {
                seriesLiveData.postValue(uiState);
            }
        }));
    }

    public void loadCourses(String projectId) {
        addDisposable(projectRepository.observeCoursesByType(projectId).subscribe(new Consumer<UIState<List<ItemDelegate>>>() {
            @Override
            public void accept(UIState<List<ItemDelegate>> uiState) throws Exception {
                courseLiveData.postValue(uiState);
            }
        }));
    }

    public void loadQuestionBanks(String projectId) {
        addDisposable(projectRepository.observeSubjectsByType(projectId).subscribe(new Consumer<UIState<List<QuestionBankBean>>>() {
            @Override
            public void accept(UIState<List<QuestionBankBean>> uiState) throws Exception {
                questionBankLiveData.postValue(uiState);
            }
        }));
    }

    public void loadTeachers(String projectId) {
        addDisposable(projectRepository.observeTeachersByCourseType(projectId).subscribe(new Consumer<UIState<List<TeacherBean>>>() {
            @Override
            public void accept(UIState<List<TeacherBean>> uiState) throws Exception {
                teacherLiveData.postValue(uiState);
            }
        }));
    }

    public void showShareDialog(Activity activity) {
        // getValue returns the last value already applied on the main thread; a value still
        // pending from postValue is not visible yet.
        UIState uiState = detailState.getValue();
        // Both a null state (nothing loaded yet) and an unsuccessful state take the toast branch,
        // and no share dialog is shown.
        if(uiState!=null&&uiState.isSuccess()) {
            // SimpleTarget(200, 200) asks the loader to deliver the logo at a 200 by 200 size.
            HttpImageView.loadBitmap(activity, TenantConfigBean.getCacheData().getSystem_tenant_logo(), new SimpleTarget<Bitmap>(200, 200) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // The white paint is used twice, for the background fill and when drawing the
                    // logo on top of it.
                    Paint paint = new Paint();
                    paint.setColor(ContextCompat.getColor(activity, com.torlavex.module.college.R.color.white));
                    // The new bitmap copies the logo's size and config, so the fill and the draw
                    // at (0, 0) cover it exactly.
                    Bitmap finalIcon = Bitmap.createBitmap(resource.getWidth(), resource.getHeight(),
                            resource.getConfig());
                    Canvas canvas = new Canvas(finalIcon);
                    // Filling with white first makes any transparent part of the logo appear white
                    // in the thumbnail.
                    canvas.drawRect(0, 0, resource.getWidth(), resource.getHeight(), paint);
                    canvas.drawBitmap(resource, 0, 0, paint);

                    TenantInfoBean tenantInfoBean = TenantInfoBean.getCacheData();
                    UserBean loginCacheData = UserCache.getInstance(BaseApp.getInstance()).getUserCache();
                    // The cast is needed because uiState is a raw UIState. This is the state
                    // captured when the dialog was requested, not one loaded later.
                    ProjectHomeBean projectDetailBean = (ProjectHomeBean) uiState.getData();
                    // Each %s takes the next argument in order. For example, website W, project id
                    // 5 and invitation code abc give
                    // W/h5/pages/list/project?typeId=5&invitation_code=abc.
                    String url = String.format("%s/h5/pages/list/project?typeId=%s&invitation_code=%s", tenantInfoBean.getWebSite(), projectDetailBean.getId(), loginCacheData.getInvitationCode());
                    new ShareDialog().setUrl(url).setThumb(finalIcon).setTitle(projectDetailBean.getName()).setDescription(projectDetailBean.getSummary())
                            .create(activity, 0).show();
                }
            });
        }else{
            // Shown whenever the detail has not loaded successfully, which covers both loading and
            // failed states.
            ToastUtil.show("正在获取数据");
        }
    }
}
