/*
 * Shows one teacher's name and head portrait from a Parcelable TeacherBean passed as an argument.
 * Tapping anywhere on the root view opens the teacher details screen for that teacher's id.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.entity.TeacherBean;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.TeacherDetailsActivity;

public class CourseTeacherFragment extends BaseFragment {

    /**
     * Key under which newInstance stores the bean and initData reads it back.
     */
    private static String TEACHER_BEAN_KEY = "extra_teacher_bean";

    private HttpImageView headPortraitView;

    private TextView nameView;

    private void onTeacherClick(TeacherBean bean,View v){
        TeacherDetailsActivity.start(getContext(),bean.getId());
    }

    /**
     * The bean is stored as a Parcelable, so the fragment gets it back from its arguments after
     * being recreated.
     */
    public static Fragment newInstance(TeacherBean bean){
        Fragment fragment = new CourseTeacherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TEACHER_BEAN_KEY,bean);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.college_item_details_teacher_introduce;
    }

    @Override
    public void initViewModel() {
    }

    @Override
    public void initView(View view) {
        headPortraitView = view.findViewById(R.id.img_teacher_head_portrait);
        nameView = view.findViewById(R.id.tv_teacher_name);
    }

    @Override
    public void initData() {
        // Read without a null check; newInstance always puts the bean in the arguments.
        TeacherBean teacher = getArguments().getParcelable(TEACHER_BEAN_KEY);
        nameView.setText(teacher.getName());
        headPortraitView.loadImage(teacher.getHeadPortrait());

        // The whole root view is clickable, and the lambda captures the bean read above.
        getView().setOnClickListener(v -> onTeacherClick(teacher, v));
    }
}
