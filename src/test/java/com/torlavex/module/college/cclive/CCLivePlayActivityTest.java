/*
 * Checks the CC live player opened through the same launcher the app's screens use. For a bought
 * course, the room view receives the room id, the viewer id and role 1, and a member line lists
 * the online users, refreshed on a ten-second period. For a course not bought, a toast refuses
 * entry and the room is never given an id. setUp starts the server and signs in before each test.
 */
package com.torlavex.module.college.cclive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.college.live.CcLiveLauncher;
import backend.StubServer;
import cclive.CcLiveRoomView;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CCLivePlayActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn();
    }

    @Test
    public void theRoomIsJoinedWithTheViewersRoleAndTheMembersRefreshEveryTenSeconds() {
        Activity activity = open("l1", "s105");
        CcLiveRoomView room = activity.findViewById(R.id.view_live_room);
        TextView members = activity.findViewById(R.id.tv_members);
        TestSupport.waitUntil(() -> members.getText().length() > 0);
        assertEquals("R1001", room.getRoomId());
        assertEquals("CC2A7F31", room.getUserId());
        assertEquals(1, room.getRole());
        assertEquals("在线 2 人：王丽华、张晓明", members.getText().toString());

        // Adding a user to the server's seed and then advancing the main looper by ten seconds
        // fires the next members refresh. That refresh lifts the count from two to three and
        // appends the new name.
        StubServer.edit(seed -> seed.getAsJsonArray("users").add(JsonParser.parseString(
                "{\"user_id\":\"u9\",\"name\":\"李明\",\"avatar\":\"\",\"course_ids\":[\"c1\"]}")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestSupport.waitUntil(() -> members.getText().toString().equals("在线 3 人：王丽华、张晓明、李明"));
    }

    @Test
    public void aLiveOfACourseNotBoughtIsNotJoined() {
        Activity activity = open("l4", "s703");
        TestSupport.waitUntil(() -> "未购买该课程，暂无观看权限".equals(ShadowToast.getTextOfLatestToast()));
        // A null room id shows the room view never received room data after the refusal.
        assertNull(((CcLiveRoomView) activity.findViewById(R.id.view_live_room)).getRoomId());
    }

    /** Opens the player as the app's screens do. */
    private static Activity open(String teaserId, String sectionId) {
        return TestSupport.launch(CCLivePlayActivity.class, host -> CcLiveLauncher.openPlayer(host, teaserId, sectionId));
    }
}
