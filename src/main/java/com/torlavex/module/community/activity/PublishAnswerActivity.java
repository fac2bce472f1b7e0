/*
 * Takes the question id from the extra that start writes and sends the typed text through the view
 * model when the header's right text is tapped. A successful result shows a toast and closes the
 * screen.
 */
package com.torlavex.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.community.R;
import com.torlavex.module.community.viewmodel.PublishAnswerViewModel;

import shared.common.sdk.kit.util.ToastUtil;

/**
 * Writing an answer to a question; the screen closes once it is published.
 */
public class PublishAnswerActivity extends BaseActivity {

    private EditText contentEdit;
    private PublishAnswerViewModel viewModel;

    public static void start(Context context, String questionId) {
        Intent intent = new Intent(context, PublishAnswerActivity.class);
        intent.putExtra("question_id", questionId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.community_activity_publish_answer;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        TextView submitText = findViewById(R.id.header_tv_right);
        contentEdit = findViewById(R.id.et_answer_content);
        header.setTitle("写回答");
        header.setOnBackClickListener(v -> finish());
        submitText.setText("发布");
        // The listener reads the extra and the text at tap time and uses viewModel, which is only
        // set in observeData, so taps work once observeData has run.
        submitText.setOnClickListener(v -> viewModel.publish(getIntent().getStringExtra("question_id"), contentEdit.getText().toString()));
    }

    @Override
    public void observeData() {
        viewModel = new BaseViewModelProvider(this).get(PublishAnswerViewModel.class);
        // The screen closes only in onSuccess, so the typed text stays on screen until a publish
        // succeeds.
        viewModel.getPublishResult().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.show("发布成功");
                finish();
            }
        });
    }
}
