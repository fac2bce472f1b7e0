/*
 * Shows the splash screen and chooses between a first-run path and a returning path, based on the
 * stored "first_entry_app" flag. On first run it loads tenant text, and its arrival opens a
 * privacy dialog. Agreeing sets the flag and initializes the app, and only then can the welcome
 * pages lead on. On a returning launch it initializes at once, shows a welcome image and runs a
 * four-second countdown with a skip button. Both the countdown and the skip button end in
 * splashHelper.enterMain(). splashHelper is chosen from the app type in resources inside initData,
 * so it must exist before any skip click or timer end.
 */
package com.torlavex.saasplatform.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantTextBean;
import com.torlavex.common.mySdk.entity.UserCache;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.vp.indicator.HLBaseVpIndicator;
import com.torlavex.saasplatform.R;
import com.torlavex.saasplatform.adapter.WelcomePagerAdapter;
import com.torlavex.saasplatform.viewmodel.MainViewModel;
import com.torlavex.saasplatform.viewmodel.TenantTextViewModel;

import shared.modules.common.core.account.login.LoginManager;
import shared.modules.common.core.dialog.PrivacyDialog;
import shared.modules.common.core.util.SpUtil;
import shared.common.sdk.kit.util.ToastUtil;
import shared.modules.platform.AppInitializer;
import shared.modules.platform.splash.SplashHelper;
import shared.modules.platform.splash.SplashHelperFactory;
import timber.log.Timber;

public class SplashActivity extends BaseActivity {
    private TextView skipTextView;
    private ViewPager viewPager;
    private HLBaseVpIndicator indicator;
    private ImageView welcomeImage;
    private CountDownTimer countDownTimer;

    private AppInitializer appInitializer;
    private MainViewModel mainViewModel;
    private TenantTextViewModel tenantTextViewModel;

    private SplashHelper splashHelper;

    private void startCountDown() {
        // Ticks show the time left in whole seconds, truncated; for example, 2600 ms left shows
        // 跳过2. A value under 1000 ms gives 0, which disables the skip text early.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int time = (int) (millisUntilFinished / 1000);
                if (time == 0) {
                    skipTextView.setClickable(false);
                    skipTextView.setEnabled(false);
                    skipTextView.setText("跳过");
                } else {
                    skipTextView.setText(String.format("跳过%s", time));
                }
            }

            @Override
            public void onFinish() {
                skipTextView.setClickable(false);
                skipTextView.setEnabled(false);
                skipTextView.setText("跳过");
                // Every path onward, whether the timer, the skip text or the welcome pages, goes
                // through enterMain.
                splashHelper.enterMain();
            }
        }.start();

    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from calling enterMain after this activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_splash;
    }

    @Override
    public void initData() {
        appInitializer = new AppInitializer();
        // The app_type resource must be an integer string, or parseInt throws. The value sets the
        // login app type and selects the splash helper.
        int appType = Integer.parseInt(getResources().getString(R.string.app_type));
        Timber.e("appType :%s", appType);
        LoginManager.getInstance().setAppType(appType);
        splashHelper = SplashHelperFactory.create(appType, this);

        // A missing or false flag means the privacy dialog has not been agreed to, so the
        // first-run path is taken.
        if (!SpUtil.getInstance().getBoolean("first_entry_app")) {
            tenantTextViewModel.loadTenantText();
            splashHelper.onFirstEntry();
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            // The welcome pages lead on only once the privacy dialog has been agreed to.
            viewPager.setAdapter(new WelcomePagerAdapter(v -> {
                if (SpUtil.getInstance().getBoolean("first_entry_app")) {
                    splashHelper.enterMain();
                }
            }));
        } else {
            // The flag shows the privacy terms were already agreed to, so initialization runs
            // without the dialog.
            appInitializer.init(getApplication());
            startCountDown();
            skipTextView.setVisibility(View.VISIBLE);
            welcomeImage.setImageResource(R.drawable.app_bg_welcome);
        }
        // Cached user info triggers a refresh of main data on either path.
        if (UserCache.getInstance(getApplicationContext()).hasUserInfo()) {
            mainViewModel.refreshData();
        }
    }

    @Override
    public void initViewModel() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        mainViewModel = provider.get(MainViewModel.class);
        tenantTextViewModel = provider.get(TenantTextViewModel.class);
        // Each successful tenant text result opens a new privacy dialog built from that text.
        tenantTextViewModel.getTenantTextLiveData().observe(this, new SimpleObserver<TenantTextBean>(this) {
            @Override
            public void onSuccess(TenantTextBean tenantTextBean) {
                super.onSuccess(tenantTextBean);
                new PrivacyDialog(SplashActivity.this, tenantTextBean, new PrivacyDialog.Listener() {
                    @Override
                    public void onAgree() {
                        // The flag is written before initialization, so the welcome pager's
                        // callback lets the user through from then on.
                        SpUtil.getInstance().put("first_entry_app", true);
                        appInitializer.init(SplashActivity.this.getApplication());
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.show("您必须同意权限才能正常使用应用");
                        // Refusing the terms closes the splash screen, with a toast saying
                        // agreement is required.
                        SplashActivity.this.finish();
                    }
                }).show();
            }
        });
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_content);
        welcomeImage = findViewById(R.id.img_welcome);
        skipTextView = findViewById(R.id.tv_break);
        indicator = findViewById(R.id.view_indicator);
        // Clicks are accepted only while the skip text is enabled; the countdown disables it at 0
        // and at finish.
        skipTextView.setOnClickListener(v -> splashHelper.enterMain());
        indicator.setUpWithViewPager(viewPager);
    }

    @Override
    public void initImmersionBar() {
        // Replaces the base activity's bar setup with the library defaults.
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }
}
