/*
 * Shows a single course's detail page from the same section views as the bundle page. It adds
 * header buttons for batch download, link sharing and a share poster that can be sent to WeChat.
 * initData loads the course through the course view model. The detail observer binds the sections,
 * decides which header buttons show and marks the course purchased. Tapping the poster icon loads
 * gift info, and the present observer then fills in and shows the poster dialog. The comment bar
 * is toggled by the share view model's flag and by content tab events, as on the bundle page.
 */
package com.torlavex.module.college.contentpack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.PresentPostInfoBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.wechat.WeChatTool;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.library.room.entity.DBCourseBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.BatchDownloadActivity;
import com.torlavex.module.college.contentpack.controller.PackageContentView;
import com.torlavex.module.college.contentpack.controller.PackageFooterView;
import com.torlavex.module.college.contentpack.controller.PackageStatisticsView;
import com.torlavex.module.college.contentpack.controller.PackageSummaryView;
import com.torlavex.module.college.contentpack.vm.CoursePackageViewModel;
import com.torlavex.module.college.contentpack.vm.ShareCommentViewModel;
import com.torlavex.module.college.contentpack.widget.PackageNestedScrollLayout;
import com.torlavex.module.college.core.data.entity.CourseDetailsBean;

import app.common.dialog.SharePostDialog;
import app.common.share.ShareDialog;
import college.dialog.SummaryDialog;
import shared.common.sdk.kit.util.ToastUtil;
import app.course.count.CountProvider;
import app.course.model.BundleInfo;
import app.course.model.CourseDetail;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CoursePackageActivity extends BaseActivity implements View.OnClickListener, CountProvider {

    private HeaderLayout header;
    private PackageSummaryView summaryView;
    private PackageStatisticsView statisticsView;
    private PackageContentView contentView;
    private PackageFooterView footerView;
    private PackageNestedScrollLayout scrollLayout;
    private HttpImageView sharePostImage;
    private ImageView downloadButton;
    private ImageView shareButton;
    private CoursePackageViewModel courseViewModel;
    private ShareCommentViewModel shareViewModel;

    /**
     * Both are created in initView. The dialog's listener reads weChatTool only when a share is
     * chosen, so the tool being built after the listener is fine.
     */
    private SharePostDialog shareDialog;
    private WeChatTool weChatTool;

    private View sendCommentContainer;
    private Button sendCommentButton;

    private void initSendCommentView() {
        ViewGroup root = getWindow().getDecorView().findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.college_layout_send_comment, root);
        sendCommentContainer = view.findViewById(R.id.container_send_comment);
        sendCommentButton = view.findViewById(R.id.btn_send_comment);
    }

    private void resetScroll() {
        scrollLayout.scrollToContent();
    }

    public static void start(Context context, String courseId, boolean params) {
        Intent intent = new Intent(context, CoursePackageActivity.class);
        intent.putExtra("id", courseId);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_course_package;
    }

    @Override
    public void initViewModel() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        courseViewModel = provider.get(CoursePackageViewModel.class);
        shareViewModel = provider.get(ShareCommentViewModel.class);
        // 观察课程详情
        courseViewModel.observeDetail().observe(this, new SimpleObserver<CourseDetail>(this) {
            @Override
            public void onSuccess(CourseDetail response) {
                super.onSuccess(response);
                if (!response.bundle.visible) header.setTitle(response.bundle.name);
                summaryView.bindData(response.bundle, SummaryDialog.SummaryType.TYPE_COURSE);
                statisticsView.bindData(response.texts);
                contentView.setData(response.specs, response.expanded, getSupportFragmentManager());
                footerView.bindData(response.progress);
                // 根据课程详情设置头部按钮的显示
                if (courseViewModel.getCourseDetails().getGaveStatus() == 1)
                    sharePostImage.setVisibility(View.VISIBLE);
                else sharePostImage.setVisibility(View.GONE);
                // The download button shows only when the content is not expanded; expanded
                // content hides it.
                if (!response.expanded) downloadButton.setVisibility(View.VISIBLE);
                else downloadButton.setVisibility(View.GONE);
                // Every successful load marks the course as purchased, with no early return like
                // the one on the bundle page.
                courseViewModel.setPurchased(true);
            }
        });
        // 控制评论
        shareViewModel.observeShareFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                if (visible) {
                    sendCommentContainer.setVisibility(View.VISIBLE);
                } else {
                    sendCommentContainer.setVisibility(View.GONE);
                }
            }
        });
        // 课程赠送信息
        courseViewModel.observePresent().observe(this, new SimpleObserver<PresentPostInfoBean>(this) {
            @Override
            public void onSuccess(PresentPostInfoBean response) {
                super.onSuccess(response);
                shareDialog.setAmount(response.getAmountOfContent());
                shareDialog.show();
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String courseId = intent.getStringExtra("id");
        boolean params = intent.getBooleanExtra("params", true);
        // As on the bundle page, "params" defaults to true when the extra is missing.
        courseViewModel.loadCourse(courseId, params);
    }

    @Override
    public void initView() {
        header = findViewById(R.id.container_header);
        summaryView = findViewById(R.id.view_summary);
        statisticsView = findViewById(R.id.view_statistics);
        contentView = findViewById(R.id.view_content);
        footerView = findViewById(R.id.view_footer);
        downloadButton = findViewById(R.id.header_download_video);
        shareButton = findViewById(R.id.header_img_share);
        sharePostImage = findViewById(R.id.header_share_post);
        scrollLayout = findViewById(R.id.container_scroll);
        initSendCommentView();  // 评论布局

        // The poster icon shows a local drawable and is hidden or shown later by the detail
        // observer.
        sharePostImage.loadResource(this, R.drawable.college_git_share_post);
        header.setOnBackClickListener(this);
        sharePostImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        sendCommentButton.setOnClickListener(this);  // 评论按钮
        summaryView.setListener(new PackageSummaryView.SpecSelectListener() {
            @Override
            public void onSpecSelected(BundleInfo.SpecItem item) {
                courseViewModel.loadCourse(item.contentId, false);
            }
        });
        footerView.setOnRefreshDataListener(new PackageFooterView.RefreshDataListener() {
            @Override
            public void onRefreshData() {
                courseViewModel.reload();
            }
        });
        // Both sections are put in course mode, unlike the bundle page's false.
        footerView.setCourse(true);
        contentView.setCourse(true);
        contentView.setOnEventListener(new PackageContentView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int action) {
                if (action == PackageContentView.OnTabSelectListener.ACTION_FIRST) {
                    sendCommentContainer.setVisibility(View.VISIBLE);
                } else {
                    sendCommentContainer.setVisibility(View.GONE);
                }
            }
        });
        shareDialog = new SharePostDialog(this);
        shareDialog.setOnShareListener(new SharePostDialog.OnShareListener() {
            @Override
            public void onShareTimeline(Bitmap pic) {
                // The timeline share passes scene 1 and the session share below passes 0 to the
                // same shareImage call, along with the poster bitmap.
                weChatTool.shareImage(1, pic);
            }

            @Override
            public void onShareSession(Bitmap pic) {
                weChatTool.shareImage(0, pic);
            }
        });
        weChatTool = new WeChatTool();
        // Registering with the lifecycle lets the tool follow this activity's lifecycle events.
        getLifecycle().addObserver(weChatTool);
    }

    @Override
    public int count() {
        return scrollLayout.getHeight();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) finish();
        else if (v == downloadButton) {
            final CourseDetailsBean bean = courseViewModel.getCourseDetails();
            if (bean == null) return;
            // Download first requires the course to be bought, and then an issue status of exactly
            // 1. Any other value shows a not-permitted hint.
            if (!bean.getIsBuy()) {
                ToastUtil.show(getString(R.string.college_hint_not_buy));
                return;
            }

            if (bean.getIssueStatus() == 1) {
                // Only the id, title and cover are passed on to the batch download screen.
                DBCourseBean dbCourseBean = new DBCourseBean(bean.getId(), bean.getTitle(), bean.getCoverUrl());
                BatchDownloadActivity.start(this, dbCourseBean);
            } else {
                ToastUtil.show(getString(R.string.college_hint_not_course_premit));
            }
        } else if (v == shareButton) {
            final CourseDetailsBean details = courseViewModel.getCourseDetails();
            if (details == null) return;

            HttpImageView.loadBitmap(this, details.getCoverUrl(),
                    new SimpleTarget<Bitmap>(200, 200) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Same link share as the bundle page: a 200 by 200 cover thumbnail and
                            // a title of the form 【type】title, shown only after the bitmap loads.
                            new ShareDialog().setUrl(details.getShareUrl())
                                    .setTitle("【" + details.getTypeNameSecond() + "】" + details.getTitle())
                                    .setDescription(details.getSummary())
                                    .setThumb(resource)
                                    .create(CoursePackageActivity.this, 0)
                                    .show();
                        }
                    });
        } else if (v == sharePostImage) {
            // Does not open the dialog itself; the present observer does that when the info
            // arrives.
            courseViewModel.loadPresentInfo();
        } else if (v == sendCommentButton) {  // 回复按钮
            shareViewModel.resetCommentCount();
            // The scroll back to the content waits 200 ms after the comment count is reset.
            scrollLayout.postDelayed(() -> resetScroll(), 200);
        }
    }

    /**
     * Static accessors for the private fields; each returns null until initView or initViewModel
     * has assigned that field.
     */
    public static CoursePackageViewModel getCourseViewModel(CoursePackageActivity activity) {
        return activity.courseViewModel;
    }

    public static PackageSummaryView getSummaryView(CoursePackageActivity activity) {
        return activity.summaryView;
    }

    public static PackageStatisticsView getStatisticsView(CoursePackageActivity activity) {
        return activity.statisticsView;
    }

    public static PackageContentView getContentView(CoursePackageActivity activity) {
        return activity.contentView;
    }

    public static PackageFooterView getFooterView(CoursePackageActivity activity) {
        return activity.footerView;
    }

    public static HeaderLayout getHeader(CoursePackageActivity activity) {
        return activity.header;
    }

    public static HttpImageView getSharePostImage(CoursePackageActivity activity) {
        return activity.sharePostImage;
    }

    public static ImageView getDownloadButton(CoursePackageActivity activity) {
        return activity.downloadButton;
    }

    public static SharePostDialog getShareDialog(CoursePackageActivity activity) {
        return activity.shareDialog;
    }

    public static WeChatTool getWeChatTool(CoursePackageActivity activity) {
        return activity.weChatTool;
    }

    public static View getSendCommentContainer(CoursePackageActivity activity) {
        return activity.sendCommentContainer;
    }
}
