/*
 * Shows a header with a back button and two labelled lines, built from the activity id and the
 * invitation code that start() packs into the Intent.
 */
package com.torlavex.module.activities.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.saasplatform.R;

/**
 * The invitation details of an activity: the activity it was opened for and the invitation code
 * it came with.
 */
public class InvitedUserDetailsActivity extends BaseActivity {

    private static final String EXTRA_ID = "extra_id";
    private static final String EXTRA_CODE = "extra_code";

    /**
     * Both values travel only as extras under EXTRA_ID and EXTRA_CODE, and initView reads them
     * back under the same keys.
     */
    public static void start(Context context, String courseId, String invitedCode) {
        Intent intent = new Intent(context, InvitedUserDetailsActivity.class);
        intent.putExtra(EXTRA_ID, courseId);
        intent.putExtra(EXTRA_CODE, invitedCode);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activities_activity_invited_user_details;
    }

    @Override
    public void initView() {
        HeaderLayout header = findViewById(R.id.container_header);
        header.setTitle("邀请详情");
        header.setOnBackClickListener(v -> finish());
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty code shows the
        // fallback text "无" instead of a blank after the label.
        String code = getIntent().getStringExtra(EXTRA_CODE);
        ((TextView) findViewById(R.id.tv_activity_id)).setText("活动编号：" + getIntent().getStringExtra(EXTRA_ID));
        ((TextView) findViewById(R.id.tv_invited_code)).setText("邀请码：" + (TextUtils.isEmpty(code) ? "无" : code));
    }
}
