/*
 * Builds one page of a live banner from a LiveBean argument: title, teacher, description, start
 * date, and a status label with time text chosen by the live type. All binding happens in
 * initView, while loadData and observeData do nothing. Tapping the page opens the player, but only
 * while the broadcast is live.
 */
package com.torlavex.module.college.project.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.live.LiveBean;

import app.college.live.CcLiveLauncher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProjectLiveBannerFragment extends BaseFragment {
    private TextView titleText;     //直播标题


    private TextView descText;      //直播描述

 
    private TextView teacherNameText;       //老师姓名

   
    private TextView teacherLabelText;  //老师标签

 
    private TextView liveTimeText;      //直播时间

    private ConstraintLayout container;


    private TextView statusText;        //直播状态文本

   
    private TextView beginDateText;     //直播开始日期


    private static final String BEAN_KEY = "extra_bean";

    @Override
    public void loadData() {
    }

    /**
     * Any type other than TYPE_LIVING makes the tap do nothing.
     */
    private void onBannerClick(int liveType, LiveBean bean, View v) {
        //只有正在直播时点击进入播放
        if (liveType == LiveBean.TYPE_LIVING) {
            CcLiveLauncher.openPlayer(getActivity(), bean.getId(), bean.getSectionId());
        }
    }

    public static Fragment newInstance(LiveBean bean) {
        Fragment fragment = new ProjectLiveBannerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(BEAN_KEY, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" text into "MM-dd HH:mm", dropping the year and the seconds. On a
     * ParseException it prints the stack trace and returns an empty string, which blanks the date
     * view.
     */
    private String formatTime(String time) {
        // New formatters are built on every call, and both use the same default time zone, so the
        // hour is not shifted between input and output.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd HH:mm");
        String formatted = "";
        try {
            Date date = inputFormat.parse(time);
            formatted = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formatted;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_project_live_banner;
    }

    @Override
    public void initView(View view) {
        titleText = view.findViewById(R.id.tv_title);
        descText = view.findViewById(R.id.tv_desc);
        teacherNameText = view.findViewById(R.id.teacher_name);
        teacherLabelText = view.findViewById(R.id.tv_text_teacher);
        liveTimeText = view.findViewById(R.id.tv_begin_time);
        container = view.findViewById(R.id.container_main);
        statusText = view.findViewById(R.id.tv_status);
        beginDateText = view.findViewById(R.id.tv_begin_date);

        teacherLabelText.setText("老师");

        // getArguments() is dereferenced directly, so the fragment has to be created through
        // newInstance.
        LiveBean bean = getArguments().getParcelable(BEAN_KEY);

        titleText.setText(bean.getTitle());
        teacherNameText.setText(bean.getTeacherName());
        descText.setText(bean.getDesc());

        beginDateText.setText(formatTime(bean.getBeginTime()));

        final int liveType = bean.getLiveType();
        // Values 0 and 1 build the time text with LiveBean.buildLiveTime using TYPE_LIVING and
        // TYPE_ADVANCE, while 2 shows the converted begin time as given. Any other value leaves
        // both the status and time views as laid out.
        switch (liveType) {
            case 0:
                statusText.setText("正在直播");
                liveTimeText.setText(LiveBean.buildLiveTime(getContext(), LiveBean.TYPE_LIVING, bean.getConvertBeginTime()));
                break;
            case 1:
                statusText.setText("即将开播");
                liveTimeText.setText(LiveBean.buildLiveTime(getContext(), LiveBean.TYPE_ADVANCE, bean.getConvertBeginTime()));
                break;
            case 2:
                statusText.setText("直播回放");
                liveTimeText.setText(bean.getConvertBeginTime());
                break;
            default:
                break;
        }
        // The lambda captures the liveType and bean read here, so a tap acts on the values from
        // the time of binding.
        container.setOnClickListener(v -> onBannerClick(liveType, bean, v));
    }

    @Override
    public void observeData() {

    }
}
