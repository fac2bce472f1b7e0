/*
 * Shows a course bundle's detail page built from a summary, statistics, a content section and a
 * footer inside one nested scroll layout. A comment bar is added on top of the content. initData
 * reads the id and flag passed by start and asks the bundle view model to load. The observer in
 * initViewModel then binds the result into the section views and marks the bundle as bought.
 * Choosing a spec or refreshing in the footer loads again through the same view model. The comment
 * bar is shown or hidden both by the share view model's flag and by the content section's tab
 * events.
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
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.controller.PackageContentView;
import com.torlavex.module.college.contentpack.controller.PackageFooterView;
import com.torlavex.module.college.contentpack.controller.PackageStatisticsView;
import com.torlavex.module.college.contentpack.controller.PackageSummaryView;
import com.torlavex.module.college.contentpack.vm.BundlePackageViewModel;
import com.torlavex.module.college.contentpack.vm.ShareCommentViewModel;
import com.torlavex.module.college.contentpack.widget.PackageNestedScrollLayout;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;

import app.common.share.ShareDialog;
import college.dialog.SummaryDialog;
import app.course.count.CountProvider;
import app.course.model.BundleInfo;
import app.course.model.CourseDetail;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class BundlePackageActivity extends BaseActivity implements View.OnClickListener, CountProvider {

    private HeaderLayout header;
    private PackageSummaryView summaryView;
    private PackageStatisticsView statisticsView;
    private PackageContentView contentView;
    private PackageFooterView footerView;
    private PackageNestedScrollLayout scrollLayout;
    private ImageView shareImage;
    private BundlePackageViewModel bundleViewModel;
    private ShareCommentViewModel shareViewModel;

    /**
     * Set by initSendCommentView, not by the activity layout, so they stay null until initView
     * calls it.
     */
    private View sendCommentContainer;
    private Button sendCommentButton;

    /**
     * Inflating with a non-null root attaches the layout and returns the root itself. The two
     * lookups below therefore search the whole content area.
     */
    private void initSendCommentView() {
        ViewGroup root = getWindow().getDecorView().findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.college_layout_send_comment, root);
        sendCommentContainer = view.findViewById(R.id.container_send_comment);
        sendCommentButton = view.findViewById(R.id.btn_send_comment);
    }

    /**
     * Called after a delay by the send-comment click, once the comment count has been reset.
     */
    private void resetScroll() {
        scrollLayout.scrollToContent();
    }

    /**
     * Both extras are read back in initData under the same keys. If "params" is missing there, it
     * is taken as true.
     */
    public static void start(Context context, String bundleId, boolean params) {
        Intent intent = new Intent(context, BundlePackageActivity.class);
        intent.putExtra("id", bundleId);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_bundle_package;
    }

    /**
     * Both view models come from one provider bound to this activity. The observers below drive
     * every later rebind, including reloads started by spec selection or footer refresh.
     */
    @Override
    public void initViewModel() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        bundleViewModel = provider.get(BundlePackageViewModel.class);
        shareViewModel = provider.get(ShareCommentViewModel.class);

        // 观察课程捆绑包
        bundleViewModel.getUiState().observe(this, new SimpleObserver<CourseDetail>(this) {
            @Override
            public void onSuccess(CourseDetail response) {
                super.onSuccess(response);
                // The header title is set only when the bundle is not marked visible; otherwise
                // the header keeps its current title.
                if (!response.bundle.visible) header.setTitle(response.bundle.name);
                summaryView.bindData(response.bundle, SummaryDialog.SummaryType.TYPE_PACKAGE);
                // With exactly one item, only the summary is bound. Statistics, content and footer
                // keep their old state, and setBuy is not called.
                if (response.bundle.items.size() == 1) return;  // 只有一项时不绑定其余部分
                statisticsView.bindData(response.texts);
                contentView.setData(response.specs, response.expanded, getSupportFragmentManager());
                footerView.bindData(response.progress);
                // Runs only after every section has been bound for a bundle with other than one
                // item.
                bundleViewModel.setBuy(true);
            }
        });
        // 控制评论
        shareViewModel.observeShareFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // Both branches toggle the same container that the tab listener in initView also
                // toggles; whichever runs last wins.
                if (visible) {
                    sendCommentContainer.setVisibility(View.VISIBLE);
                } else {
                    sendCommentContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Uses bundleViewModel, so initViewModel must already have run.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        String bundleId = intent.getStringExtra("id");
        boolean params = intent.getBooleanExtra("params", true);
        bundleViewModel.loadBundle(bundleId, params);
    }

    @Override
    public void initView() {
        shareImage = findViewById(R.id.header_img_share);
        header = findViewById(R.id.container_header);
        summaryView = findViewById(R.id.view_summary);
        statisticsView = findViewById(R.id.view_statistics);
        contentView = findViewById(R.id.view_content);
        footerView = findViewById(R.id.view_footer);
        scrollLayout = findViewById(R.id.container_scroll);
        // Must come before the listener on sendCommentButton below, because that field is assigned
        // here.
        initSendCommentView();  // 评论布局

        header.setOnBackClickListener(this);
        shareImage.setOnClickListener(this);
        sendCommentButton.setOnClickListener(this);
        summaryView.setListener(new PackageSummaryView.SpecSelectListener() {
            @Override
            public void onSpecSelected(BundleInfo.SpecItem item) {
                // A new spec replaces the whole page data, always loading with the flag false
                // regardless of the launch extra.
                bundleViewModel.loadBundle(item.contentId, false);
            }
        });
        footerView.setOnRefreshDataListener(new PackageFooterView.RefreshDataListener() {
            @Override
            public void onRefreshData() {
                bundleViewModel.reload();
            }
        });
        // Both sections are put in bundle mode; CoursePackageActivity passes true here.
        footerView.setCourse(false);
        contentView.setCourse(false);
        // 按选中的标签切换评论布局的显示
        contentView.setOnEventListener(new PackageContentView.OnTabSelectListener() {
            @Override
            public void onTabSelected(int action) {
                // Only the first tab shows the comment bar; every other action hides it.
                if (action == PackageContentView.OnTabSelectListener.ACTION_FIRST) {
                    sendCommentContainer.setVisibility(View.VISIBLE);
                } else {
                    sendCommentContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reports the scroll layout's current height, which is 0 until the layout has been measured.
     */
    @Override
    public int count() {
        return scrollLayout.getHeight();
    }

    @Override
    public void onClick(View view) {
        // Back is matched by view id, while the other buttons are matched by the instance held in
        // the fields.
        if (view.getId() == R.id.img_back){
            finish();
        } else if (view == shareImage) {
            final BundleDetailsBean details = bundleViewModel.getBundleDetails();
            // Nothing happens if the details have not loaded yet.
            if (details == null) return;

            HttpImageView.loadBitmap(this, details.getCoverUrl(),
                    new SimpleTarget<Bitmap>(200, 200) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The title is the second type name in 【】 brackets followed by the
                            // title; for example type "Live" and title "Intro" give "【Live】Intro".
                            new ShareDialog().setUrl(details.getShareUrl())
                                    .setTitle("【" + details.getTypeNameSecond() + "】" + details.getTitle())
                                    .setDescription(details.getSummary())
                                    .setThumb(resource)
                                    .create(BundlePackageActivity.this, 0)
                                    .show();
                        }
                    });
        } else if (view == sendCommentButton) {
            shareViewModel.resetCommentCount();
            // The scroll back to the content waits 200 ms after the count reset, instead of
            // running at once.
            scrollLayout.postDelayed(() -> resetScroll(), 200);
        }
    }

    /**
     * These static accessors hand the private fields to code outside the class and return null
     * before initView or initViewModel has assigned them.
     */
    public static BundlePackageViewModel getBundleViewModel(BundlePackageActivity activity) {
        return activity.bundleViewModel;
    }

    public static PackageSummaryView getSummaryView(BundlePackageActivity activity) {
        return activity.summaryView;
    }

    public static PackageStatisticsView getStatisticsView(BundlePackageActivity activity) {
        return activity.statisticsView;
    }

    public static PackageContentView getContentView(BundlePackageActivity activity) {
        return activity.contentView;
    }

    public static PackageFooterView getFooterView(BundlePackageActivity activity) {
        return activity.footerView;
    }

    public static HeaderLayout getHeader(BundlePackageActivity activity) {
        return activity.header;
    }

    public static View getSendCommentContainer(BundlePackageActivity activity) {
        return activity.sendCommentContainer;
    }
}
