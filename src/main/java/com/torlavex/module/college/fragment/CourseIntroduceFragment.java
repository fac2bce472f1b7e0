/*
 * Renders a course introduction as HTML in a WebView built at runtime from the "content" argument
 * and added to a container from the layout. initView binds the container, and initData creates and
 * attaches the WebView. The WebView is destroyed and released when the view is destroyed.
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

public class CourseIntroduceFragment extends BaseFragment {

    private WebView webView;

    private FrameLayout container;

    public static Fragment newInstance(String id, String content) {
        Fragment fragment = new CourseIntroduceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_course_introduce;
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void initView(View view) {
        container = view.findViewById(R.id.container_web_view);
    }

    @Override
    public void initData() {
        // Created here, after initView has bound the container, and rebuilt for each new view of
        // the fragment.
        webView = TextStyles.createWebView(getContext(),getArguments().getString("content"));
        container.addView(webView);
    }

    @Override
    public void onDestroyView() {
        // WebView is released with the view; its clients are cleared before destroy.
        releaseWebView();
        super.onDestroyView();
    }

    private void releaseWebView() {
        // The null check and the reset to null let release run more than once without calling
        // destroy twice.
        if (webView != null){
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

}
