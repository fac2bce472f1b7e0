/*
 * Shows one live as a banner card, with the live bean passed in as a Parcelable argument. initView
 * reads it and fills the title, teacher name, description, a status label and a begin time. The
 * live type chooses the status text and how the time is formatted. Tapping the card opens the
 * preview screen for type 1 or the live player for type 0; other types do nothing on tap.
 */
package com.torlavex.module.college.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.module.college.R;
import com.torlavex.module.college.activity.LivePreviewActivity;
import com.torlavex.module.college.core.data.entity.live.LiveBean;

import app.college.live.CcLiveLauncher;

public class LiveTopBannerFragment extends BaseFragment {

    private static final String EXTRA_BEAN = "extra_bean";

    private TextView titleView;
    private TextView descView;
    private TextView teacherNameView;
    private TextView teacherTagView;
    private TextView beginTimeView;
    private ConstraintLayout containerLayout;
    private TextView statusView;

    /**
     * Type 1 opens the preview by section id and type 0 opens the player with the live id and
     * section id; any other type, including the replay type 2 that initView labels, is ignored.
     */
    private void onBannerClick(int liveType, LiveBean live, View view) {
        switch (liveType) {
            case 1:
                LivePreviewActivity.start(getActivity(), live.getSectionId());
                break;
            case 0:
                CcLiveLauncher.openPlayer(getActivity(), live.getId(), live.getSectionId());
                break;
            default:
                break;
        }
    }

    /**
     * The bean travels in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static Fragment newInstance(LiveBean live) {
        Fragment fragment = new LiveTopBannerFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_BEAN, live);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_live_banner;
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void initView(View rootView) {
        titleView = rootView.findViewById(R.id.live_item_tv_title);
        descView = rootView.findViewById(R.id.live_item_tv_desc);
        teacherNameView = rootView.findViewById(R.id.live_item_teacher_name);
        teacherTagView = rootView.findViewById(R.id.live_item_tv_text_teacher);
        beginTimeView = rootView.findViewById(R.id.live_item_tv_begin_time);
        containerLayout = rootView.findViewById(R.id.live_item_container_main);
        statusView = rootView.findViewById(R.id.live_item_tv_status);
        teacherTagView.setText("老师");

        // The arguments must come from newInstance; the bean is read here in initView because the
        // views need it straight away.
        LiveBean live = getArguments().getParcelable(EXTRA_BEAN);
        titleView.setText(live.getTitle());
        teacherNameView.setText(live.getTeacherName());
        descView.setText(live.getDesc());
        // Types 1 and 0 format the begin time with buildLiveTime, passing the type, while type 2
        // shows the converted time as it is; other types leave status and time as the layout has
        // them. The type and the bean are effectively final locals, so the click lambda below can
        // capture them.
        int liveType = live.getLiveType();
        switch (liveType) {
            case 1:
                statusView.setText("即将开播");
                beginTimeView.setText(LiveBean.buildLiveTime(getContext(), 1, live.getConvertBeginTime()));
                break;
            case 0:
                statusView.setText("正在直播");
                beginTimeView.setText(LiveBean.buildLiveTime(getContext(), 0, live.getConvertBeginTime()));
                break;
            case 2:
                statusView.setText("直播回放");
                beginTimeView.setText(live.getConvertBeginTime());
                break;
            default:
                break;
        }
        //设置点击事件
        containerLayout.setOnClickListener((v) -> this.onBannerClick(liveType, live, v));
    }

    @Override
    public void initData() {

    }
}
