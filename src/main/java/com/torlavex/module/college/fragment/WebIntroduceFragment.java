/*
 * Shows the HTML passed to newInstance in a WebView made in code. initView finds the container,
 * initData builds the WebView from the arguments' HTML and adds it, and onDetach tears it down.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.college.R;

import shared.common.sdk.kit.util.TextStyles;

/**
 * Shows an HTML introduction in a WebView.
 */
public class WebIntroduceFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read back in initData.
     */
    private static final String EXTRA_HTML = "extra_html";

    private WebView webView;

    private FrameLayout container;

    public static Fragment newInstance(String html) {
        Fragment fragment = new WebIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_HTML, html);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_course_introduce;
    }

    @Override
    public void initView(View view) {
        container = view.findViewById(R.id.container_web_view);
    }

    @Override
    public void initData() {
        // Created here instead of in the layout, so it can be destroyed on its own when the
        // fragment detaches.
        webView = TextStyles.createWebView(getContext(), getArguments().getString(EXTRA_HTML));
        container.addView(webView);
    }

    @Override
    public void onDetach() {
        releaseWebView();
        super.onDetach();
    }

    private void releaseWebView() {
        // The null check and the reset to null make a second release, or a release before initData
        // ran, do nothing. Both clients are cleared before destroy.
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }
}
