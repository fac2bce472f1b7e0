/*
 * Plays one audio section through a PlayerHelper instance obtained from the context. The section
 * details come from the activity-scoped chapter view model. When they arrive, the cover and title
 * are shown and the media URL is kept, and only then does the play button get its click listener.
 * Each click toggles between pause and play and relabels the button. When playback finishes, the
 * button is relabeled and the status view model shows the completion dialog, whose replay action
 * starts playback again.
 */
package com.torlavex.module.college.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;
import com.torlavex.module.college.viewmodel.UpdateSectionStatusViewModel;

import shared.common.sdk.kit.player.PlayerHelper;

/**
 * Plays the loaded audio section in the shared player: cover, title and a play/pause button; at
 * its end a dialog offers the next section or playing this one again.
 */
public class AudioFragment extends BaseFragment implements View.OnClickListener {

    private HttpImageView coverImage;
    private TextView titleText;
    private TextView playText;
    private ChapterDetailsViewModel viewModel;
    private UpdateSectionStatusViewModel statusViewModel;
    private PlayerHelper player;
    /**
     * Null until the details arrive; play passes it to the player.
     */
    private String url;

    public static Fragment newInstance() {
        return new AudioFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_audio;
    }

    @Override
    public void initView(View root) {
        coverImage = root.findViewById(R.id.img_cover);
        titleText = root.findViewById(R.id.tv_title);
        playText = root.findViewById(R.id.tv_play);
        player = PlayerHelper.getInstance(getContext());
    }

    @Override
    public void initViewModel() {
        // Scoped to the activity, so this call returns the same instance as any other lookup
        // against that activity. The status view model is scoped to this fragment.
        viewModel = new BaseViewModelProvider(getActivity()).get(ChapterDetailsViewModel.class);
        statusViewModel = new BaseViewModelProvider(this).get(UpdateSectionStatusViewModel.class);
        viewModel.getDetails().observe(this, new SimpleObserver<ChapterDetailsBean>() {
            @Override
            public void onSuccess(ChapterDetailsBean data) {
                super.onSuccess(data);
                coverImage.loadImage(data.getCoverUrl());
                titleText.setText(data.getTitle());
                url = data.getMediaUrl();
                // The button works once there is something to play.
                playText.setOnClickListener(AudioFragment.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The state is read from the player itself, so a pause or stop made elsewhere is taken
        // into account on the next click.
        if (player.isPlaying()) {
            player.pause();
        } else {
            play();
        }
        // Relabels right after the toggle: "暂停" while playing, "播放" otherwise.
        showPlayState();
    }

    private void play() {
        // The completion callback relabels first and then passes the chapter view model to the
        // dialog. The dialog's replay callback calls play again with the same URL and relabels
        // afterwards.
        player.play(url, mp -> {
            showPlayState();
            statusViewModel.showCompleteDialog(getActivity(), viewModel, () -> {
                play();
                showPlayState();
            });
        });
    }

    private void showPlayState() {
        playText.setText(player.isPlaying() ? "暂停" : "播放");
    }

    @Override
    public void release() {
        // Leaving the section ends its sound.
        player.stop();
    }
}
