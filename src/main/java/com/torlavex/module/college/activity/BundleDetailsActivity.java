/*
 * Shows the details page of a package: the id passed to `launch` is loaded through
 * `BundleDetailsViewModel`, and each result goes through `renderBundle`, which fills the cover,
 * prices, counts, an HTML description `WebView` and a fragment listing the package contents. A
 * two-tab `HLCommonNavigation` switches between the description and the contents panel. The footer
 * offers claim or buy, contact service opens a dial prompt, and share opens a share dialog once
 * the cover bitmap is ready. After a free package is claimed, the details are loaded again and the
 * same render path runs a second time. The static accessors let anonymous listeners reach private
 * members and the last rendered `bundleDetails`.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.tab.HLCommonNavigation;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.BundleDetailsBean;
import com.torlavex.module.college.fragment.BundleContentFragment;
import com.torlavex.module.college.viewmodel.BundleDetailsViewModel;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import androidx.core.content.ContextCompat;
import shared.common.college.ui.adapter.NavigationAdapter;
import app.common.share.ShareDialog;
import shared.common.sdk.kit.util.PhoneUtil;
import shared.common.sdk.kit.util.TextStyles;
import shared.common.sdk.kit.util.ToastUtil;
import app.core.common.service.ServiceManager;
import app.module.common.service.callback.BuyCallback;

import java.util.List;

/**
 * 套餐详情
 */
@Deprecated
public class BundleDetailsActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Rebuilt on each render; `releaseWebView` frees it before it is replaced and again in
     * `onDestroy`.
     */
    private WebView webView;

    private BundleDetailsViewModel viewModel;

    private ImageView shareButton;

    private TextView titleText, descText,
            oldPriceText, priceText, countText,
            contactServiceText, buyButton;
    private HeaderLayout header;
    private ConstraintLayout footerLayout;
    private HttpImageView coverImage;
    private HLCommonNavigation navigation;

    private HttpImageView advertBanner;

    private ViewGroup webViewContainer, contentContainer;

    /**
     * Last rendered details; null until the first load succeeds, so share and buy clicks do
     * nothing before then.
     */
    private BundleDetailsBean bundleDetails;

    /**
     * Static wrappers around private members, called from the anonymous observers and callbacks
     * below.
     */
    public static void bindBundle(BundleDetailsActivity activity, BundleDetailsBean data) {
        activity.renderBundle(data);
    }

    public static HttpImageView getAdvertBanner(BundleDetailsActivity activity) {
        return activity.advertBanner;
    }

    public static BundleDetailsBean getBundleDetails(BundleDetailsActivity activity) {
        return activity.bundleDetails;
    }

    public static BundleDetailsViewModel getViewModel(BundleDetailsActivity activity) {
        return activity.viewModel;
    }

    /**
     * 切换套餐介绍网页与包含内容列表的显示
     */
    private void switchPanel(int index) {
        // Index 0 shows the description web view and index 1 the contents list; any other index
        // leaves both visibilities unchanged.
        if (index == 0) {
            webViewContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        } else if (index == 1) {
            webViewContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 页面初始化
     */
    private void findViews() {
        shareButton = findViewById(R.id.header_img_share);
        header = findViewById(R.id.container_header);
        coverImage = findViewById(R.id.img_cover);
        titleText = findViewById(R.id.tv_title);
        descText = findViewById(R.id.tv_desc);
        oldPriceText = findViewById(R.id.tv_old_price);
        priceText = findViewById(R.id.tv_price);
        countText = findViewById(R.id.tv_count_content);
        navigation = findViewById(R.id.container_nav);
        contactServiceText = findViewById(R.id.container_contact_service);
        buyButton = findViewById(R.id.btn_bottom_buy);
        footerLayout = findViewById(R.id.container_footer);
        webViewContainer = findViewById(R.id.container_web_view);
        contentContainer = findViewById(R.id.container_content);
        advertBanner = findViewById(R.id.img_advert_banner);

        // The back listener is this activity, and `onClick` matches it by the `img_back` id rather
        // than by a field.
        header.setTitle("套餐详情");
        header.setOnBackClickListener(this);
        shareButton.setOnClickListener(this);
        contactServiceText.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    /**
     * The dialog and button arguments are ignored; the signature only mirrors the dialog click
     * lambda that calls it.
     */
    private void dialPhone(String call, DialogInterface dialogInterface, int i) {
        PhoneUtil.dial(this, call);
    }

    /**
     * Clears both clients before `destroy()`, then nulls the field so a second call (render
     * followed by `onDestroy`) does nothing.
     */
    private void releaseWebView() {
        if (null != webView) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    private void renderBundle(BundleDetailsBean data) {
        bundleDetails = data;

        coverImage.loadImage(data.getCoverUrl(), R.drawable.ic_img_place_holder);
        titleText.setText(data.getTitle());
        descText.setText(data.getSummary());

        // The original price is shown, struck through, only when it differs from the current
        // price.
        if (data.getOldPrice() != data.getPrice()) {
            oldPriceText.setVisibility(View.VISIBLE);
            oldPriceText.setText(String.format(getString(R.string.college_format_old_price),
                    data.getOldPrice()));
            TextStyles.setStrikeThrough(oldPriceText);
        } else {
            oldPriceText.setVisibility(View.GONE);
        }

        String nowPrice;
        // A price of 0 switches the button to the free-claim text; `onClick` uses the same test to
        // choose claim over buy.
        if (data.getPrice() == 0) {
            buyButton.setText(R.string.college_free_get_now);
            nowPrice = "优惠价:免费";
        } else {
            nowPrice = String.format(getString(R.string.college_format_now_price),
                    data.getPrice());
            buyButton.setText(getString(R.string.college_buy_now));
        }

        // Highlights from index 4 to the end; for the free text this covers the two characters
        // after the colon.
        priceText.setText(TextStyles.highlight(nowPrice,
                ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                1.2f, 4, nowPrice.length()));

        descText.setText(String.format("%s人在学", data.getAmountSale()));

        String count = String.format("包含%s个内容", data.getAmountContent());
        // The two-character prefix before the number gives the offset, e.g. 12 contents gives
        // "包含12个内容", end = 2 + 2 = 4, so indices 2 to 4 ("12") are highlighted.
        int end = String.valueOf(data.getAmountContent()).length() + 2;
        countText.setText(TextStyles.highlight(count,
                ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary),
                1.5f, 2, end));

        // A reload after claiming renders again, so the previous WebView is removed and released
        // before the new one is added.
        webViewContainer.removeAllViews();
        releaseWebView();
        webView = TextStyles.createWebView(this, data.getDesc());
        webViewContainer.addView(webView);

        // Both tab titles share one normal and one selected color, taken from resources.
        int titleColor = ContextCompat.getColor(this, R.color.color_title);
        int colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);
        List<HLCommonNavigation.TabItem> navList = new HLCommonNavigation.TabItem.Builder()
                .setNormalColors(new int[]{titleColor, titleColor, titleColor})
                .setSelectedColors(new int[]{colorPrimary, colorPrimary, colorPrimary})
                .setTitles(new String[]{"套餐介绍", "包含内容"}).build();

        NavigationAdapter navigationAdapter = new NavigationAdapter(navList);
        navigation.setAdapter(navigationAdapter);

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Uses replace rather than add, so a re-render after claiming swaps the old contents
        // fragment instead of stacking a second one.
        beginTransaction.replace(R.id.container_content, BundleContentFragment.newInstance(data.getId()),BundleContentFragment.class.getSimpleName());
        beginTransaction.commit();

        // An already bought package hides the buy footer and opens on the contents tab; otherwise
        // it opens on the description.
        if (bundleDetails.getIsBuy() == 1) {
            footerLayout.setVisibility(View.GONE);
            switchPanel(1);
            navigation.setCurrentItem(1);
        } else {
            switchPanel(0);
            navigation.setCurrentItem(0);
        }
    }

    /**
     * The "id" extra is the package id that `loadData` passes to the view model.
     */
    public static void launch(Context ctx, String id) {
        Intent intent = new Intent(ctx, BundleDetailsActivity.class);
        intent.putExtra("id", id);
        ctx.startActivity(intent);
    }

    public static void showPanel(BundleDetailsActivity activity, int index) {
        activity.switchPanel(index);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (shareButton == v) {
            if (null != bundleDetails) {
                // The share dialog is built only after the cover loads as a 200×200 bitmap, which
                // becomes its thumbnail; if the image never loads, no dialog appears.
                HttpImageView.loadBitmap(this, bundleDetails.getCoverUrl(),
                        new SimpleTarget<Bitmap>(200, 200) {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource,
                                          @Nullable Transition<? super Bitmap> transition) {
                                new ShareDialog()
                                        .setUrl(getBundleDetails(BundleDetailsActivity.this).getShareUrl())
                                        .setTitle(getBundleDetails(BundleDetailsActivity.this).getTitle())
                                        .setDescription(getBundleDetails(BundleDetailsActivity.this).getSummary())
                                        .setThumb(resource)
                                        .create(BundleDetailsActivity.this, 0)
                                        .show();
                            }
                        });
            }
        } else if (contactServiceText == v) {
            // The number comes from the cached tenant config, not from the package data.
            String contract_phone = TenantConfigBean.getCacheData().getContract_phone();
            new AlertDialog.Builder(this)
                    .setMessage(String.format("客服电话:%s", contract_phone))
                    .setPositiveButton("拨号", (d, i) -> dialPhone(contract_phone, d, i))
                    .setNegativeButton("取消", null)
                    .show();
        } else if (buyButton == v) {
            if (null != bundleDetails) {
                if (bundleDetails.getPrice() == 0) {
                    // Free packages are claimed directly; on success the details are reloaded, and
                    // the observer runs `renderBundle` again so the updated bought state can hide
                    // the footer.
                    ServiceManager.getInstance().getCourseBuyHelper().receiveFreePackage(this, bundleDetails.getId(), new BuyCallback() {
                        @Override
                        public void onSuccess() {
                            ToastUtil.show("领取成功");
                            getViewModel(BundleDetailsActivity.this).loadDetails(getBundleDetails(BundleDetailsActivity.this).getId());
                        }

                        @Override
                        public void onFailure(String err) {
                            ToastUtil.show(err);
                        }
                    });
                } else {
                    // Paid packages go to the purchase flow; nothing here reloads the details
                    // afterwards.
                    ServiceManager.getInstance().getCourseBuyHelper().buyPackage(this, bundleDetails.getId());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Released before `super.onDestroy()` so the web view is torn down while the activity
        // still exists.
        releaseWebView();
        super.onDestroy();
    }

    @Override
    public void loadData() {
        // Null when the activity is started without `launch`, and that null is passed on to
        // `loadDetails`.
        String groupId = getIntent().getStringExtra("id");
        viewModel.loadDetails(groupId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_bundle_details;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this)
                .get(BundleDetailsViewModel.class);

        // Every successful details emission re-renders the whole page through `bindBundle`.
        viewModel.getDetails().observe(this, new SimpleObserver<BundleDetailsBean>(this) {
            @Override
            public void onSuccess(BundleDetailsBean data) {
                super.onSuccess(data);
                bindBundle(BundleDetailsActivity.this, data);
            }
        });

        // Each tenant config emission pushes its risk value onto the advert banner.
        TenantConfigBean.onGetTenantConfigResult().observe(this, new Observer<TenantConfigBean>() {
            @Override
            public void onChanged(TenantConfigBean tenantConfigBean) {
                getAdvertBanner(BundleDetailsActivity.this).setRisk(tenantConfigBean.getRisk());
            }
        });
    }

    @Override
    public void initView() {
        findViews();

        // The tab number is passed straight to `switchPanel`, so tab 0 is the description and tab
        // 1 the contents.
        navigation.setOnTabCheckListener(new HLCommonNavigation.OnTabCheckListener() {
            @Override
            public void onTabChecked(View view, int i, int tabNumber) {
                switchPanel(tabNumber);
            }

        });
    }
}
