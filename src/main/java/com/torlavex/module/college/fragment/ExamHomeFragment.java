/*
 * Hosts the site's h5 subject list in a WebView. initData sets up the settings, exposes a
 * WebBridge to page scripts as "android", then loads the list for the type id from the "params"
 * argument. The WebViewClient routes every navigation: same-host http(s) links containing "exam/"
 * open ExaminationActivity, other same-host links load in place, and the rest go to the system. A
 * loading dialog covers each load until onPageFinished. The WebView follows the fragment's pause,
 * resume and destroy.
 */
package com.torlavex.module.college.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.ExaminationActivity;

import timber.log.Timber;
import shared.lib.app.kit.widget.dialog.LoadingDialog;
import college.webbridge.WebBridge;

public class ExamHomeFragment extends BaseFragment {

    private WebView webView;

    /**
     * Base site address, filled from the tenant cache on the first loadSubject; until then
     * isSiteUrl returns false for every target.
     */
    private String url;

    private LoadingDialog loadingDialog;

    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The loading dialog is dismissed when loading finishes, not when it starts.
            dismissLoadingDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.e("url %s", url);
            // A URL containing "exam/" opens ExaminationActivity only on the site's own host.
            if (isSiteUrl(url) && url.contains("exam/")) {
                ExaminationActivity.start(getContext(), url);
            } else if (isSiteUrl(url)) {
                view.loadUrl(url);
            } else {
                openExternally(url);
            }
            // Returning true means the WebView never navigates on its own; same-host pages load
            // only through the explicit loadUrl above.
            return true;
        }
    };

    private boolean isSiteUrl(String target) {
        // Empty or null input counts as off-site.
        if (TextUtils.isEmpty(url) || target == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        // Hosts are compared ignoring case, and only http and https qualify, so a same-host link
        // in another scheme is handed to the system.
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    private void openExternally(String target) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        try {
            // ACTION_VIEW lets the system pick a handler; when none exists, the URL is only
            // logged.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        } catch (ActivityNotFoundException e) {
            Timber.e("url %s", target);
        }
    }

    private WebChromeClient webChromeClient = new WebChromeClient(){
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_exam_home;
    }

    @Override
    public void initViewModel() {
    }

    @Override
    public void initData() {
        setupWebSettings();
        // The bridge is added after the settings and before the first load, so the page can see
        // the "android" object.
        addJsBridge();

        Bundle extras = getArguments();
        if(extras != null){
            // Without arguments, nothing is loaded.
            loadSubject(extras.getString("params"));
        }


    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed first so it does not outlive the fragment; the WebView's clients
        // are cleared before destroy.
        dismissLoadingDialog();
        if (webView != null){
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // webView is bound in initView, which must run before pause and resume.
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void initView(View root){
        webView = root.findViewById(R.id.container_web_view);

    }

    private void setupWebSettings(){
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        WebSettings webViewSetting = webView.getSettings();
        webView.requestFocusFromTouch();

        // JavaScript is needed for the page scripts and the bridge.
        webViewSetting.setJavaScriptEnabled(true);
        webViewSetting.setPluginState(WebSettings.PluginState.ON);

        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setLoadWithOverviewMode(true);
        webViewSetting.setSupportZoom(false);
        webViewSetting.setDisplayZoomControls(false);
        webViewSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webViewSetting.supportMultipleWindows();

        webViewSetting.setSupportMultipleWindows(true); // 支持多窗口
        //设置本地缓存
        webViewSetting.setDomStorageEnabled(true);

        webViewSetting.setDatabaseEnabled(true);
        webViewSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webViewSetting.setAllowFileAccess(true);
        webViewSetting.setNeedInitialFocus(true);
        // Images load automatically from API 19 up and are turned off below that.
        if (Build.VERSION.SDK_INT >= 19) {
            webViewSetting.setLoadsImagesAutomatically(true);
        } else {
            webViewSetting.setLoadsImagesAutomatically(false);
        }
        webViewSetting.setNeedInitialFocus(true);
        webViewSetting.setDefaultTextEncodingName("UTF-8");
    }

    private void addJsBridge(){
        this.webView.addJavascriptInterface(new WebBridge(getActivity()), "android");

    }

    public void loadSubject(String typeId) {
        // The dialog is dismissed in onPageFinished.
        showLoadingDialog();

        if (TextUtils.isEmpty(url)) {
            url = TenantInfoBean.getCacheData().getWebSite();
        }

        // Example: a type id of 7 loads the site base followed by
        // /h5/pages/list/subject?type_id=7.
        webView.loadUrl(String.format("%s/h5/pages/list/subject?type_id=%s", url, typeId));
    }

    private void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        // The dialog is created once, on the first call that has an activity; without an activity,
        // none is shown.
        if (loadingDialog == null && activity != null) {
            loadingDialog = new LoadingDialog(activity);
        }
        if (loadingDialog != null) {
            // A dialog that is already showing is not shown again.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
