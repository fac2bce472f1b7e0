package com.torlavex.common.mySdk.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * A screen: sets {@link #getLayoutId()}, then runs the hooks in order: initImmersionBar, initView,
 * initViewModel, observeData, initData, loadData, onPostInit.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before any hook, so initView can find its views.
        setContentView(getLayoutId());
        initImmersionBar();
        initView();
        initViewModel();
        // Observers are attached before initData and loadData, so the first results reach them.
        observeData();
        initData();
        loadData();
        onPostInit();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /** A light status bar with dark text; screens with their own bar override it. */
    public void initImmersionBar() {
        // 0.4f is the status bar alpha ImmersionBar applies where dark status bar text can't be
        // shown.
        immersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.4f);
        immersionBar.init();
    }

    /** Height of the screen's own title bar, 0 when it has none. */
    public int getTitleBarHeight() {
        return 0;
    }

    public void initViewModel() {
    }

    public void observeData() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void onPostInit() {
    }
}
