/*
 * Opens the CC live playback screen for a course and live id, first stopping the shared player so
 * its playback does not continue underneath.
 */
package app.college.live;

import android.app.Activity;

import com.torlavex.module.college.cclive.CCLivePlayActivity;

import shared.common.sdk.kit.player.PlayerHelper;

/**
 * CC 直播播放页的入口。
 */
public class CcLiveLauncher {

    /**
     * 打开 CC 直播播放页。
     */
    public static void openPlayer(Activity activity, String courseId, String liveId) {
        PlayerHelper.getInstance(activity).stop();
        CCLivePlayActivity.start(activity, courseId, liveId);
    }
}
