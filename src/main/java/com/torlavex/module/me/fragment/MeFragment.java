package com.torlavex.module.me.fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.me.R;

/**
 * The 我的 tab; a plain page so far.
 */
public class MeFragment extends BaseFragment {

    /**
     * The page only inflates its layout and binds no views.
     */
    @Override
    public int getLayoutId() {
        return R.layout.me_fragment_me;
    }
}
