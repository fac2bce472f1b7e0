/*
 * Hosts the comment list for one course section and lets the user post a new comment. start packs
 * the course and section ids into the intent, and initView reads them, sets up the header and
 * attaches a CommentFragment under a fixed tag. The publish button opens WriteCommentActivity for
 * a result. An OK result with REQUEST_CODE finds the tagged fragment and tells it to reload, so
 * the new comment shows up without rebuilding the screen.
 */
package com.torlavex.module.college.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.widget.HeaderLayout;
import com.torlavex.module.college.R;
import com.torlavex.module.college.fragment.CommentFragment;

public class CommentListActivity extends BaseActivity implements View.OnClickListener {
    //课程ID
    public static final String EXTRA_COURSE_ID = "extra_course_id";
    //章节ID
    public static final String EXTRA_SECTION_ID = "extra_section_id";

    /**
     * Passed to WriteCommentActivity; onActivityResult acts only on results that carry this code
     * and RESULT_OK.
     */
    private static final int REQUEST_CODE = 10;

    private TextView publishView;

    private String courseId, sectionId;

    public static void start(Context context, String courseId, String sectionId) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra(EXTRA_COURSE_ID, courseId);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        context.startActivity(intent);
    }

    /**
     * The fragment's simple class name is used as its tag so onActivityResult can look it up
     * later. replace keeps a single comment fragment in the container. commitNowAllowingStateLoss
     * runs the transaction synchronously, so the fragment is attached before initView returns, and
     * it does not throw if the activity state was already saved.
     */
    private void showCommentFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        String sectionId = getIntent().getStringExtra(CommentListActivity.EXTRA_SECTION_ID);
        transaction.replace(R.id.comment_container_comment_list,
                CommentFragment.newInstanceWithSection(courseId, sectionId, true),
                CommentFragment.class.getSimpleName());
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                FragmentManager manager = getSupportFragmentManager();
                Fragment existFragment = manager.findFragmentByTag(CommentFragment.class.getSimpleName());
                // If no fragment is registered under the tag, the reload is skipped instead of
                // being called on null.
                if (existFragment != null) {
                    ((CommentFragment) existFragment).reloadComments();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow is matched by its view id, while the publish text is matched by the
        // reference stored in publishView.
        if (id == R.id.img_back) {
            finish();
        } else if (v == publishView) {
            WriteCommentActivity.start(CommentListActivity.this, courseId, sectionId, REQUEST_CODE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_comment_list;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        courseId = intent.getStringExtra(EXTRA_COURSE_ID);
        sectionId = intent.getStringExtra(EXTRA_SECTION_ID);

        publishView = findViewById(R.id.header_tv_right);
        HeaderLayout headerLayout = findViewById(R.id.container_header);

        headerLayout.setTitle("评论区");
        publishView.setText("发布评论");

        headerLayout.setOnBackClickListener(this);
        publishView.setOnClickListener(this);

        // Must come after courseId and sectionId are read, because the fragment is built from
        // them.
        showCommentFragment();
    }

    @Override
    public void initData() {

    }

    @Override
    public void observeData() {

    }
}
