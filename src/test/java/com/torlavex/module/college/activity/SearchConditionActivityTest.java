/*
 * Tests the search condition screen, started the way the app does it, through
 * SearchConditionActivity.start from a plain host with an initial condition. Searches go through
 * the field's editor action, and each one opens SearchContentActivity with a title. Saved searches
 * appear as chips after the activity pauses and resumes, and can be cleared after a confirm
 * dialog.
 */
package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.torlavex.module.college.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SearchConditionActivityTest {

    /**
     * Kept so that tests can pause and resume the same activity and make it show its saved
     * records.
     */
    private ActivityController<SearchConditionActivity> controller;
    private SearchConditionActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records the intent on the host; getNextStartedActivity takes that intent so
        // the activity is built with the real extras.
        SearchConditionActivity.start(home, "初级会计");
        controller = Robolectric.buildActivity(SearchConditionActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @Test
    public void typedSearchIsSavedAndShownAsAChipThatSearchesAgain() {
        search("会计");
        assertEquals("会计", nextTitle(activity));
        // The field is emptied after each search.
        assertEquals("", this.<EditText>view(R.id.et_search).getText().toString());

        // Pausing and resuming shows the saved record as a chip and reveals the clear button.
        controller.pause().resume();
        RecyclerView chips = view(R.id.rv_result_collection);
        assertEquals(View.VISIBLE, view(R.id.tv_clear_record).getVisibility());
        TestSupport.row(chips, 0).performClick();
        assertEquals("会计", nextTitle(activity));

        // An empty field searches for the starting condition instead.
        search("");
        assertEquals("初级会计", nextTitle(activity));
        controller.pause().resume();
        // Still one chip: neither the chip's repeat of the same text nor the empty search added a
        // record.
        assertEquals(1, chips.getAdapter().getItemCount());
    }

    @Test
    public void clearAsksThenEmptiesTheRecords() {
        search("会计");
        controller.pause().resume();
        view(R.id.tv_clear_record).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the confirm's effects finish before the list and the button
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, this.<RecyclerView>view(R.id.rv_result_collection).getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.tv_clear_record).getVisibility());
    }

    @Test
    public void startedWithoutTheConditionToastsAndFinishes() {
        SearchConditionActivity bare = Robolectric.buildActivity(SearchConditionActivity.class).setup().get();

        // Without the start extras, the screen shows a toast on how to start it and finishes
        // during setup.
        assertEquals("请调用SearchConditionActivity.startActivity()", ShadowToast.getTextOfLatestToast());
        assertTrue(bare.isFinishing());
    }

    private void search(String text) {
        EditText field = view(R.id.et_search);
        field.setText(text);
        // onEditorAction calls the field's editor action listener the way the keyboard's search
        // key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * T is inferred from the caller and the cast is not checked, so a wrong type fails with
     * ClassCastException where the result is used.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Takes the next started SearchContentActivity intent through TestSupport.next and returns its
     * extra_title.
     */
    static String nextTitle(Activity activity) {
        return TestSupport.next(activity, SearchContentActivity.class).getStringExtra("extra_title");
    }
}
