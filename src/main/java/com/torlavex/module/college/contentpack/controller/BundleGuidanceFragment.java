/*
 * Shows a bundle's trial sections in a list under a video player, loaded by the view model for the
 * course id in the arguments. The view model's result drives the loading, failed, empty and
 * success states of the Gloading holder around the layout. A non-empty result creates the player
 * and may preselect the entry at index 1, whose media path then waits for the play button; tapping
 * another section plays it at once and moves the selection. The player sits in the layout's
 * container in portrait and on the window's decor view in landscape, and follows the fragment's
 * pause, resume and destroy.
 */
package com.torlavex.module.college.contentpack.controller;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.base.BaseFragment;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.kit.adapter.HLAdapter;
import com.torlavex.library.room.entity.ChapterBean;
import com.torlavex.module.college.R;
import com.torlavex.module.college.contentpack.vm.GuidanceViewModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.ui.listener.MyTxPlayerEventObserver;

import common.kit.item.ItemDelegate;
import college.project.adapter.TrySectionChildItem;

import com.billy.android.loading.Gloading;

import java.util.List;
import timber.log.Timber;

/**
 * 套餐试看页
 */
public class BundleGuidanceFragment extends BaseFragment {
    /**
     * Created in onCreateView; every state change from the result observer goes through it.
     */
    private Gloading.Holder binding;
    /**
     * Null until the first non-empty result, which is why pause, resume, destroy and rotation all
     * check it.
     */
    private SuperPlayerView playerView;
    private GuidanceViewModel viewModel;
    /**
     * Adapter position of the highlighted section, or -1 for none; it is only set to positions
     * holding a section child, which the click handler relies on when it casts the old entry.
     */
    private int selectedIndex = -1;

    //=========View===========
    private RecyclerView recyclerView;
    private ImageView playButton;
    private ViewGroup loadingContainer;
    private ViewGroup playerContainer;

    private HLAdapter adapter;
    //=========View===========

    private String mediaPath;

    @Override
    public int getLayoutId() {
        return R.layout.college_fragment_bundle_guidance;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this).get(GuidanceViewModel.class);
        // Each callback maps onto one holder state; the player is only created on a non-empty
        // success.
        viewModel.observeResult().observe(this, new SimpleObserver<List<ItemDelegate>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                binding.showLoadFailed();
            }

            @Override
            public void onLoading() {
                super.onLoading();
                binding.showLoading();
            }

            @Override
            public void onSuccess(List<ItemDelegate> items) {
                super.onSuccess(items);
                if (items.isEmpty()) {
                    binding.showEmpty();
                } else {
                    createPlayer();
                    binding.showLoadSuccess();
                    // Only the second entry is considered for preselection, and only when its view
                    // type equals the section-child layout id; otherwise nothing starts selected
                    // and mediaPath stays unset.
                    if (items.size() > 1) {
                        ItemDelegate item = items.get(1);
                        if (item.getViewType() == R.layout.college_item_try_section_child) {
                            selectedIndex = 1;
                            TrySectionChildItem childItem = (TrySectionChildItem) item;
                            childItem.setSelected(true);
                            ChapterBean.SectionBean section = childItem.getSection();
                            // Only remembered here, not played; the play button starts it on the
                            // first tap.
                            mediaPath = section.getMediaPath();
                        }
                    }
                    // Selection flags are set before the data is handed over, so the first bind
                    // already shows the preselected row.
                    adapter.setNewData(items);
                }
            }
        });
    }

    /**
     * Builds the player once and reuses it on later results, then re-attaches it in the portrait
     * container, which initView must already have looked up.
     */
    private void createPlayer() {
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
                    // Hides the loading overlay shown by the play button and section clicks as
                    // soon as video is visible.
                    loadingContainer.setVisibility(View.GONE);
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
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }

                @Override
                public void onStartFloatWindowPlay() {

                }
            });
        }
        attachPlayer(true);
    }

    /**
     * Detaching first is required because a view can have only one parent and addView throws
     * otherwise; without an activity the player is left detached.
     */
    private void attachPlayer(boolean portrait) {
        detachPlayer();
        if (getActivity() != null) {
            ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
            if (portrait) {
                // Index 0 puts the player first in drawing order, so the container's other
                // children draw over it.
                playerContainer.addView(playerView, 0);
            } else {
                // Added last to the decor view, so it draws above the whole fragment layout in
                // landscape.
                rootView.addView(playerView);
            }
        }
    }

    private void detachPlayer() {
        ViewParent parent = playerView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(playerView);
        }
    }

    public static Fragment newInstance(String courseId) {
        Fragment fragment = new BundleGuidanceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View view) {
        playerContainer = view.findViewById(R.id.container_player);
        recyclerView = view.findViewById(R.id.rv_content);
        playButton = view.findViewById(R.id.img_play);
        loadingContainer = view.findViewById(R.id.container_loading);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HLAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new HLAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(HLAdapter adapter, View view, int position) {
                // Tapping the row already selected does nothing, so the current video is not
                // restarted.
                if (selectedIndex == position) {
                    return;
                }
                ItemDelegate item = adapter.getItem(position);
                if (item.getViewType() == R.layout.college_item_try_section_child) {
                    TrySectionChildItem childItem = (TrySectionChildItem) item;
                    ChapterBean.SectionBean section = childItem.getSection();
                    // Plays immediately, unlike the preselected entry, and shows the loading
                    // overlay until the first frame arrives.
                    playerView.play(viewModel.buildMediaUrl(section.getMediaPath()));
                    playButton.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.VISIBLE);
                    childItem.setSelected(true);
                    // Rebinds only this row; the old row is cleared below before selectedIndex
                    // moves on, so exactly one row stays highlighted.
                    BundleGuidanceFragment.this.adapter.notifyItemChanged(position, childItem);

                    if (selectedIndex != -1) {
                        TrySectionChildItem oldSelected = (TrySectionChildItem) BundleGuidanceFragment.this.adapter.getItem(selectedIndex);
                        oldSelected.setSelected(false);
                        BundleGuidanceFragment.this.adapter.notifyItemChanged(selectedIndex, oldSelected);
                    }
                    selectedIndex = position;
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides itself, and nothing in this fragment shows it again.
                v.setVisibility(View.GONE);
                playerView.play(viewModel.buildMediaUrl(mediaPath));
                loadingContainer.setVisibility(View.VISIBLE);
            }
        });

        // Posted to the container's queue, so it runs once the view is attached rather than during
        // initView.
        playerContainer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = playerContainer.getLayoutParams();
                int width = getResources().getDisplayMetrics().widthPixels;
                // Integer division truncates before scaling: a 1080-pixel-wide screen gives 1080 /
                // 16 = 67, then 67 * 9 = 603 pixels.
                params.height = width / 16 * 9;
                Timber.d("width :%s   height:%s", width, params.height);
                playerContainer.setLayoutParams(params);

            }
        });
    }

    @Override
    public void loadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String courseId = bundle.getString("id");
            viewModel.loadGuidance(courseId);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Other orientation values leave the player where it is, and there is none to move while
        // loading or after an empty or failed result.
        if (playerView == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换为竖屏
            attachPlayer(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //切换为横屏
            attachPlayer(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // The Gloading wrapper, not the raw layout, becomes the fragment's view, so its loading,
        // empty and failed views can replace the content.
        binding = Gloading.getDefault().wrap(root);
        return binding.getWrapper();
    }

    @Override
    public void onDestroy() {
        if (playerView != null) {
            playerView.release();
            if (playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
                playerView.resetPlayer();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (playerView != null && playerView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
            playerView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a paused player is resumed, and a floating one is brought back to window mode.
        if (playerView != null && playerView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
            playerView.onResume();
            if (playerView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                playerView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
            }
        }
    }
}
