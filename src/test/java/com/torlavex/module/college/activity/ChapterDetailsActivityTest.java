/*
 * Exercises the chapter details page under Robolectric. Video sections play in a SuperPlayerView,
 * and the end dialog moves to the next section either by a tap or when its countdown runs out.
 * Audio sections play in AudioFragment until the end dialog appears. A live replay shares a link
 * carrying its section and teaser ids and hides its header in landscape. A replay the user lacks
 * hands over to LiveNoPermissionActivity. Every test opens the page through open, which keeps the
 * controller in a field so a test can change the configuration later.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.torlavex.module.college.R;
import com.torlavex.module.college.fragment.AudioFragment;
import com.torlavex.module.college.fragment.Video2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.Consumer;

import app.live.repository.CollegeRepository;
import college.dialog.PlayCompleteDialog;
import share.ShareStandIn;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ChapterDetailsActivityTest {

    /**
     * Set by open for the page the current test works on. replayShare uses it to send a
     * configuration change.
     */
    private ActivityController<ChapterDetailsActivity> controller;

    @Before
    public void setUp() {
        TestSupport.signIn();
        TestSupport.startApp();
    }

    @Test
    public void boughtVideoSectionPlaysItsM3u8AndItsEndGoesToTheNext() {
        // c2 is the seed user's through bundle b1
        ChapterDetailsActivity page = open(host -> ChapterDetailsActivity.launch(host, "c2", "s201", 1, true));
        assertEquals("法律关系", title(page));
        // The first section's own m3u8 is playing, which shows the page picked the launched
        // section.
        assertEquals("https://m3u8.videohost.example/video/c2/1-1_hd.m3u8", player(page).getPlayingUrl());

        // Ending playback opens the completion dialog whose play-next control is tapped next.
        player(page).finishPlayback();
        ShadowDialog.getLatestDialog().findViewById(R.id.container_play_next).performClick();
        TestSupport.waitUntil(() -> "法律责任".equals(title(page)));
        assertEquals("https://m3u8.videohost.example/video/c2/1-2_hd.m3u8", player(page).getPlayingUrl());
        // Waits until a fresh fetch of c2's chapters reports progress status 1 for the second
        // section of the first chapter, which is the section the page moved to.
        TestSupport.waitUntil(() -> TestSupport.await(new CollegeRepository().fetchChapters("c2")).get(1).getData().get(0).getSectionBeans().get(1).getProgressStatus() == 1);
    }

    @Test
    public void sectionEndWithoutATapPlaysTheNextWhenTheCountdownEnds() {
        ChapterDetailsActivity page = open(host -> ChapterDetailsActivity.launch(host, "c2", "s201", 1, true));
        player(page).finishPlayback();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling the main looper for six seconds lets the dialog's countdown run out without any
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestSupport.waitUntil(() -> "法律责任".equals(title(page)));
        // The countdown path must close the dialog as well as switching sections.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void audioSectionPlaysInTheSharedPlayerUntilItsEnd() {
        // Registers a 1000 ms track with no preparation delay for the audio URL, so the shadow
        // MediaPlayer finishes it within the two seconds idled below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.videohost.example/audio/c1/2-2.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ChapterDetailsActivity page = open(host -> ChapterDetailsActivity.launch(host, "c1", "s104", 2, true));
        // The audio section is shown by AudioFragment in the content container, not by the video
        // fragment.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.container_content) instanceof AudioFragment);

        TextView play = page.findViewById(R.id.tv_play);
        play.performClick();
        assertEquals("暂停", play.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Once the 1000 ms track has ended, the button text switches back and a PlayCompleteDialog
        // is the latest dialog.
        assertEquals("播放", play.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PlayCompleteDialog);
    }

    @Test
    public void replayShareCarriesSectionAndTeaserAndLandscapeHidesTheHeader() {
        TestSupport.serveImages();
        // launchLive opens section s106 as the replay of live l6, so the recorded m3u8 plays
        // instead of a course video.
        ChapterDetailsActivity page = open(host -> ChapterDetailsActivity.launchLive(host, "c1", "s106", "l6"));
        assertEquals("https://media.videohost.example/record/l6/part1.m3u8", player(page).getPlayingUrl());

        page.findViewById(R.id.header_img_share).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_share_session).performClick();
        // The shared link carries the section id, the live id as teaserId and the signed-in user's
        // invitation code. ShareStandIn.url holds the last URL that was shared.
        assertEquals("http://127.0.0.1:8089/h5/pages/details/live_main?sectionId=s106&teaserId=l6&invitation_code=ZXM8801", ShareStandIn.url);

        RuntimeEnvironment.setQualifiers("+land");
        // Changing the qualifiers alone does nothing to the running page; configurationChange on
        // the kept controller applies the landscape layout.
        controller.configurationChange();
        assertEquals(View.GONE, page.findViewById(R.id.container_header).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.container_info).getVisibility());
    }

    @Test
    public void replayTheUserLacksGoesToNoPermissionAndShareWaitsForData() {
        ChapterDetailsActivity page = open(host -> ChapterDetailsActivity.launchLive(host, "c6", "s602", "l7"));
        // Without access, the page finishes at once and starts LiveNoPermissionActivity with the
        // live id in the id extra.
        assertTrue(page.isFinishing());
        assertEquals("l7", TestSupport.next(page, LiveNoPermissionActivity.class).getStringExtra("id"));

        page.findViewById(R.id.header_img_share).performClick();
        // Because no chapter data has loaded, share shows a waiting toast instead of opening the
        // share dialog.
        assertEquals("正在获取数据", ShadowToast.getTextOfLatestToast());
    }

    /** Starts the chapter page as the launcher asks a host page to, until it has loaded or closed. */
    private ChapterDetailsActivity open(Consumer<Activity> launcher) {
        // A plain host activity receives the launch call, so the page is built from exactly the
        // intent the launcher produces.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.accept(host);
        // next takes the intent the host started. Building the page from it gives the page the
        // same extras a real launch would.
        controller = Robolectric.buildActivity(ChapterDetailsActivity.class, TestSupport.next(host, ChapterDetailsActivity.class)).setup();
        ChapterDetailsActivity page = controller.get();
        // The header keeps its default title until the section loads, so the wait ends when the
        // title changes or the page is finishing.
        TestSupport.waitUntil(() -> !"章节详情".equals(title(page)) || page.isFinishing());
        return page;
    }

    private static String title(ChapterDetailsActivity page) {
        return ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString();
    }

    private static SuperPlayerView player(ChapterDetailsActivity page) {
        Video2Fragment video = (Video2Fragment) page.getSupportFragmentManager().findFragmentById(R.id.container_content);
        // The player is the first child of the fragment's player container. The cast holds only
        // while the video fragment is showing.
        return (SuperPlayerView) ((ViewGroup) video.getView().findViewById(R.id.container_player)).getChildAt(0);
    }
}
