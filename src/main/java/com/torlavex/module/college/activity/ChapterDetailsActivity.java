/*
 * Plays a course chapter: one of the static launch methods packs the type, goods id, chapter id
 * and flags into the intent. `loadData` reads them, puts `ChapterDetailsFragment` in the info
 * area, and has `ChapterDetailsViewModel` load the details. On success, `loadPlayer` fills the
 * content area with a video fragment, an audio fragment or a "replay being generated" notice. The
 * player type used there comes from `PlaybackHelper`, not from the intent, so only `launch` and
 * `launchLive` set the type that is played. Orientation changes switch between a portrait layout
 * with a 16:9 player and a landscape full-screen player with hidden system bars. A 403 error hands
 * off to the live no-permission page.
 */
package com.torlavex.module.college.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.torlavex.common.mySdk.base.BaseActivity;
import com.torlavex.common.mySdk.base.BaseViewModelProvider;
import com.torlavex.common.mySdk.http.func.SimpleObserver;
import com.torlavex.common.mySdk.widget.LockableNestedScrollView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.core.data.entity.ChapterDetailsBean;
import com.torlavex.module.college.fragment.AudioFragment;
import com.torlavex.module.college.fragment.ChapterDetailsFragment;
import com.torlavex.module.college.fragment.Video2Fragment;
import com.torlavex.module.college.viewmodel.ChapterDetailsViewModel;

import shared.common.sdk.kit.player.PlaybackHelper;
import shared.common.sdk.kit.player.PlayerHelper;
import shared.common.sdk.kit.util.ScreenUtil;
import shared.common.sdk.kit.util.ToastUtil;
import timber.log.Timber;

/**
 * 章节详情页面
 */
public class ChapterDetailsActivity extends BaseActivity
        implements View.OnClickListener {

    /**
     * Set only by `launchLive` and read only in the 403 handler, where it is null for the other
     * launch paths.
     */
    private static final String EXTRA_LIVE_ID = "extra_live_id";
    /**
     * Tag on the player fragment, so that type 100 can find and remove it.
     */
    private static final String PLAYER_TAG = "com.torlavex.module.college.player";

    private ImageView shareButton, downloadButton, backButton;
    private TextView titleText;
    private FrameLayout contentContainer, infoContainer;
    private LockableNestedScrollView scrollView;

    private ChapterDetailsViewModel viewModel;
    private ViewGroup headerContainer;

    /**
     * Static wrappers used from the anonymous observers in `initViewModel`.
     */
    public static TextView getTitleText(ChapterDetailsActivity activity) {
        return activity.titleText;
    }

    public static void applyImmersiveUi(ChapterDetailsActivity activity) {
        activity.setImmersiveUi();
    }

    public static void reserved() {
    }

    /**
     * Hides the status and navigation bars and lays content out behind them; used in landscape and
     * again whenever a dialog is published.
     */
    private void setImmersiveUi() {
        getWindow().getDecorView().setSystemUiVisibility(//隐藏通知栏
                View.SYSTEM_UI_FLAG_FULLSCREEN | //全屏
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |//隐藏导航栏
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * The container width is always reset to match parent, while the height depends on the type;
     * the params object is edited in place.
     */
    private void loadPlayer(int type) {
        ViewGroup.LayoutParams contentContainerParams = contentContainer.getLayoutParams();
        contentContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Any type other than 1, 2, 5 or 100 keeps this empty fragment, which replaces the
        // previous player and shows no view.
        Fragment fragment = new Fragment();
        switch (type) {
            case 1:
                // The shared player is released before a new video fragment is created; the audio
                // path (type 2) does not release it.
                PlayerHelper.getInstance(getApplicationContext()).release();
                fragment = Video2Fragment.newInstance();
                // A 16:9 box from the screen width, e.g. 1080 × 9 / 16 = 607.5, truncated to 607.
                contentContainerParams.height = (int) (ScreenUtil.getWidth(this) * 9f / 16f);
                break;
            case 2:
                fragment = AudioFragment.newInstance();
                contentContainerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            case 5:
                PlayerHelper.getInstance(getApplicationContext()).release();
                fragment = Video2Fragment.newInstance();
                contentContainerParams.height = (int) (ScreenUtil.getWidth(this) * 9f / 16f);
                break;
            // Type 100 shows a centered notice in place of a player and does not create a
            // fragment.
            case 100:
                TextView textView = new TextView(this);
                textView.setText("直播回放生成中，请稍后观看！");
                textView.setTextSize(16);
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setBackgroundResource(R.color.black);
                textView.setGravity(Gravity.CENTER);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                contentContainer.addView(textView, layoutParams);
                break;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // `commitNow` attaches or removes the player synchronously; type 100 only removes an
        // existing player, and does nothing if there is none.
        if (type != 100) {
            beginTransaction.replace(R.id.container_content, fragment, PLAYER_TAG);
            beginTransaction.commitNow();
        } else {
            Fragment playerFragment = supportFragmentManager.findFragmentByTag(PLAYER_TAG);
            if (null != playerFragment) {
                beginTransaction.remove(playerFragment);
                beginTransaction.commitNow();
            }
        }
    }

    /**
     * Keeps the layout-behind-bars flags but drops the hide and immersive flags, so the bars show
     * again in portrait.
     */
    private void setNormalUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 以音频方式打开
     *
     * @param context 上下文
     * @param groupId 小组id
     * @param id      视频id
     */
    public static void launchAudio(Context context, String groupId, String id) {
        // Type 2 with `params` false and an "audio_controller" flag; it does not set the
        // `PlaybackHelper` type that the success handler reads.
        Intent intent = new Intent(context, ChapterDetailsActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("id", groupId);//商品id
        intent.putExtra("id2", id);//章节id
        intent.putExtra("params", false);//是否携带参数
        intent.putExtra("audio_controller", true);//是否显示控制栏
        context.startActivity(intent);
    }

    /**
     * 携带参数
     *
     * @param context  上下文
     * @param groupId  小组id
     * @param id       视频 id
     * @param type     视频类型
     * @param complete 是否完成当前课程
     */
    public static void launchWithParams(Context context, String groupId, String id,
                                        int type, boolean complete) {
        // The only launcher that sets `params` to true; like `launchAudio`, it leaves the
        // `PlaybackHelper` type unchanged.
        Intent intent = new Intent(context, ChapterDetailsActivity.class);
        intent.putExtra("type", type);//视频类型,防止不播放
        intent.putExtra("id", groupId);
        intent.putExtra("id2", id);
        intent.putExtra("params", true);
        intent.putExtra("status", complete);
        context.startActivity(intent);
    }

    /**
     * 当前播放状态
     *
     * @param context  上下文
     * @param groupId  分组id
     * @param id       章节id
     * @param type     播放类型
     * @param complete 完成
     */
    public static void launch(Context context, String groupId, String id,
                              int type, boolean complete) {
        // Sets the global playback type before starting, because the success handler picks the
        // player from `PlaybackHelper` rather than from the intent extra.
        PlaybackHelper.getInstance().setType(type);
        Intent intent = new Intent(context, ChapterDetailsActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", groupId);//商品id
        intent.putExtra("id2", id);//视频id
        intent.putExtra("params", false);
        intent.putExtra("status", complete);
        context.startActivity(intent);
    }

    public static void launchLive(Context context, String groupId, String videoId, String liveId) {
        // Live replays always use type 5 with `status` true, and also carry the live id for the
        // 403 path.
        PlaybackHelper.getInstance().setType(5);

        Intent intent = new Intent(context, ChapterDetailsActivity.class);
        intent.putExtra("type", 5);
        intent.putExtra("id", groupId);//商品id
        intent.putExtra("id2", videoId);//视频id
        intent.putExtra(EXTRA_LIVE_ID, liveId);//直播id
        intent.putExtra("params", false);
        intent.putExtra("status", true);
        context.startActivity(intent);
    }

    /**
     * Portrait restores the bars, a white bar color, the 16:9 height, the info and header views
     * and scrolling; landscape does the reverse and sizes the player to the full screen.
     */
    private void adjustLayoutForOrientation() {
        int orient = getResources().getConfiguration().orientation;
        switch (orient) {
            case Configuration.ORIENTATION_PORTRAIT:
                setNormalUi();

                immersionBar.fitsSystemWindows(true).barColor(R.color.white).init();

                ViewGroup.LayoutParams layoutParam = contentContainer.getLayoutParams();
                layoutParam.height = (int) (ScreenUtil.getWidth(this) * 9f / 16f);
                layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;

                infoContainer.setVisibility(View.VISIBLE);
                headerContainer.setVisibility(View.VISIBLE);

                scrollView.setScrollable(true);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                immersionBar.fitsSystemWindows(false).init();

                // Scrolling is locked so the full-screen player cannot be scrolled away.
                scrollView.setScrollable(false);

                setImmersiveUi();

                ViewGroup.LayoutParams contentContainerParams = contentContainer.getLayoutParams();
                // Full-screen size, e.g. 2340 × 1080 on a landscape screen, so the player fills
                // the window.
                contentContainerParams.width = ScreenUtil.getWidth(this);
                contentContainerParams.height = ScreenUtil.getHeight(this);

                infoContainer.setVisibility(View.GONE);
                headerContainer.setVisibility(View.GONE);
                break;
            // An undefined orientation leaves the current layout untouched.
            case Configuration.ORIENTATION_UNDEFINED:
                break;
        }
    }

    public static void switchPlayer(ChapterDetailsActivity activity, int type) {
        activity.loadPlayer(type);
    }

    /**
     * 是否是奇怪的设备
     */
    public boolean isStrangeDevice() {
        // Matches `Build.DEVICE` case-insensitively against a fixed list of device codes; two of
        // the entries also require a matching `Build.MANUFACTURER`.
        String device = Build.DEVICE;
        boolean isStrange = false;
        if ("mx5".equalsIgnoreCase(device) || //魅族
                "Redmi Note2".equalsIgnoreCase(device) || //红米
                "Z00A_1".equalsIgnoreCase(device) || //华硕
                "hwH60-L02".equalsIgnoreCase(device) || //荣耀
                "hermes".equalsIgnoreCase(device) || //小米
                ("V4".equalsIgnoreCase(device) && "Meitu".equalsIgnoreCase(Build.MANUFACTURER)) || //美图
                ("m1metal".equalsIgnoreCase(device) && "Meizu".equalsIgnoreCase(Build.MANUFACTURER))) { //魅族
            isStrange = true;
        }
        // Logs the device and result at error level on every call.
        Timber.e(" Build.Device = " + device + " , isStrange = " + isStrange);
        return isStrange;
    }

    @Override
    public void onClick(View v) {
        // Sharing is handled by the view model, which publishes the dialog that the observer below
        // reacts to.
        if (v == shareButton) {
            viewModel.share(this);
        } else if (v != downloadButton && v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the orientation layout after every configuration change delivered to this
        // activity.
        adjustLayoutForOrientation();
    }

    @Override
    public void onPostInit() {
    }

    @Override
    public void loadData() {
        Intent intent = getIntent();
        // Guards against a start without an intent; it toasts and finishes before any fragment or
        // load starts.
        if (null == intent) {
            ToastUtil.show("请调用 静态方法 startActivity");
            finish();
            return;
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        ChapterDetailsFragment fragment = new ChapterDetailsFragment();
        // The info fragment is added before the details load so it can share the same view model
        // data.
        beginTransaction.replace(R.id.container_info, fragment, ChapterDetailsFragment.class.getSimpleName());
        beginTransaction.commit();

        // A missing type becomes -1; the intent's type is passed to `setup`, but the player choice
        // on success still reads `PlaybackHelper`.
        int type = intent.getIntExtra("type", -1);
        String groupId = intent.getStringExtra("id");
        String videoId = intent.getStringExtra("id2");
        boolean params = intent.getBooleanExtra("params", false);
        boolean status = intent.getBooleanExtra("status", false);

        // `setup` must run before `loadDetails`, which loads using the ids and flags stored here.
        viewModel.setup(type, groupId, videoId, params, status);
        viewModel.loadDetails();
    }

    @Override
    public int getLayoutId() {
        return R.layout.college_activity_chapter_details;
    }

    @Override
    public void initViewModel() {
        viewModel = new BaseViewModelProvider(this)
                .get(ChapterDetailsViewModel.class);

        viewModel.getDetails().observe(this, new SimpleObserver<ChapterDetailsBean>(this) {
            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                // A 403 response opens the no-permission page with the live id (null unless
                // launched by `launchLive`) and closes this page.
                if (code == 403) {
                    String liveId = ChapterDetailsActivity.this.getIntent().getStringExtra(EXTRA_LIVE_ID);
                    LiveNoPermissionActivity.start(ChapterDetailsActivity.this, liveId);
                    ChapterDetailsActivity.this.finish();
                }
            }

            @Override
            public void onSuccess(ChapterDetailsBean data) {
                super.onSuccess(data);
                // The player is rebuilt on every successful emission, using the type last stored
                // in `PlaybackHelper`.
                switchPlayer(ChapterDetailsActivity.this, PlaybackHelper.getInstance().getType());
                ChapterDetailsActivity.getTitleText(ChapterDetailsActivity.this)
                        .setText(data.getTitle());

            }
        });

        // Each published share dialog re-applies the immersive flags, hiding the system bars
        // again.
        viewModel.getShareDialogLiveData().observe(this, new Observer<Dialog>() {
            @Override
            public void onChanged(Dialog dialog) {
                applyImmersiveUi(ChapterDetailsActivity.this);
            }
        });

        // Same handling for other dialogs from the view model.
        viewModel.getDialogLiveData().observe(this, new Observer<Dialog>() {
            @Override
            public void onChanged(Dialog dialog) {
                applyImmersiveUi(ChapterDetailsActivity.this);
            }
        });
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.container_scroll);
        downloadButton = findViewById(R.id.header_download_video);
        shareButton = findViewById(R.id.header_img_share);
        backButton = findViewById(R.id.img_back);
        contentContainer = findViewById(R.id.container_content);
        infoContainer = findViewById(R.id.container_info);
        titleText = findViewById(R.id.tv_header_title);
        headerContainer = findViewById(R.id.container_header);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        // A placeholder title, replaced by the chapter title once loading succeeds.
        titleText.setText("章节详情");

        ViewGroup.LayoutParams contentContainerParams = contentContainer.getLayoutParams();
        contentContainerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gives the player area a 16:9 height before any player is loaded, matching the portrait
        // layout.
        contentContainerParams.height = (int) (ScreenUtil.getWidth(this) * 9f / 16f);
    }
}
