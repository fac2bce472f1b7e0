/*
 * Loads a teacher's details through the shared repository and keeps the id and follow flag they
 * report, so following and content loading act on the same teacher. A follow call sends the
 * opposite of the stored flag and takes the server's answer as the new flag. Content of kinds 0, 1
 * and 2 comes from three sources but passes through one subscriber, which tracks the next page of
 * the kind chosen last and whether any page has been shown. Sharing reads the last details state
 * and waits for the portrait bitmap before opening the share dialog.
 */
package com.torlavex.module.college.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlavex.common.mySdk.base.BaseApp;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.bean.PageBean;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.common.mySdk.widget.HttpImageView;

import app.common.share.ShareDialog;
import app.live.repository.BundleRepository;
import app.live.repository.LiveRepository;
import common.kit.item.ItemDelegate;
import shared.common.sdk.kit.util.ToastUtil;

import io.reactivex.Observable;

/**
 * A teacher: details with the follow state, follow and unfollow, sharing, and the teacher's
 * content by kind (0 courses, 1 lives, 2 bundles). The pages of all kinds loaded here make one
 * list: only the first page to arrive starts it, every later one adds to it.
 */
public class TeacherDetailsViewModel extends CollegeViewModel {

    private final BundleRepository bundleRepository = new BundleRepository();
    private final LiveRepository liveRepository = new LiveRepository();
    private MutableLiveData<UIState<TeacherBean>> detailsLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<Boolean>> followLiveData = new MutableLiveData<>();
    private MutableLiveData<UIState<PageBean<ItemDelegate>>> contentState = new MutableLiveData<>();
    private String teacherId;
    /**
     * Follow state as last reported by the details or by a successful follow call; toggleFollow
     * asks for its opposite.
     */
    private boolean followed;
    private int contentType;
    private int pageIndex;
    private boolean contentShown;

    public TeacherDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadDetails(String id) {
        // The id is stored before the request, so follow and content calls made while it runs
        // already use this teacher.
        teacherId = id;
        addDisposable(repository.fetchTeacherDetail(id).subscribe(uiState -> {
            if (uiState.isSuccess()) {
                followed = uiState.getData().isFollow();
            }
            detailsLiveData.setValue(uiState);
        }));
    }

    public LiveData<UIState<TeacherBean>> getDetailsLiveData() {
        return detailsLiveData;
    }

    /**
     * Follows or unfollows; the result is true when the teacher is followed now.
     */
    public void toggleFollow() {
        // With followed false this asks to follow; a success carrying true then makes followed
        // true, so the next call unfollows.
        addDisposable(repository.fetchFollowTeacher(teacherId, !followed).subscribe(uiState -> {
            if (uiState.isSuccess()) {
                followed = uiState.getData();
            }
            followLiveData.setValue(uiState);
        }));
    }

    public LiveData<UIState<Boolean>> getFollowLiveData() {
        return followLiveData;
    }

    /**
     * Shares once the details have loaded, with the portrait as the thumbnail; before that only a
     * toast is shown.
     */
    public void share(final Activity activity) {
        UIState<TeacherBean> uiState = detailsLiveData.getValue();
        if (uiState == null || !uiState.isSuccess()) {
            ToastUtil.show("正在获取数据");
            return;
        }
        final TeacherBean teacher = uiState.getData();
        // The 200 by 200 target sets the bitmap size for the thumbnail, and the dialog is built
        // only in onResourceReady, so it opens only once the portrait bitmap is ready.
        HttpImageView.loadBitmap(activity, teacher.getHeadPortrait(), new SimpleTarget<Bitmap>(200, 200) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                TenantInfoBean tenant = TenantInfoBean.getCacheData();
                UserBean user = UserCache.getInstance(BaseApp.getInstance()).getUserCache();
                // The link joins the tenant's web site, the teacher id and the signed-in user's
                // invitation code, so each share carries the sharer's own code.
                String url = String.format("%s/h5/pages/details/teacher?teacherId=%s&invitation_code=%s",
                        tenant.getWebSite(), teacher.getId(), user.getInvitationCode());
                new ShareDialog()
                        .setUrl(url)
                        .setTitle(teacher.getName())
                        .setDescription(teacher.getSummary())
                        .setThumb(resource)
                        .create(activity, 0)
                        .show();
            }
        });
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void loadContent(int type) {
        contentType = type;
        // A new kind always starts from page 1; loadMore then goes on from the page stored on
        // success.
        loadPage(type, 1);
    }

    /** The next page of the kind loaded last. */
    public void loadMore() {
        loadPage(contentType, pageIndex);
    }

    public LiveData<UIState<PageBean<ItemDelegate>>> getContentState() {
        return contentState;
    }

    private void loadPage(final int type, final int page) {
        Observable<UIState<PageBean<ItemDelegate>>> source;
        if (type == 0) {
            source = bundleRepository.fetchPageList(teacherId, page, 10);
        } else if (type == 1) {
            // The lives come as one list, shown as a single page.
            source = liveRepository.fetchTeacherLives(teacherId).map(state -> {
                PageBean<ItemDelegate> onePage = new PageBean<>();
                onePage.setRows(state.getData());
                return state.clone(onePage);
            });
        } else {
            source = repository.fetchTeacherBundles(teacherId, page);
        }
        addDisposable(source.subscribe(uiState -> {
            if (uiState.isSuccess()) {
                PageBean<ItemDelegate> pageBean = uiState.getData();
                if (type == contentType) {
                    // Only a result of the kind chosen last moves pageIndex, so a late page of a
                    // kind loaded earlier does not change where loadMore goes on; a success on
                    // page 2 sets it to 3.
                    pageIndex = page + 1;
                }
                // The flag is read before it is set; in the other order even the first page to
                // arrive would not be marked first.
                pageBean.setFirstPage(!contentShown);
                contentShown = true;
                // A page is last when its number reaches the reported total, as with page 2 of 2.
                pageBean.setLastPage(page >= pageBean.getTotalPage());
            }
            contentState.setValue(uiState);
        }));
    }
}
