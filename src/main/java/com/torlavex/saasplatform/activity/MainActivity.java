/*
 * Hosts the main screen of five tabs in a pager that does not swipe, driven by a bottom navigation
 * bar, and loads the user, tenant and version data that decide which dialogs appear. initViewModel
 * attaches observers for user info, tenant info, tenant config and version info. initData then
 * starts the loads whose results reach those observers, builds the tabs and reads a cached tenant
 * name on a background task. The tenant name kept in a field is reused by the double-back exit
 * prompt. onNewIntent either switches tab from a "params" extra or, without one, reloads data and
 * refreshes affected fragments once the user is logged out.
 */
package com.torlavex.saasplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.entity.TenantConfigBean;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.common.mySdk.entity.UserBean;
import com.torlavex.common.mySdk.entity.VersionInfoBean;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.bottomnavigationbar.BottomNavigationBar;
import com.torlavex.common.mySdk.kit.upgrade.UpdateAppAlterDialog;
import com.torlavex.common.mySdk.widget.ViewPagerNotSlide;
import com.torlavex.saasplatform.R;
import com.torlavex.saasplatform.adapter.MainPageAdapter;
import com.torlavex.saasplatform.viewmodel.MainViewModel;
import com.torlavex.saasplatform.viewmodel.TenantTextViewModel;
import com.torlavex.saasplatform.viewmodel.UserInfoViewModel;

import shared.modules.common.core.account.login.LoginManager;
import shared.modules.common.core.manager.AppManager;
import shared.modules.common.sdk.executor.TaskExecutor;
import shared.modules.common.core.util.SpUtil;
import shared.common.sdk.kit.util.ToastUtil;
import shared.modules.common.core.widget.navigation.TabEntity;
import app.core.common.service.ServiceManager;
import shared.modules.platform.dialog.SupervisionDialog;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

public class MainActivity extends BaseActivity {
    private BottomNavigationBar bottomNavigationBar;
    private ViewPagerNotSlide viewPager;

    private MainPageAdapter pageAdapter;
    private MainViewModel mainViewModel;
    private UserInfoViewModel userInfoViewModel;
    private TenantTextViewModel tenantTextViewModel;

    /**
     * Set from the cached tenant info on a background task and again by the tenant info observer,
     * whichever writes last. Shown in the back-press toast.
     */
    private String tenantName;
    /**
     * Created once and then reused, so repeated tenant config results reuse one dialog instead of
     * stacking new ones.
     */
    private SupervisionDialog supervisionDialog;

    /**
     * 上次点击时间
     */
    private long lastBackPressTime = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * onNewIntent reads the "params" extra as a tab index counted from 0 in the order built in
     * initData; for example, 3 selects the learning tab.
     */
    public static void startWithPosition(Context context, int position) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("params", position);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_main;
    }

    @Override
    public void initData() {
        // Uses mainViewModel, so initViewModel must have run before this; the version result is
        // handled by the version observer.
        mainViewModel.checkNewVersion();
        loadUserData();
        // Bar positions are passed straight to the pager as page indices, so the adapter's pages
        // must be in the same order as the tab entries below.
        pageAdapter = new MainPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        List<TabEntity> entities = new ArrayList<>();
        entities.add(new TabEntity("首页", R.drawable.app_ic_un_select_college, R.drawable.app_ic_select_college));
        entities.add(new TabEntity("社区", R.drawable.app_ic_un_select_community, R.drawable.app_ic_select_community));
        entities.add(new TabEntity("活动", R.drawable.app_ic_un_select_activity, R.drawable.app_ic_select_activity));
        entities.add(new TabEntity("学习", R.drawable.app_ic_un_select_learning, R.drawable.app_ic_select_learning));
        entities.add(new TabEntity("我的", R.drawable.app_ic_un_select_me, R.drawable.app_ic_select_me));
        bottomNavigationBar.setEntities(entities);
        // Always starts on the first tab; a requested position arrives only later, through
        // onNewIntent.
        bottomNavigationBar.setCurrentPosition(0);
        // Runs off the main thread; the cached name only fills tenantName until, or unless, the
        // tenant info observer supplies one.
        TaskExecutor.getInstance().execute(this::loadTenantName);
    }

    @Override
    public void initViewModel() {
        ViewModelProvider provider = new BaseViewModelProvider(this);
        userInfoViewModel = provider.get(UserInfoViewModel.class);
        tenantTextViewModel = provider.get(TenantTextViewModel.class);
        // Only the error path is overridden. A 401 code asks the user to log in again and opens
        // LoginActivity; other codes get only SimpleObserver's own handling.
        SimpleObserver<UserBean> userObserver = new SimpleObserver<UserBean>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (code == 401) {
                    ToastUtil.show("请重新登录");
                    LoginActivity.start(MainActivity.this);
                }
            }
        };
        userInfoViewModel.getUserInfoLiveData().observe(this, userObserver);
        // Obtained here so it exists before initData and onNewIntent call it.
        mainViewModel = provider.get(MainViewModel.class);
        mainViewModel.getTenantInfoLiveData().observe(this, new SimpleObserver<TenantInfoBean>() {
            @Override
            public void onSuccess(TenantInfoBean tenantInfoBean) {
                super.onSuccess(tenantInfoBean);
                tenantName = tenantInfoBean.getTenant_name();
            }
        });
        mainViewModel.getTenantConfigLiveData().observe(this, new SimpleObserver<TenantConfigBean>() {
            @Override
            public void onSuccess(TenantConfigBean tenantConfigBean) {
                super.onSuccess(tenantConfigBean);
                // A flag value of 1 turns on the supervision dialog. Its phone and service text
                // are taken only when the dialog is first built, so a later config with other
                // values still shows the first ones.
                if (tenantConfigBean.getContract_supervise_enable() == 1) {
                    if (supervisionDialog == null) {
                        supervisionDialog = new SupervisionDialog(MainActivity.this, tenantConfigBean.getContract_supervise_phone(), tenantConfigBean.getContract_supervise_service());
                    }
                    // Prevents a second show call when the config is reloaded, for example from
                    // onNewIntent, while the dialog is already open.
                    if (!supervisionDialog.isShowing()) {
                        supervisionDialog.show();
                    }
                }
            }
        });
        mainViewModel.getVersionInfoLiveData().observe(this, new SimpleObserver<VersionInfoBean>() {
            @Override
            public void onSuccess(VersionInfoBean versionInfoBean) {
                super.onSuccess(versionInfoBean);
                // isHaveNewVersion is given the application context, so the check does not hold a
                // reference to this activity.
                if (versionInfoBean.isHaveNewVersion(MainActivity.this.getApplicationContext())) {
                    UpdateAppAlterDialog.showUpdateDialog(MainActivity.this, versionInfoBean.getCode(), versionInfoBean.getUrl(), versionInfoBean.getDesc(), true);
                }
            }
        });
    }

    private void loadTenantName() {
        TenantInfoBean infoBean = TenantInfoBean.getCacheData();
        if (infoBean != null) {
            tenantName = infoBean.getTenant_name();
        }
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_content);
        // With five pages, a limit of 4 keeps every page alive. Switching tabs therefore never
        // recreates a fragment, and onNewIntent can still find those fragments among the manager's
        // fragments.
        viewPager.setOffscreenPageLimit(4);

        bottomNavigationBar = findViewById(R.id.btn_nav_bar);
        bottomNavigationBar.setBnbItemSelectListener(new BottomNavigationBar.BnbItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // Passing false jumps to the page without a scroll animation.
                viewPager.setCurrentItem(position, false);
                // The last tab draws under a transparent status bar with light icons and without
                // fitting system windows. Every other tab gets dark icons on a white bar that fits
                // system windows.
                if (position == 4) {
                    immersionBar.statusBarDarkFont(false, 0.4f)
                            .fitsSystemWindows(false)
                            .keyboardEnable(true)
                            .barColor(R.color.transparent)
                            .init();
                } else {
                    immersionBar.statusBarDarkFont(true, 0.4f)
                            .fitsSystemWindows(true)
                            .keyboardEnable(true)
                            .barColor(R.color.white)
                            .init();
                }
            }
        });
    }

    /**
     * 返回键被按下
     */
    @Override
    public void onBackPressed() {
        //当前的系统时间
        long currentTime = System.currentTimeMillis();
        // 点击间隔小于2秒 退出
        if (currentTime - lastBackPressTime < 2000) {
            // Two presses less than 2000 ms apart exit the app. For example, a press at 0 ms shows
            // the toast, a press at 1500 ms exits, and a press at 2500 ms would instead show the
            // toast again and restart the window.
            AppManager.getInstance().exitApp(this);
        } else {
            // 提示用户，修改上次的点击时间
            ToastUtil.show(String.format("再按一次退出%s", tenantName));
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    @Override
    public int getTitleBarHeight() {
        return getResources().getDimensionPixelOffset(R.dimen.dp_56);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With a tab extra, only the tab changes and no data is reloaded.
        if (intent.hasExtra("params")) {
            Timber.d("=================onNewIntent=====================");
            bottomNavigationBar.setCurrentPosition(intent.getIntExtra("params", 0));
        } else {
            // Without the extra, the new intent is handled as a login-state change, so user and
            // tenant data are reloaded.
            loadUserData();
            if (!LoginManager.getInstance().isLogin()) {
                mainViewModel.refreshData();
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    // Matches by class-name substring, because the fragment's type is not
                    // referenced here; the break stops at the first match.
                    if (fragment.getClass().getName().contains("CollegeHomeFragment")) {
                        ServiceManager.getInstance().getCollegeService().onLoginLogout(fragment);
                        break;
                    }
                }
                // Positions 2 and 3 are the activity and learning tabs, and only the fragment
                // currently shown is refreshed. Position 4 does nothing.
                if (bottomNavigationBar.getCurrentPosition() == 2) {
                    ServiceManager.getInstance().getCouponService().refreshActHome(pageAdapter.getCurrentFragment());
                } else if (bottomNavigationBar.getCurrentPosition() == 3) {
                    ServiceManager.getInstance().getLearningService().refreshLearning(pageAdapter.getCurrentFragment());
                } else if (bottomNavigationBar.getCurrentPosition() == 4) {
                }
            }
        }
    }

    /**
     * A logged-in user loads user info and tenant text. A user who is not logged in but still has
     * a stored "token" loads user info only, and a 401 from that load is handled by the observer
     * in initViewModel. Tenant info and config load in every case.
     */
    private void loadUserData() {
        if (LoginManager.getInstance().isLogin()) {
            userInfoViewModel.loadUserInfo();
            tenantTextViewModel.loadTenantText();
        } else if (!TextUtils.isEmpty(SpUtil.getInstance().getString("token"))) {
            userInfoViewModel.loadUserInfo();
        }
        mainViewModel.loadTenantInfo();
        mainViewModel.loadTenantConfig();
    }
}
