/*
 * Builds the college home screen: a header with the tenant logo, search, a notice badge and a
 * banner pager, a grid of function entries, a two-column feed of content templates, and coupon
 * tips. initView finds the views and wires the adapters, grid layout, margin decoration and
 * listeners. initData creates the two view models and observes their LiveData, so each result is
 * pushed into those views and adapters. loadData and onRefresh only start the fetches. Clicks are
 * routed either by the clicked item's layout type or by a target type and position pair to
 * activities or ServiceManager services. The function manager sends its chosen tabs back through
 * onActivityResult.
 */
package com.torlavex.module.college.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.BannerBean;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TradeInfoBean;
import com.torlavex.common.mySdk.entity.WatchPointBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.common.mySdk.kit.banner.LovePagerAdapter;
import com.torlavex.common.mySdk.kit.player.TxSimplePlayerActivity;
import com.torlavex.common.mySdk.kit.vp.SuperViewPager;
import com.torlavex.common.mySdk.kit.vp.indicator.HLBaseVpIndicator;
import com.torlavex.common.mySdk.kit.vp.transformer.FadeOutTransformer;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.common.mySdk.widget.MyRefreshLayout;
import com.torlavex.library.room.entity.FuncTabBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ContentListActivity;
import com.torlavex.module.college.activity.ExaminationActivity;
import com.torlavex.module.college.activity.FuncManagerActivity;
import com.torlavex.module.college.activity.LiveListActivity;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.activity.MessageNoticeListActivity;
import com.torlavex.module.college.activity.SearchConditionActivity;
import com.torlavex.module.college.activity.TeacherListActivity;
import com.torlavex.module.college.adapter.BannerPagerAdapter;
import com.torlavex.module.college.contentpack.BundlePackageActivity;
import com.torlavex.module.college.contentpack.CoursePackageActivity;
import com.torlavex.module.college.core.broadcast.TemplateLocalReceiver;
import com.torlavex.module.college.core.data.entity.BundleBean;
import com.torlavex.module.college.core.data.entity.CourseBean;
import com.torlavex.module.college.core.data.entity.TitleBean;
import com.torlavex.module.college.core.data.entity.live.LiveBean;
import com.torlavex.module.college.core.data.entity.live.LivingBean;
import com.torlavex.module.college.core.data.entity.template.ComposeContentBean;
import com.torlavex.module.college.decoration.TemplateMarginDecoration;
import com.torlavex.module.college.project.SelectProjectTypeActivity;
import com.torlavex.module.college.viewmodel.CollegeHomeViewModel;
import com.torlavex.module.college.viewmodel.FuncEntryViewModel;

import app.college.adapter.FuncTabItem;
import college.list.item.BottomMoreItem;
import college.list.item.BundleTemplate1Item;
import college.list.item.BundleTemplate2Item;
import college.list.item.ComposeNewestTemplate1Item;
import college.list.item.ComposeNewestTemplate2Item;
import college.list.item.ComposeSubContent2Item;
import college.list.item.ComposeTemplate6Item;
import college.list.item.CourseTemplate1Item;
import college.list.item.CourseTemplate2Item;
import college.list.item.CourseTemplate3Item;
import college.list.item.CourseTemplate4Item;
import college.list.item.LiveItem;
import college.list.item.LivingItem;
import college.list.item.ModuleTitleItem;
import college.list.item.TradeInfoItem;
import app.core.college.ui.item.WatchPointItem;
import college.list.item.action.ComposeContentRouter;
import app.college.live.CcLiveLauncher;
import app.shared.common.kit.account.login.LoginChecker;
import common.kit.item.ItemDelegate;
import app.common.share.ShareDialog;
import app.core.common.service.ServiceManager;
import base.route.callback.CouponCallback;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;
import androidx.core.content.ContextCompat;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Serves as the click listener for the header views and the coupon close button, and as the
 * pull-to-refresh listener. onClick tells the sources apart by comparing the clicked view with the
 * stored fields.
 */
public class CollegeHomeFragment extends BaseFragment implements View.OnClickListener, MyRefreshLayout.OnMyRefreshListener {
    /**
     * The same tag is used when the coupon tips fragment is added and when onClick looks it up to
     * remove it, so the two must stay equal.
     */
    private static final String TAG_COUPON_BOTTOM = "fragment_tag_coupon_bottom";
    /**
     * Request code that both openFuncManager methods pass to startActivityForResult.
     * onActivityResult acts only when the returned code equals this value.
     */
    private final int requestCodeFuncManager = 0;
    /**
     * Source of banners, the template list and the unread message count. It is created in
     * initData, and every observer and loadData depend on it.
     */
    private CollegeHomeViewModel homeViewModel;
    /**
     * Source of the function entry list. It is also used to rebuild entries from the tabs the
     * function manager returns.
     */
    private FuncEntryViewModel funcEntryViewModel;

    private MyRefreshLayout refreshLayout;
    private HttpImageView logoView;
    private TextView searchView;
    private ImageView noticeView;
    private TextView messageNumberView;
    private FrameLayout systemMessageContainer;
    private LinearLayout headerContainer;
    private SuperViewPager bannerPager;
    private HLBaseVpIndicator bannerIndicator;
    /**
     * Feeds the two-column content grid. The refresh receiver, the span lookup and the content
     * listeners all read its items by adapter position.
     */
    private HLAdapter contentAdapter;
    /**
     * Feeds the function entry recycler. Its items are cast to FuncTabItem in the entry click
     * listener.
     */
    private HLAdapter funcEntryAdapter;
    /**
     * Holds per-item margin state for the grid. onRefresh resets it and each successful template
     * load gives it the new list, so margins follow the current templates.
     */
    private TemplateMarginDecoration marginDecoration;
    private ImageView closeCouponView;

    /**
     * Registers a local receiver tied to this fragment. When the receiver reports a position, only
     * that row of the content grid is rebound instead of the whole list. The position is used as
     * it arrives, so it has to index contentAdapter.
     */
    public void initTemplateReceiver() {
        TemplateLocalReceiver receiver = new TemplateLocalReceiver();
        receiver.register(this);
        receiver.setRefreshListener(new TemplateLocalReceiver.TemplateRefreshListener() {
            @Override
            public void onRefresh(int position) {
                contentAdapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Reloads only the function entries, leaving banners and templates untouched. The result
     * arrives through the entries observer set up in initData.
     */
    public void reloadFuncEntries() {
        funcEntryViewModel.loadEntries();
    }

    @Override
    public void onRefresh() {
        // Clears the decoration before reloading so margins worked out for the old list do not
        // carry over to the new one. The templates success callback then hands the decoration the
        // new items.
        marginDecoration.reset();
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_home;
    }

    /**
     * Runs the refresh receiver setup first, then creates the view models and attaches every
     * observer. The observers write to views and adapters assigned in initView, so those fields
     * must be set before any value is delivered.
     */
    @Override
    public void initData() {
        initTemplateReceiver();
        // Both view models come from one provider built for this fragment. They are scoped
        // together and observed with this fragment as the lifecycle owner.
        ViewModelProvider provider = new BaseViewModelProvider(this);
        homeViewModel = provider.get(CollegeHomeViewModel.class);
        funcEntryViewModel = provider.get(FuncEntryViewModel.class);
        TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
            @Override
            public void onChanged(TenantConfigBean tenantConfigBean) {
                // Loads the tenant logo into the header, with the default logo drawable as the
                // fallback image.
                logoView.loadImage(tenantConfigBean.getSystem_tenant_logo(), R.drawable.ic_default_logo);
            }
        });
        homeViewModel.getBanners().observe(this, new SimpleObserver<List<BannerBean>>() {
            @Override
            public void onSuccess(List<BannerBean> data) {
                super.onSuccess(data);
                // Each successful banner result builds a fresh pager adapter, which replaces the
                // previous banners rather than appending to them.
                LovePagerAdapter<BannerBean> adapter = new BannerPagerAdapter();
                adapter.setData(data);
                bannerPager.setAdapter(adapter);
                // The indicator becomes visible only after a banner result has arrived.
                bannerIndicator.setVisibility(View.VISIBLE);
            }
        });

        funcEntryViewModel.getEntriesState().observe(this, new SimpleObserver<List<ItemDelegate>>() {

            @Override
            public void onLoading() {
                super.onLoading();
                // placeholder entries while loading
                funcEntryAdapter.setNewData(funcEntryViewModel.createPlaceholderItems());
            }

            @Override
            public void onSuccess(List<ItemDelegate> items) {
                super.onSuccess(items);
                // Real entries replace the placeholder rows that were set while loading.
                funcEntryAdapter.setNewData(items);
            }
        });

        homeViewModel.getTemplateList().observe(this, new SimpleObserver<ArrayList<ItemDelegate>>() {
            @Override
            public void onLoading() {
                super.onLoading();
                // While templates load, the adapter shows the view model's placeholder rows until
                // the real templates arrive.
                contentAdapter.setNewData(homeViewModel.createPlaceholderItems());
            }

            @Override
            public void onError(int state, String message) {
                super.onError(state, message);
                // finishRefresh is called on both error and success, so the pull-to-refresh
                // indicator stops however the load ends.
                refreshLayout.finishRefresh(true);
                // On failure the grid shows the adapter's error state instead of the placeholder
                // rows left by onLoading.
                contentAdapter.showError();
            }

            @Override
            public void onSuccess(ArrayList<ItemDelegate> data) {
                super.onSuccess(data);
                refreshLayout.finishRefresh(true);
                // The decoration gets the list before the adapter is updated, even when the list
                // is empty. Margins are therefore computed against the same items the grid is
                // about to show.
                marginDecoration.setItems(data);
                // An empty result shows the adapter's empty state rather than an empty grid.
                if (data.isEmpty()) {
                    contentAdapter.showEmpty();
                } else {
                    contentAdapter.setNewData(data);
                }
            }
        });

        homeViewModel.getMessageCount().observe(this, new SimpleObserver<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                super.onSuccess(integer);
                // Null and zero both hide the badge. Any other count is shown as text; for
                // example, 3 sets the badge to "3" and makes it visible.
                if (integer == null) {
                    messageNumberView.setVisibility(View.GONE);
                    return;
                }
                if (integer == 0) {
                    messageNumberView.setVisibility(View.GONE);
                } else {
                    messageNumberView.setText(String.valueOf(integer));
                    messageNumberView.setVisibility(View.VISIBLE);
                }
            }
        });

        // coupon banner docked at the bottom of the page
        ServiceManager.getInstance().getCouponService().observeCouponInfoInFragment(this, 0, new CouponCallback() {
            @Override
            public void onSuccess(String url) {
                // An empty or null url means there is no coupon to show, so the bottom container
                // is left as it is.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                closeCouponView.setImageResource(R.drawable.college_ic_close_coupon_bottom);
                // The tips fragment is built from the coupon url by the coupon service. replace
                // keeps at most one fragment in the container, so repeated callbacks swap it
                // rather than stacking fragments.
                Fragment target = ServiceManager.getInstance().getCouponService().createCouponTipsFragment(url);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.container_coupon, target, TAG_COUPON_BOTTOM);
                transaction.commit();
            }

            @Override
            public void onFailure(String message) {

            }
        });

        // A second coupon subscription, passing 1 where the bottom banner passes 0. A non-empty
        // url from this one opens a dialog instead of a docked fragment.
        ServiceManager.getInstance().getCouponService().observeCouponDetailInFragment(this, 1, new CouponCallback() {
            @Override
            public void onSuccess(String url) {
                Timber.d("=========================showCouponDialog================================" + "%s", url);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The dialog is shown through the child fragment manager, so it is tied to this
                // fragment.
                ServiceManager.getInstance().getCouponService().showCouponDialog(getChildFragmentManager(), url);
            }

            @Override
            public void onFailure(String message) {

            }
        });

    }

    /**
     * Handles taps on whole rows of the content grid. It compares the row's view type, which is a
     * layout resource id, with each template layout and casts the row to the matching item class.
     * Types that match no branch are ignored.
     */
    private HLAdapter.OnItemClickListener contentItemClickListener = new HLAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLAdapter adapter, View view, int position) {
            ItemDelegate itemDelegate = adapter.getItem(position);
            // Course templates 1 to 4 all open the course package screen with the course id and
            // its package flag.
            if (itemDelegate.getViewType() == R.layout.college_item_course_template_2) {
                CourseTemplate2Item item = (CourseTemplate2Item) itemDelegate;
                CourseBean courseBean = item.getCourse();
                CoursePackageActivity.start(view.getContext(), courseBean.getId(), courseBean.isPackage());
            } else if (itemDelegate.getViewType() == R.layout.college_item_course_template_1) {
                CourseTemplate1Item item = (CourseTemplate1Item) itemDelegate;
                CourseBean courseBean = item.getCourse();
                CoursePackageActivity.start(view.getContext(), courseBean.getId(), courseBean.isPackage());
            } else if (itemDelegate.getViewType() == R.layout.college_item_course_template_3) {
                CourseTemplate3Item item = (CourseTemplate3Item) itemDelegate;
                CourseBean courseBean = item.getCourse();
                CoursePackageActivity.start(view.getContext(), courseBean.getId(), courseBean.isPackage());
            } else if (itemDelegate.getViewType() == R.layout.college_item_course_template_4) {
                CourseTemplate4Item item = (CourseTemplate4Item) itemDelegate;
                CourseBean courseBean = item.getCourse();
                CoursePackageActivity.start(view.getContext(), courseBean.getId(), courseBean.isPackage());
            } else if (itemDelegate.getViewType() == R.layout.college_item_bundle_template_2) {
                BundleTemplate2Item item = (BundleTemplate2Item) itemDelegate;
                BundleBean bundleBean = item.getBundle();
                BundlePackageActivity.start(view.getContext(), bundleBean.getId(), bundleBean.isPackage());
            } else if (itemDelegate.getViewType() == R.layout.college_item_bundle_template_1) {
                BundleTemplate1Item item = (BundleTemplate1Item) itemDelegate;
                BundleBean bundleBean = item.getBundle();
                BundlePackageActivity.start(view.getContext(), bundleBean.getId(), bundleBean.isPackage());
            } else if (itemDelegate.getViewType() == R.layout.college_item_bottom_more) {
                BottomMoreItem titleItem = (BottomMoreItem) itemDelegate;
                // A bottom "more" row uses the same title-target routing as the module title rows'
                // child clicks.
                dispatchTitleTarget(view.getContext(), titleItem.getTitleBean());
            } else if (itemDelegate.getViewType() == R.layout.college_item_trade_info) {
                TradeInfoItem tradeInfoItem = (TradeInfoItem) itemDelegate;
                TradeInfoBean bean = tradeInfoItem.getTradeInfo();
                // Trade rows open the trade detail through the trade service, keyed by the trade
                // id.
                ServiceManager.getInstance().getTradeService().openTradeDetail(getContext(), bean.getId());
            } else if (itemDelegate.getViewType() == R.layout.college_item_living_template) {
                LivingItem item = (LivingItem) itemDelegate;
                LivingBean bean = item.getLiving();
                // An ongoing live row launches the live player with the live id and its section
                // id.
                CcLiveLauncher.openPlayer(getActivity(), bean.getId(), bean.getSectionId());
            } else if (itemDelegate.getViewType() == R.layout.college_item_watch_point_template) {
                // watch point clicks are handled by the child click listener
            } else if (itemDelegate.getViewType() == R.layout.college_item_live_template) {
                LiveItem item = (LiveItem) itemDelegate;
                LiveBean bean = item.getLive();
                // Only advance lives react to a row tap by opening the preview for their section.
                // Live rows of any other type do nothing here.
                if (bean.getLiveType() == LiveBean.TYPE_ADVANCE) {
                    LivePreviewActivity.start(view.getContext(), bean.getSectionId());
                }
            } else if (itemDelegate.getViewType() == R.layout.college_item_compose_sub_content_2) {
                ComposeSubContent2Item item = (ComposeSubContent2Item) itemDelegate;
                // Sub-content rows route the content data of their wrapped content. The compose
                // and newest templates below route their own content data directly.
                ComposeContentRouter.route(view.getContext(), item.getContent().getContentData());
            } else if (itemDelegate.getViewType() == R.layout.college_item_compose_template_6) {
                ComposeTemplate6Item item = (ComposeTemplate6Item) itemDelegate;
                ComposeContentRouter.route(view.getContext(), item.getContentData());
            } else if (itemDelegate.getViewType() == R.layout.college_item_newest_template_1) {
                ComposeNewestTemplate1Item item = (ComposeNewestTemplate1Item) itemDelegate;
                ComposeContentRouter.route(view.getContext(), item.getContentData());
            } else if (itemDelegate.getViewType() == R.layout.college_item_newest_template_2) {
                ComposeNewestTemplate2Item item = (ComposeNewestTemplate2Item) itemDelegate;
                ComposeContentRouter.route(view.getContext(), item.getContentData());
            }
        }
    };

    /**
     * Handles taps on function entries. It dispatches on the tab's target type, and for types 1, 6
     * and 7 also on the target position. Position 0 opens the unfiltered list with empty id and
     * title, position 1 opens a list filtered by the tab's position id and titled with its title,
     * and position 2 opens a single item by position id. For example, type 6 with position 1 opens
     * the bundle list for that position id. Any type or position not listed does nothing.
     */
    private HLAdapter.OnItemClickListener funcEntryClickListener = new HLAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(HLAdapter adapter, View view, int position) {
            FuncTabItem tabItem = (FuncTabItem) adapter.getItem(position);
            FuncTabBean funcTabBean = tabItem.getTab();
            if (funcTabBean.getTargetType() == 1) {
                if (funcTabBean.getTargetPosition() == 0) {
                    ContentListActivity.startCourseList(view.getContext(), "", "");
                } else if (funcTabBean.getTargetPosition() == 1) {
                    ContentListActivity.startCourseList(view.getContext(), funcTabBean.getPositionId(), funcTabBean.getTitle());
                } else if (funcTabBean.getTargetPosition() == 2) {
                    CoursePackageActivity.start(view.getContext(), funcTabBean.getPositionId(), false);
                }
            } else if (funcTabBean.getTargetType() == 2) {
                // Types 2 to 5 open, in order, the teacher list, the trade list, the trade center
                // and the live list, and none of them passes the tab's ids.
                openActivity(TeacherListActivity.class);
            } else if (funcTabBean.getTargetType() == 3) {
                ServiceManager.getInstance().getTradeService().openTradeList(getContext());
            } else if (funcTabBean.getTargetType() == 4) {
                ServiceManager.getInstance().getTradeService().openTradeCenter(getContext());
            } else if (funcTabBean.getTargetType() == 5) {
                LiveListActivity.start(getContext());
            } else if (funcTabBean.getTargetType() == 6) {
                if (funcTabBean.getTargetPosition() == 0) {
                    ContentListActivity.startBundleList(view.getContext(), "", "");
                } else if (funcTabBean.getTargetPosition() == 1) {
                    ContentListActivity.startBundleList(view.getContext(), funcTabBean.getPositionId(), funcTabBean.getTitle());
                } else if (funcTabBean.getTargetPosition() == 2) {
                    BundlePackageActivity.start(view.getContext(), funcTabBean.getPositionId(), false);
                }
            } else if (funcTabBean.getTargetType() == 7) {
                // Exams, type 8 targets and the function manager run only after LoginChecker lets
                // them through. Other targets open without that check.
                LoginChecker.getInstance().checkThenRun(getContext(), () -> {
                    if (funcTabBean.getTargetPosition() == 0) {
                        ContentListActivity.startExamList(view.getContext(), "", "");
                    } else if (funcTabBean.getTargetPosition() == 1) {
                        ContentListActivity.startExamList(view.getContext(), funcTabBean.getPositionId(), funcTabBean.getTitle());
                    } else if (funcTabBean.getTargetPosition() == 2) {
                        ExaminationActivity.start(view.getContext(), funcTabBean.getPositionId());
                    }
                });
            } else if (funcTabBean.getTargetType() == 8) {
                // Type 8 runs its position rules only after the login check passes.
                LoginChecker.getInstance().checkThenRun(getContext(), () -> handleTargetPosition(funcTabBean, view));
            } else if (funcTabBean.getTargetType() == -1) {
                // Type -1 opens the function manager after the login check. Its result returns
                // through onActivityResult.
                LoginChecker.getInstance().checkThenRun(getContext(), () -> openFuncManager());
            } else if (funcTabBean.getTargetType() == -2) {
                // Type -2 opens project type selection without a login check.
                Intent intent = new Intent(getActivity(), SelectProjectTypeActivity.class);
                startActivity(intent);
            }
        }

        // Position 0 switches the host to its tab with index 2, and position 2 opens the
        // invited-user details for the tab's id. Any other position does nothing.
        private void handleTargetPosition(FuncTabBean funcTabBean, View view) {
            if (funcTabBean.getTargetPosition() == 0) {
                ServiceManager.getInstance().getHomeService().openTab(getActivity(), 2);
            } else if (funcTabBean.getTargetPosition() == 2) {
                ServiceManager.getInstance().getCouponService().openInvitedUserDetails(view.getContext(), funcTabBean.getId(), "");
            }
        }

        private void openFuncManager() {
            Intent intent = new Intent(getActivity(), FuncManagerActivity.class);
            // The fragment's own startActivityForResult is used here, so the result is delivered
            // to this fragment's onActivityResult with the shared request code.
            startActivityForResult(intent, requestCodeFuncManager);
        }
    };

    /**
     * Handles taps on child views inside content rows. It dispatches first on the row's layout
     * type and then on the clicked child's id. Children that no branch names are ignored.
     */
    private HLAdapter.OnItemChildClickListener contentChildClickListener = new HLAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(HLAdapter adapter, View view, int position) {
            ItemDelegate itemDelegate = adapter.getItem(position);
            if (itemDelegate.getViewType() == R.layout.college_item_module_title) {
                ModuleTitleItem titleItem = (ModuleTitleItem) contentAdapter.getItem(position);
                // Module title rows are routed through dispatchTitleTarget using the row's
                // TitleBean.
                dispatchTitleTarget(view.getContext(), titleItem.getTitleBean());
            } else if (itemDelegate.getViewType() == R.layout.college_item_watch_point_template) {
                WatchPointItem item = (WatchPointItem) itemDelegate;
                WatchPointBean watchPointBean = item.getWatchPoint();
                if (view.getId() == R.id.item_container_video_cover) {
                    // Tapping the cover plays the video, built by prefixing a fixed media host to
                    // the watch point's video path.
                    TxSimplePlayerActivity.start(view.getContext(), "https://media.videohost.example/" + watchPointBean.getVideoUrl());
                } else if (view.getId() == R.id.item_img_share) {
                    // Sharing first loads the teacher's portrait as a 200 by 200 bitmap to use as
                    // the share thumbnail. The share dialog is opened only from onResourceReady,
                    // so no dialog appears until the bitmap is ready.
                    HttpImageView.loadBitmap(getContext(), watchPointBean.getTeacherHeadPortrait(), new SimpleTarget<Bitmap>(200, 200) {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                            ShareDialog shareDialog = new ShareDialog();
                            shareDialog.setUrl(watchPointBean.getShareUrl())
                                    .setTitle(watchPointBean.getTitle())
                                    .setThumb(bitmap)
                                    .create(getActivity(), 0)
                                    .show();
                        }
                    });
                }
            } else if (itemDelegate.getViewType() == R.layout.college_item_compose_template_1) {
                if (view.getId() == R.id.view_group) {
                    // For this template, the tapped child carries its ComposeContentBean in the
                    // view tag. The cast depends on the item binding having set that tag.
                    ComposeContentBean bean = (ComposeContentBean) view.getTag();
                    ComposeContentRouter.route(view.getContext(), bean.getContentData());
                }
            } else if (itemDelegate.getViewType() == R.layout.college_item_compose_sub_content_2) {
                if (view.getId() == R.id.item_tv_type) {
                    ComposeSubContent2Item item = (ComposeSubContent2Item) itemDelegate;
                    // Tapping the type label opens the sub-content itself rather than routing its
                    // content data.
                    ComposeContentRouter.openSubContent(view.getContext(), item.getContent());
                }
            } else if (itemDelegate.getViewType() == R.layout.college_item_compose_sub_content_3) {
                if (view.getId() == R.id.item_btn_receive) {
                    // The receive button also carries its ComposeContentBean in the view tag and
                    // routes that bean's content data.
                    ComposeContentBean bean = (ComposeContentBean) view.getTag();
                    ComposeContentRouter.route(view.getContext(), bean.getContentData());
                }
            }
        }
    };

    /**
     * The grid has two spans, and each item decides its own width. An item returning 2 fills a
     * whole row, while two items returning 1 share a row side by side.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return contentAdapter.getItem(position).getSpanSize();
        }
    };


    @Override
    public void initView(View root) {
        // Looks up the header, banner, both recyclers and the coupon close button from the
        // inflated layout. These fields must be assigned before initData's observers deliver
        // anything.
        refreshLayout = root.findViewById(R.id.container_refresh);
        logoView = root.findViewById(R.id.img_logo);
        searchView = root.findViewById(R.id.tv_go_search);
        noticeView = root.findViewById(R.id.img_notice);
        messageNumberView = root.findViewById(R.id.tv_message_number);
        systemMessageContainer = root.findViewById(R.id.container_system_message);
        headerContainer = root.findViewById(R.id.container_header);
        bannerPager = root.findViewById(R.id.container_loop_vp);
        bannerIndicator = root.findViewById(R.id.indicator_circular);
        RecyclerView entryRecycler = root.findViewById(R.id.rv_func_entry);
        RecyclerView courseRecycler = root.findViewById(R.id.rv_content);
        closeCouponView = root.findViewById(R.id.img_close_coupon);
        closeCouponView.setOnClickListener(this);
        // setupBanner reads bannerPager and bannerIndicator, so it must run after both have been
        // found.
        setupBanner();
        refreshLayout.setOnMyRefreshListener(this);
        contentAdapter = new HLAdapter();
        funcEntryAdapter = new HLAdapter();
        marginDecoration = new TemplateMarginDecoration(getContext());
        entryRecycler.setAdapter(funcEntryAdapter);
        // Two columns, with each row's width decided by the span lookup above.
        GridLayoutManager viewManager = new GridLayoutManager(getContext(), 2);
        viewManager.setSpanSizeLookup(spanSizeLookup);
        courseRecycler.setLayoutManager(viewManager);
        courseRecycler.setAdapter(contentAdapter);
        // The decoration is added once here. Refreshes reset it rather than adding a new one.
        courseRecycler.addItemDecoration(marginDecoration);
        searchView.setOnClickListener(this);
        systemMessageContainer.setOnClickListener(this);
        noticeView.setOnClickListener(this);

        // Entry taps use the item listener only. Content rows get both a whole-row listener and a
        // child-view listener.
        funcEntryAdapter.setOnItemClickListener(funcEntryClickListener);
        contentAdapter.setOnItemClickListener(contentItemClickListener);
        contentAdapter.setOnItemChildClickListener(contentChildClickListener);
    }

    private void setupBanner() {
        // Sets the gap between pages and a fade transformer, binds the indicator to the pager, and
        // colours the selected dot with the primary colour and the others with the light primary
        // colour.
        bannerPager.setPageSpace(16);
        bannerPager.setPageTransformer(true, new FadeOutTransformer());
        bannerIndicator.setUpWithViewPager(bannerPager);
        bannerIndicator.setIndicatorSpace(getResources().getDimensionPixelOffset(R.dimen.dp_4));
        bannerIndicator.setSelectedColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        bannerIndicator.setUnSelectedColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryLight));
        // The pager is registered as a lifecycle observer of this fragment, so it receives the
        // fragment's lifecycle events.
        getLifecycle().addObserver(bannerPager);
    }

    @Override
    public void loadData() {
        homeViewModel.refreshBanners();
        homeViewModel.refreshTemplates();
        funcEntryViewModel.loadEntries();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is applied only when the request code matches, the result is OK and an intent
        // came back. A cancelled manager leaves the current entries unchanged.
        if (requestCode == requestCodeFuncManager && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen tabs are read from the "list" extra, which must match the key the
            // function manager puts them under.
            ArrayList<FuncTabBean> selectTabs = data.getParcelableArrayListExtra("list");
            // The entries rebuilt from the returned tabs are set directly, without going through
            // the entries observer or a loading state.
            funcEntryAdapter.setNewData(funcEntryViewModel.buildEntries(selectTabs));
        }
    }

    @Override
    public void onClick(View v) {
        // Each source is told apart by comparing references with the stored view fields.
        if (v == searchView) {
            SearchConditionActivity.start(getContext(), "");
        } else if (v == systemMessageContainer) {
            // no action for the system message container
        } else if (v == noticeView) {
            openActivity(MessageNoticeListActivity.class);
        } else if (v == closeCouponView) {
            // Closing hides the button and then removes the tips fragment found by its tag. The
            // null check covers the case where no coupon url ever added one.
            closeCouponView.setVisibility(View.GONE);
            FragmentManager manager = getChildFragmentManager();
            Fragment fragment = manager.findFragmentByTag(TAG_COUPON_BOTTOM);
            if (fragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commit();
            }
        }
    }

    /**
     * Same rule as handleTargetPosition in the function entry listener: position 0 opens host tab
     * 2, position 2 opens the invited-user details, and other positions do nothing.
     */
    private void handleTitleTargetPosition(TitleBean titleBean, Context context) {
        if (titleBean.getTargetPosition() == 0) {
            ServiceManager.getInstance().getHomeService().openTab(getActivity(), 2);
        } else if (titleBean.getTargetPosition() == 2) {
            ServiceManager.getInstance().getCouponService().openInvitedUserDetails(context, titleBean.getId(), "");
        }
    }

    /**
     * Used by the title dispatcher for type -1. Its result returns through onActivityResult with
     * the shared request code.
     */
    private void openFuncManager() {
        Intent intent = new Intent(getActivity(), FuncManagerActivity.class);
        startActivityForResult(intent, requestCodeFuncManager);
    }

    /**
     * Routes a title row's TitleBean with the same type and position table as the function entry
     * listener. Types 7, 8 and -1 are again gated by the login check. Positions 1 and 2 read the
     * position id, and type 8 position 2 reads the bean id. The caller's context is used for the
     * list and package screens, while types 2 to 5 and -2 open from this fragment instead.
     */
    private void dispatchTitleTarget(Context context, TitleBean titleBean) {
        if (titleBean.getTargetType() == 1) {
            if (titleBean.getTargetPosition() == 0) {
                ContentListActivity.startCourseList(context, "", "");
            } else if (titleBean.getTargetPosition() == 1) {
                ContentListActivity.startCourseList(context, titleBean.getPositionId(), titleBean.getTitle());
            } else if (titleBean.getTargetPosition() == 2) {
                CoursePackageActivity.start(context, titleBean.getPositionId(), false);
            }
        } else if (titleBean.getTargetType() == 2) {
            openActivity(TeacherListActivity.class);
        } else if (titleBean.getTargetType() == 3) {
            ServiceManager.getInstance().getTradeService().openTradeList(getContext());
        } else if (titleBean.getTargetType() == 4) {
            ServiceManager.getInstance().getTradeService().openTradeCenter(getContext());
        } else if (titleBean.getTargetType() == 5) {
            LiveListActivity.start(getContext());
        } else if (titleBean.getTargetType() == 6) {
            if (titleBean.getTargetPosition() == 0) {
                ContentListActivity.startBundleList(context, "", "");
            } else if (titleBean.getTargetPosition() == 1) {
                ContentListActivity.startBundleList(context, titleBean.getPositionId(), titleBean.getTitle());
            } else if (titleBean.getTargetPosition() == 2) {
                BundlePackageActivity.start(context, titleBean.getPositionId(), false);
            }
        } else if (titleBean.getTargetType() == 7) {
            LoginChecker.getInstance().checkThenRun(getContext(), () -> {
                if (titleBean.getTargetPosition() == 0) {
                    ContentListActivity.startExamList(context, "", "");
                } else if (titleBean.getTargetPosition() == 1) {
                    ContentListActivity.startExamList(context, titleBean.getPositionId(), titleBean.getTitle());
                } else if (titleBean.getTargetPosition() == 2) {
                    ExaminationActivity.start(context, titleBean.getPositionId());
                }
            });
        } else if (titleBean.getTargetType() == 8) {
            LoginChecker.getInstance().checkThenRun(getContext(), () -> handleTitleTargetPosition(titleBean, context));
        } else if (titleBean.getTargetType() == -1) {
            LoginChecker.getInstance().checkThenRun(getContext(), () -> openFuncManager());
        } else if (titleBean.getTargetType() == -2) {
            Intent intent = new Intent(getActivity(), SelectProjectTypeActivity.class);
            startActivity(intent);
        }
    }
}
