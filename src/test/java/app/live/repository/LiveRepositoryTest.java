/*
 * Checks LiveRepository's one-day live list against the server that TestSupport starts. A
 * signed-in user gets a loading state and then rows that begin with a title row followed by a live
 * row. A signed-out user gets a loading state and then an error that carries the HTTP code. A
 * LivingItem can also be built from a live whose start time is empty or not a date.
 */
package app.live.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.LivingBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import college.list.item.LivingItem;
import college.list.item.ModuleTitleItem;
import common.kit.item.ItemDelegate;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LiveRepositoryTest {

    @Before
    public void setUp() {
        // Every test starts the server. Signing in is left to the tests that need it.
        TestSupport.startServer();
    }

    @Test
    public void theUsersLivesStartWithTheLiveNowSection() {
        TestSupport.signIn();

        // await collects every state the call emits: index 0 is the loading state and index 1
        // holds the rows.
        List<UIState<List<ItemDelegate>>> states = TestSupport.await(new LiveRepository().fetchLiveListInDay(true));

        assertTrue(states.get(0).isLoading());
        List<ItemDelegate> rows = states.get(1).getData();
        assertEquals("直播中", ((ModuleTitleItem) rows.get(0)).getTitleBean().getTitle());
        assertTrue(rows.get(1) instanceof LivingItem);
        // The teacher portrait must keep the absolute image prefix that the server sends.
        assertTrue(((LivingItem) rows.get(1)).getLiving().getTeacherHeadPortrait().startsWith("https://media.example/img/teacher-"));
    }

    @Test
    public void aLiveWithoutAReadableStartTimeStillMakesItsRow() {
        // Neither start time may make the LivingItem constructor throw. There is no assertion, so
        // a thrown exception is the only way this test fails.
        for (String start : new String[]{"", "今晚八点"}) {
            new LivingItem(new Gson().fromJson("{\"start_time\":\"" + start + "\"}", LivingBean.class));
        }
    }

    @Test
    public void theUsersLivesWithoutATokenArriveAsAnErrorWithItsCode() {
        // No signIn here, so the request goes out without a token.
        List<UIState<List<ItemDelegate>>> states = TestSupport.await(new LiveRepository().fetchLiveListInDay(true));

        assertEquals(2, states.size());
        UIState<List<ItemDelegate>> error = states.get(1);
        assertTrue(error.isError());
        // The error state carries the server's 401 code unchanged.
        assertEquals(401, error.getCode());
    }
}
