/*
 * Holds the state of one course section page. setup records the type, course, section and flags,
 * and the type then picks the detail endpoint that loadDetails and loadSection use. Detail results
 * go to detailsLiveData, live-section details go to their own LiveData, and dialogs reach
 * observers through two Dialog LiveData. share reads the last delivered details and loads the
 * cover as a 200 by 200 bitmap. When the bitmap arrives, it opens a share dialog whose link is
 * built from the tenant site, the section and teaser ids and the user's invitation code.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import app.common.share.ShareDialog;
import shared.common.sdk.kit.util.ToastUtil;

import io.reactivex.functions.Consumer;

public class ChapterDetailsViewModel extends CollegeViewModel {

    /**
     * Shared by loadDetails and loadSection, and share reads its latest value.
     */
    private MutableLiveData<UIState<ChapterDetailsBean>> detailsLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<ChapterDetailsBean>> liveDetailsLiveData = new MutableLiveData<>();
    private MutableLiveData<Dialog> shareDialogLiveData = new MutableLiveData<>();
    private MutableLiveData<Dialog> dialogLiveData = new MutableLiveData<>();
    private String sectionId;
    private String courseId;
    private boolean canPlay;
    private boolean preview;
    /**
     * Updated only by successful loadDetails results.
     */
    private int learningStatus;
    private int type;

    public ChapterDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    // Detail endpoint depends on the section type
    private String getDetailPath() {
        // Any type other than 1, 2, 4 or 5, including the default 0 before setup runs, yields an
        // empty path.
        String path = "";
        if (type == 1) {
            path = "saas-system/endpoint/course-section/detail-video";
        } else if (type == 2) {
            path = "saas-system/endpoint/course-section/detail-audio";
        } else if (type == 5) {
            path = "saas-system/endpoint/course-section/detail-record";
        } else if (type == 4) {
            path = "saas-system/endpoint/course-section/detail-live";
        }
        return path;
    }

    public void postDialog(Dialog dialog) {
        dialogLiveData.setValue(dialog);
    }

    public void loadDetails() {
        // setup must run first so that type, courseId and sectionId are set.
        addDisposable(repository.fetchSectionDetail(getDetailPath(), courseId, sectionId)
                .subscribe(new Consumer<UIState<ChapterDetailsBean>>() {
                    @Override
                    public void accept(UIState<ChapterDetailsBean> uiState) throws Exception {
                        if (uiState.isSuccess()) {
                            ChapterDetailsBean data = uiState.getData();
                            // Only a successful result updates learningStatus, but every result
                            // still reaches observers.
                            learningStatus = data.getLearningStatus();
                        }
                        detailsLiveData.setValue(uiState);
                    }
                }));
    }

    public void loadSection(String sectionId) {
        // The new section is stored first, so getSectionId and later loadDetails calls use it.
        // Unlike loadDetails, this leaves learningStatus unchanged.
        this.sectionId = sectionId;
        addDisposable(repository.fetchSectionDetail(getDetailPath(), courseId, sectionId)
                .subscribe(new Consumer<UIState<ChapterDetailsBean>>() {
                    @Override
                    public void accept(UIState<ChapterDetailsBean> uiState) throws Exception {
                        detailsLiveData.setValue(uiState);
                    }
                }));
    }

    public String getCourseId() {
        return courseId;
    }

    public int getLearningStatus() {
        return learningStatus;
    }

    public void loadLiveDetails(String id, String sectionId) {
        // Always uses the live endpoint whatever the type is, and takes its course id as an
        // argument instead of the one from setup.
        addDisposable(repository.fetchSectionDetail("saas-system/endpoint/course-section/detail-live", id, sectionId)
                .subscribe(new Consumer<UIState<ChapterDetailsBean>>() {
                    @Override
                    public void accept(UIState<ChapterDetailsBean> uiState) throws Exception {
                        liveDetailsLiveData.setValue(uiState);
                    }
                }));
    }

    public String getSectionId() {
        return sectionId;
    }

    public int getType() {
        return type;
    }

    public void setup(int type, String courseId, String sectionId, boolean canPlay, boolean preview) {
        this.type = type;
        this.courseId = courseId;
        this.sectionId = sectionId;
        this.canPlay = canPlay;
        this.preview = preview;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public boolean isPreview() {
        return preview;
    }

    public LiveData<Dialog> getDialogLiveData() {
        return dialogLiveData;
    }

    public LiveData<UIState<ChapterDetailsBean>> getDetails() {
        return detailsLiveData;
    }

    public LiveData<UIState<ChapterDetailsBean>> getLiveDetails() {
        return liveDetailsLiveData;
    }

    public LiveData<Dialog> getShareDialogLiveData() {
        return shareDialogLiveData;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void share(final Activity activity) {
        UIState<ChapterDetailsBean> detailsBeanUIState = detailsLiveData.getValue();
        // Sharing needs a successful detail result. Without one, a toast is shown and the method
        // returns.
        if (detailsBeanUIState == null || !detailsBeanUIState.isSuccess()) {
            ToastUtil.show("正在获取数据");
            return;
        }
        final ChapterDetailsBean details = detailsBeanUIState.getData();
        // SimpleTarget(200, 200) asks Glide for a 200 by 200 bitmap. The dialog is built only in
        // onResourceReady, so a failed image load opens no dialog.
        HttpImageView.loadBitmap(activity, details.getCoverUrl(), new SimpleTarget<Bitmap>(200, 200) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                TenantInfoBean cacheData = TenantInfoBean.getCacheData();
                UserBean userCache = UserCache.getInstance(BaseApp.getInstance()).getUserCache();
                String webSite = cacheData.getWebSite();
                // The title is the type name in brackets, followed by the course title.
                String format = "【%s】%s";
                // The link combines the tenant's web site, the section and teaser ids, and the
                // cached user's invitation code.
                String shareUrl = String.format("%s/h5/pages/details/live_main?sectionId=%s&teaserId=%s&invitation_code=%s",
                        webSite, details.getSectionId(), details.getTeaserId(), userCache.getInvitationCode());
                new ShareDialog()
                        .setUrl(shareUrl)
                        .setTitle(String.format(format, details.getTypeName(), details.getCourseTitle()))
                        .setDescription(details.getChapterTitle() + " " + details.getTitle())
                        .setThumb(resource)
                        .create(activity, 0)
                        .show();
            }
        });
    }

    public void postShareDialog(Dialog dialog) {
        shareDialogLiveData.setValue(dialog);
    }
}
