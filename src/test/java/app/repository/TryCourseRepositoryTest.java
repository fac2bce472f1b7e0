/*
 * Checks TryCourseRepository against the test server. Bundle b1's trial sections arrive as one
 * flat list in which each course's header row comes before its section rows. The blocking guidance
 * call gives the guidance list, and gives an empty list for a bundle id it does not know.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.GuidanceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import college.project.adapter.TrySectionChildItem;
import college.project.adapter.TrySectionParentItem;
import common.kit.item.ItemDelegate;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TryCourseRepositoryTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void trySectionsOfABundleFollowTheirCourseHeader() {
        List<UIState<List<ItemDelegate>>> states = TestSupport.await(new TryCourseRepository().observeTryCoursesByPackage("b1"));

        assertTrue(states.get(0).isLoading());
        List<ItemDelegate> rows = states.get(1).getData();
        // b1 holds c1 (trial sections s101, s104) and c2 (s201, s202)
        assertEquals(6, rows.size());
        assertTrue(rows.get(0) instanceof TrySectionParentItem);
        assertTrue(rows.get(1) instanceof TrySectionChildItem);
        assertTrue(rows.get(3) instanceof TrySectionParentItem);
    }

    @Test
    public void blockingGuidanceIsEmptyForAnUnknownBundle() {
        // getTryCourseGuidance returns its list directly, with no UIState stream around it.
        List<GuidanceBean> known = new TryCourseRepository().getTryCourseGuidance("b1");
        List<GuidanceBean> unknown = new TryCourseRepository().getTryCourseGuidance("nope");

        assertEquals(2, known.size());
        // An unknown id gives an empty list rather than null or an exception.
        assertTrue(unknown.isEmpty());
    }
}
