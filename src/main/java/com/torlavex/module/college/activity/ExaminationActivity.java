/*
 * Opens an exam page in a WebView with JavaScript and DOM storage on, exposing a WebBridge to the
 * page as "android". start() turns an argument that is not a URL into the tenant's subject details
 * URL.
 */
package com.torlavex.module.college.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.entity.TenantInfoBean;
import com.torlavex.module.college.R;

import college.webbridge.WebBridge;

/**
 * An exam H5 page with the page bridge as "android"; a bare subject id opens that subject's
 * details page on the tenant's site.
 */
public class ExaminationActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";

    private WebView webView;

    public static void start(Context context, String url) {
        // URLUtil.isNetworkUrl accepts only http and https URLs. Anything else is treated as a
        // subject id, so "123" becomes the tenant web site followed by
        // "/h5/pages/exam/details/subject?subjectId=123".
        if (!URLUtil.isNetworkUrl(url)) {
            url = String.format("%s%s%s", TenantInfoBean.getCacheData().getWebSite(),
                    "/h5/pages/exam/details/subject?subjectId=", url);
        }
        Intent intent = new Intent(context, ExaminationActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_examination;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebBridge(this), "android");
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView and its page when the screen goes away, before the base teardown
        // runs.
        webView.destroy();
        super.onDestroy();
    }
}
