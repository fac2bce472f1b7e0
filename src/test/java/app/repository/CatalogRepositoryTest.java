/*
 * Checks CatalogRepository's streams for type 11 against the test server. Each stream emits a
 * loading state and then its data. The course list arrives as CourseTemplate2Item rows in the
 * server's order, and the type detail carries a countdown to the nearest exam.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.project.ProjectHomeBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import college.list.item.CourseTemplate2Item;
import common.kit.item.ItemDelegate;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CatalogRepositoryTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void coursesOfATypeArriveAsCourseRows() {
        List<UIState<List<ItemDelegate>>> states = TestSupport.await(new CatalogRepository().observeCoursesByType("11"));

        // Exactly two states are expected, loading and then the rows, with nothing emitted after
        // them.
        assertEquals(2, states.size());
        assertTrue(states.get(0).isLoading());
        List<ItemDelegate> rows = states.get(1).getData();
        assertEquals(2, rows.size());
        // Row order follows the server's order: index 0 and index 1 hold the two seeded courses.
        assertEquals("初级会计实务精讲班", ((CourseTemplate2Item) rows.get(0)).getCourse().getTitle());
        assertEquals("经济法基础零基础入门", ((CourseTemplate2Item) rows.get(1)).getCourse().getTitle());
    }

    @Test
    public void typeDetailCountsDownToTheNearestExamZeroPadded() {
        // type 11's exam dates lie 25 and 90 days ahead
        List<UIState<ProjectHomeBean>> states = TestSupport.await(new CatalogRepository().observeTypeDetail("11"));

        // The nearer of 25 and 90 days is 25, padded to three digits as 025.
        assertEquals("025", states.get(1).getData().examCountdownTime);
    }
}
