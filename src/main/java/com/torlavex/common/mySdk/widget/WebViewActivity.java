/*
 * Started with a URL and a title in its intent. initView reads both, puts the title into the
 * header, lets the header's back view finish the activity and loads the URL into a WebView with
 * JavaScript and DOM storage on. The WebView is destroyed as the activity ends.
 */
package com.torlavex.common.mySdk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.saasplatform.R;

/**
 * Shows a web page under a title bar.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";

    private WebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.library_activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        // Finds views by id, so the layout from getLayoutId must already be set.
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        header.setOnBackClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // links open inside the page rather than in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}
