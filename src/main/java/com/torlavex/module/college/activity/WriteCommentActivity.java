/*
 * Lets the user type a comment for a course section and submit it, returning RESULT_OK to the
 * caller once it is posted. start passes the course and section ids as extras, and initData reads
 * them back under the same keys. A submit click sends the ids and the typed text to the view
 * model, and the result observer shows a toast, sets the result and finishes.
 */
package com.torlavex.module.college.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.CommentViewModel;

import shared.common.sdk.kit.util.ToastUtil;

public class WriteCommentActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentEdit;

    private TextView submitText;

    private String courseId, sectionId;

    private CommentViewModel viewModel;

    /**
     * Launched for a result so the calling activity can react to RESULT_OK under its requestCode;
     * the extra keys here must match the ones read in initData.
     */
    public static void start(Activity activity, String courseId, String sectionId, int requestCode) {
        Intent intent = new Intent(activity, WriteCommentActivity.class);
        intent.putExtra("extra_course_id", courseId);
        intent.putExtra("extra_section_id", sectionId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_write_comment;
    }

    @Override
    public void observeData() {
        viewModel = new BaseViewModelProvider(this).get(CommentViewModel.class);
        // Only the success path sets RESULT_OK; if the user backs out, the result is left unset.
        viewModel.getCommentResult().observe(this, new SimpleObserver<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                ToastUtil.show("发布成功");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        courseId = getIntent().getStringExtra("extra_course_id");
        sectionId = getIntent().getStringExtra("extra_section_id");
    }

    @Override
    public void initView() {
        submitText = findViewById(R.id.header_tv_right);
        HeaderLayout headerLayout = findViewById(R.id.container_header);
        contentEdit = findViewById(R.id.et_write_content);

        headerLayout.setTitle("写评论");
        submitText.setText("提交");

        headerLayout.setOnBackClickListener(this);
        submitText.setOnClickListener(this);
    }

    /**
     * The submit text is the header's right-hand view, and back is matched by the img_back id, so
     * one listener serves both.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v == submitText) {
            // The text is sent exactly as typed; any checks on its content happen outside this
            // class.
            viewModel.submitComment(courseId, sectionId, contentEdit.getText().toString());
        }
    }
}
