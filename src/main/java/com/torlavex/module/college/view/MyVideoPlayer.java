/*
 * A frame that lays its cover image, play button and loading views over a SuperPlayerView, and
 * sizes itself to screen width at 16:9. The constructor inflates the layout, binds the child
 * views, then creates the player and puts it at index 0, behind those overlays. Tapping play
 * starts the video stored by setDefaultVideo. The cover and loading views hide when the player
 * reports its first frame. Hosts call pausePlayer, resumePlayer and releasePlayer from their own
 * lifecycle.
 */
package com.torlavex.module.college.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.torlavex.common.mySdk.widget.HttpImageView;
import com.torlavex.module.college.R;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

public class MyVideoPlayer extends FrameLayout {

    private FrameLayout videoContainer;
    private HttpImageView coverImage;
    private ImageView playButton;
    private LinearLayout loadingContainer;
    private SuperPlayerView playerView;

    private String defaultVideo;

    public MyVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public MyVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this frame as root attaches the layout's children directly to it, so
        // findViewById in bindViews can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.college_view_video_player, this);
        bindViews();
        // Must run after bindViews, because the first-frame callback set up here hides coverImage
        // and loadingContainer.
        initPlayer();
    }

    private void initPlayer() {
        // The player is created only when none exists. The detach and attach steps below run
        // either way.
        if (playerView == null) {
            playerView = new SuperPlayerView(getContext());
            playerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
            playerView.setMyPlayerEventObserver(new MyTxPlayerEventObserver() {
                @Override
                public void onPlayStop() {
                    super.onPlayStop();
                }

                @Override
                public void onShowFirstFrame() {
                    super.onShowFirstFrame();
                    // playVideo shows the loading view and this hides it again, along with the
                    // cover, once video actually renders.
                    coverImage.setVisibility(GONE);
                    loadingContainer.setVisibility(GONE);
                }
            });
            playerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
                @Override
                public void onStartFullScreenPlay() {

                }

                @Override
                public void onStopFullScreenPlay() {

                }

                @Override
                public void onClickFloatCloseBtn() {

                }

                @Override
                public void onClickSmallReturnBtn() {
                    // Only an Activity context can be finished. With any other context, the small
                    // return button does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }

                @Override
                public void onStartFloatWindowPlay() {

                }
            });
        }
        // Detaching first moves a player that already has a parent instead of adding it twice;
        // Android's addView throws for a child that already has a parent.
        detachPlayerView();
        attachPlayerView();
    }

    private void bindViews() {
        videoContainer = findViewById(R.id.container_video_view);
        coverImage = findViewById(R.id.img_cover);
        playButton = findViewById(R.id.img_play);
        loadingContainer = findViewById(R.id.container_loading);

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                playVideo(defaultVideo);
            }
        });
    }

    public void attachPlayerView() {
        // Index 0 draws the player first, so it sits behind the cover, play button and loading
        // views inflated earlier.
        addView(playerView, 0);
    }

    public SuperPlayerView getVideoView() {
        return playerView;
    }

    public void loadCover(String url) {
        // The cover is loaded from the video url itself, with a fixed processing query appended to
        // it.
        coverImage.loadImage(String.format("%s%s", url, "?x-oss-process=video/snapshot,t_10000,m_fast"));
    }

    public void releasePlayer() {
        if (playerView != null) {
            playerView.release();
            // A player in FLOAT mode is released but not reset.
            if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
                playerView.resetPlayer();
            }
        }
    }

    public void pausePlayer() {
        if (playerView != null && playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            playerView.onPause();
        }
    }

    public void resumePlayer() {
        // Resumes only from the PAUSE state, and a player in FLOAT mode is also switched back to
        // WINDOW mode.
        if (playerView != null && playerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            playerView.onResume();
            if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
    }

    public void playVideo(String video) {
        playButton.setVisibility(GONE);
        loadingContainer.setVisibility(VISIBLE);
        // The argument is a path appended to a fixed media host. playerView is always set by the
        // constructor, so no null check is made.
        playerView.play("https://media.example/" + video);
    }

    public void detachPlayerView() {
        ViewParent parent = playerView.getParent();
        // A player that is not attached to any parent is left alone.
        if (parent != null) {
            ((ViewGroup) parent).removeView(playerView);
        }
    }

    // Always screen width wide with a 16:9 height
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored. Integer division truncates before the multiply: a width
        // of 1080 gives 1080 / 16 = 67, times 9 = 603, not 607.5.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = (widthPixels / 16) * 9;
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightPixels, MeasureSpec.EXACTLY));
    }

    /**
     * Only stores the value; it is read when the play button is tapped.
     */
    public void setDefaultVideo(String defaultVideo) {
        this.defaultVideo = defaultVideo;
    }
}
