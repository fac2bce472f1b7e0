/*
 * Drives the project-type picker against the backend started by TestSupport.startServer. Entering
 * with no pick, or with a pick tapped off again, must show a toast and start nothing. Entering
 * after a real pick must hand that pick to ProjectHomeActivity as the "bean" extra.
 */
package com.torlavex.module.college.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.common.mySdk.entity.TypeBean;
import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SelectProjectTypeActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void enterNeedsAPickAndOpensThePickedProject() {
        SelectProjectTypeActivity activity = Robolectric.buildActivity(SelectProjectTypeActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_content);
        // A view holder at position 2 means all three rows are bound, so click can reach any of
        // them without a null holder.
        TestSupport.waitUntil(() -> grid.findViewHolderForAdapterPosition(2) != null);

        activity.findViewById(R.id.btn_enter_project).performClick();
        assertEquals("请先选择学习项目", ShadowToast.getTextOfLatestToast());
        // rows: 0 会计, 1 初级会计, 2 中级会计; a second tap on a pick clears it
        click(grid, 1);
        click(grid, 1);
        activity.findViewById(R.id.btn_enter_project).performClick();
        // Two toasts in total: the first from the empty enter, the second from this enter after
        // the pick was tapped off.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(grid, 1);
        click(grid, 2);
        // Per the assertions below, this tap on row 0 leaves row 2 picked, so the bean carries id
        // "12" and 中级会计.
        click(grid, 0);
        activity.findViewById(R.id.btn_enter_project).performClick();
        TypeBean bean = TestSupport.next(activity, ProjectHomeActivity.class).getParcelableExtra("bean");
        assertEquals("12", bean.getId());
        assertEquals("中级会计", bean.getTitle());
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.waitUntil(() -> true);
    }
}
