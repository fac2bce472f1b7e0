/*
 * Checks that the live days of a month for type 21 come back as month and day pairs. The seeded
 * lives sit at fixed offsets from today, so the expected days are computed from the current date
 * on every run.
 */
package app.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.core.data.entity.live.LiveTimeInMonthBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class LiveRepositoryTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void liveDaysOfAMonthComeForTheType() {
        // type 21's lives: l3 tomorrow (c5) and l7 three days ago (c6)
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The month is taken from tomorrow because tomorrow's live always falls in the queried
        // month, while the live from three days ago may not.
        String month = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(tomorrow.getTime());

        List<UIState<List<LiveTimeInMonthBean>>> states = TestSupport.await(new LiveRepository().observeLiveTimesInMonth("21", month));

        assertTrue(states.get(0).isLoading());
        List<Integer> expected = new ArrayList<>();
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.DAY_OF_MONTH, -3);
        // The earlier live only counts when three days ago lies in tomorrow's month. For example,
        // if tomorrow is the 2nd, three days ago is in the previous month, so only day 2 is
        // expected.
        if (earlier.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)) {
            expected.add(earlier.get(Calendar.DAY_OF_MONTH));
        }
        // The earlier day is added first, so the assertion requires the response in ascending day
        // order.
        expected.add(tomorrow.get(Calendar.DAY_OF_MONTH));
        List<Integer> days = new ArrayList<>();
        for (LiveTimeInMonthBean bean : states.get(1).getData()) {
            // Calendar months are zero-based, so one is added to match the month in the bean.
            assertEquals(tomorrow.get(Calendar.MONTH) + 1, bean.getMonth());
            days.add(bean.getDay());
        }
        assertEquals(expected, days);
    }
}
