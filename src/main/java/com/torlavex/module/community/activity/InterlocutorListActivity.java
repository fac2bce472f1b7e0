/*
 * Hosts the shared content list fragment in its question mode under a header titled for questions
 * and answers, with back closing the screen.
 */
package com.torlavex.module.community.activity;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.community.R;
import com.torlavex.module.community.fragment.ContentListFragment;
import com.torlavex.module.community.viewmodel.ContentListViewModel;

/**
 * The community's questions, newest first, page by page.
 */
public class InterlocutorListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.community_activity_content_list;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle("问答");
        header.setOnBackClickListener(v -> finish());
        // The fragment goes into container_content and does the loading and paging itself; this
        // screen only picks the mode.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_content, ContentListFragment.newInstance(ContentListViewModel.QUESTION, null))
                .commit();
    }
}
