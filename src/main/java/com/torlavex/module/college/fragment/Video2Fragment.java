/*
 * Hosts a player view built in code and plays the section held by the activity-scoped chapter
 * details view model. Each details value picks the first source URL, keeps it in url and starts
 * playing it. When playback stops, the fragment-scoped status view model shows its completion
 * dialog, and that dialog's replay action plays url again. The player follows the fragment's pause
 * and resume, and release releases and then resets it.
 */
package com.torlavex.module.college.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;
import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;
import com.torlavex.module.college.viewmodel.UpdateSectionStatusViewModel;

/**
 * Plays the loaded video section (or live replay); at its end a dialog offers the next section
 * or playing this one again.
 */
public class Video2Fragment extends BaseFragment {

    private SuperPlayerView playerView;
    private ChapterDetailsViewModel viewModel;
    private UpdateSectionStatusViewModel statusViewModel;
    /**
     * Kept after each details value so the end-of-play dialog can replay the same source; it stays
     * null until the first details value arrives.
     */
    private String url;

    public static Fragment newInstance() {
        return new Video2Fragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_video;
    }

    @Override
    public void initView(View root) {
        // Made in code and added to the layout's container at full width and height, rather than
        // inflated from the layout.
        playerView = new SuperPlayerView(getContext());
        playerView.setMyPlayerEventObserver(new MyTxPlayerEventObserver() {
            @Override
            public void onPlayStop() {
                super.onPlayStop();
                // The dialog gets the activity-scoped details view model and a callback that
                // restarts the stored url.
                statusViewModel.showCompleteDialog(getActivity(), viewModel, () -> playerView.play(url));
            }
        });
        ViewGroup container = root.findViewById(R.id.container_player);
        container.addView(playerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void initViewModel() {
        // Activity scope lets the other panes of the chapter page share these details, so a new
        // details value from any of them reaches the observer below and starts its source. The
        // status view model is private to this fragment.
        viewModel = new BaseViewModelProvider(getActivity()).get(ChapterDetailsViewModel.class);
        statusViewModel = new BaseViewModelProvider(this).get(UpdateSectionStatusViewModel.class);
        viewModel.getDetails().observe(this, new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean data) {
                super.onSuccess(data);
                // The first source is the best quality the section has.
                url = data.buildSuperPlayerModel().multiURLs.get(0).url;
                playerView.play(url);
            }
        });
    }

    @Override
    public void onPause() {
        // The player pauses before the fragment's own pause handling and resumes after the
        // fragment's resume, so the two calls mirror each other.
        playerView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerView.onResume();
    }

    @Override
    public void release() {
        playerView.release();
        playerView.resetPlayer();
    }
}
