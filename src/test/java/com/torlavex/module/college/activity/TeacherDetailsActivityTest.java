package com.torlavex.module.college.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.torlavex.common.mySdk.http.bean.UIState;
import com.torlavex.module.college.R;
import com.torlavex.module.college.viewmodel.TeacherDetailsViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import support.TestSupport;

/**
 * Until issue 13 brings the FragmentProvider behind the 看点 tab, the page cannot show loaded
 * details (its pager builds all three tabs at once); the follow rule is tested on its view model.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherDetailsActivityTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @Test
    public void shareBeforeTheDetailsHaveLoadedAsksToWait() {
        StubServer.stop();
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailsActivity.start(list, "t1");
        Activity activity = Robolectric.buildActivity(TeacherDetailsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();

        activity.findViewById(R.id.header_img_share).performClick();
        assertEquals("正在获取数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followNeedsTheTokenAndTogglesWithIt() {
        TeacherDetailsViewModel viewModel = new TeacherDetailsViewModel(RuntimeEnvironment.getApplication());
        viewModel.loadDetails("t1");
        TestSupport.waitUntil(() -> viewModel.getDetailsLiveData().getValue().isSuccess());

        assertFalse(follow(viewModel).isSuccess());
        TestSupport.signIn();
        assertTrue(follow(viewModel).getData());
        assertFalse(follow(viewModel).getData());
    }

    private static UIState<Boolean> follow(TeacherDetailsViewModel viewModel) {
        viewModel.toggleFollow();
        TestSupport.waitUntil(() -> !viewModel.getFollowLiveData().getValue().isLoading());
        return viewModel.getFollowLiveData().getValue();
    }
}
