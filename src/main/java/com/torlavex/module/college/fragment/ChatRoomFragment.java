/*
 * Gives BaseFragment the chat room layout; its view-model, view and data setup and its click
 * handler all do nothing.
 */
package com.torlavex.module.college.fragment;

import android.view.View;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.college.R;

public class ChatRoomFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_chat_room;
    }

    @Override
    public void initViewModel() {
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
    }
}
