/*
 * Shows one notice. start() passes its id and title as extras, and the header shows the title at
 * once. loadData then asks the view model for the notice by id, and the result fills the title,
 * time and content views through the observer.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.MessageNoticeBean;
import com.torlavex.module.college.viewmodel.MessageNoticeViewModel;

/**
 * One notice: its title, time and content. Loading it marks it read on the server.
 */
public class MessageNoticeDetailsActivity extends BaseActivity {

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private MessageNoticeViewModel viewModel;

    public static void start(Context context, String id, String title) {
        Intent intent = new Intent(context, MessageNoticeDetailsActivity.class);
        // The keys "id" and "title" are plain strings repeated in initView and loadData, so they
        // must stay in step.
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_message_notice_details;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);
        header.setTitle(getIntent().getStringExtra("title"));
        header.setOnBackClickListener(v -> finish());
    }

    @Override
    public void observeData() {
        // Created in observeData, so loadData relies on this having run first.
        viewModel = new BaseViewModelProvider(this).get(MessageNoticeViewModel.class);
        viewModel.getNoticeState().observe(this, new SimpleObserver<MessageNoticeBean>(this) {
            @Override
            public void onSuccess(MessageNoticeBean bean) {
                // The header keeps the title from the extra, while the loaded notice's own title
                // goes into the body's title view.
                titleView.setText(bean.getTitle());
                timeView.setText(bean.getTime());
                contentView.setText(bean.getContent());
            }
        });
    }

    @Override
    public void loadData() {
        viewModel.loadNotice(getIntent().getStringExtra("id"));
    }
}
