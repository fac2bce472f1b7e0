/*
 * Shows a project's summary figures: the course count, the total duration with its unit, and the
 * student count. The figures come from a parcelable passed to newInstance. loadData fills the
 * views that initView bound.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.college.R;
import com.torlavex.module.college.project.mapper.ProjectDetailsInfoMapper;

public class ProjectDetailsInfoFragment extends BaseFragment {
    private TextView contentAmountText;         //含有课程数量

  
    private TextView durationText;          //持续时间

  
    private TextView studentCountText;              //学生数量

   
    private TextView hourUnitText;            //时长单位文本

    public static Fragment newInstance(ProjectDetailsInfoMapper bean) {
        Fragment fragment = new ProjectDetailsInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_info;
    }

    @Override
    public void initView(View view) {
        contentAmountText = view.findViewById(R.id.tv_content_amount);
        durationText = view.findViewById(R.id.tv_duration);
        studentCountText = view.findViewById(R.id.tv_number_of_student);
        hourUnitText = view.findViewById(R.id.tv_text_hour);
    }

    @Override
    public void observeData() {

    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bean is used without a null check, so the arguments must carry it under "bean"
            // as newInstance stores it.
            ProjectDetailsInfoMapper bean = bundle.getParcelable("bean");
            contentAmountText.setText(String.valueOf(bean.countCourse));
            String duration;
            // countCourseDuration is divided by 60 with integer division to get minutes. Above 200
            // minutes the value is shown in whole hours. For example, 7500 gives 125, shown as
            // minutes. 18000 gives 300 minutes, shown as 5 hours. 12060 gives 201 minutes, which
            // truncates to 3 hours.
            int minutes = bean.countCourseDuration / 60;
            if (minutes > 200) {
                duration = String.valueOf(minutes / 60);
                hourUnitText.setText("时");
            } else {
                duration = String.valueOf(minutes);
                hourUnitText.setText("分");
            }
            durationText.setText(String.valueOf(duration));
            studentCountText.setText(String.valueOf(bean.countSale));
        }
    }
}
