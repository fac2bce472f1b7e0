package com.torlavex.common.mySdk.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page: inflates {@link #getLayoutId()} (or takes the view a subclass returns from
 * onCreateView), then runs initView, initViewModel, observeData, initData and loadData.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These hooks run on every onViewCreated, so they run again each time the view is
        // recreated, e.g. on return from the back stack.
        initView(view);
        initViewModel();
        observeData();
        initData();
        loadData();
    }

    @Override
    public void onDestroy() {
        // release runs in onDestroy, not onDestroyView, so it runs once per fragment rather than
        // once per view.
        release();
        super.onDestroy();
    }

    public void initView(View root) {
    }

    public void initViewModel() {
    }

    public void observeData() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    /** Frees what the page holds; runs when it is destroyed. */
    public void release() {
    }

    public void openActivity(Class<? extends Activity> cls) {
        // Call this only while the fragment is attached; Fragment.startActivity throws otherwise.
        startActivity(new Intent(getContext(), cls));
    }
}
