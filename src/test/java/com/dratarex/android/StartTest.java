package com.dratarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratarex.android.config.TestMEntryApplication;
import com.dratarex.android.qdd.module.init.activity.GuideActivity;
import com.dratarex.stub.server.ApiServer;
import com.evrilin.android.logic.config.AppConstants;
import com.mitator.android.main.activity.TtdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start: splash, guide on a first plain launch, the main screen otherwise, and act_start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstLaunchShowsGuideWhoseLastPageOpensMain() {
        AppLaunch.launch(null);
        Activity guide = AppLaunch.open(startedOf(GuideActivity.class));
        assertStart("\"resource_from\":\"0\",\"action_type\":1");

        ViewPager pager = guide.findViewById(R.id.pagers);
        // Jumps straight to the last page (false means no smooth scroll), so no animation has to
        // run before that page is current.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // enter starts as the first clickView anywhere in the pager. Because every page uses this
        // id, the loop then takes the last page child whose own clickView is visible.
        View enter = pager.findViewById(R.id.clickView);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.clickView);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // Clicking enter must be what starts the main screen.
        startedOf(TtdMainActivity.class);
    }

    @Test
    public void secondLaunchGoesFromSplashStraightToMain() {
        AppLaunch.launch(null);
        // Takes the guide intent of the first launch before the second launch, so only the second
        // launch's target is checked below.
        startedOf(GuideActivity.class);
        AppLaunch.launch(null);
        startedOf(TtdMainActivity.class);
        // action_type is 0 here, against 1 on the first launch in the guide test.
        assertStart("\"resource_from\":\"0\",\"action_type\":0");
    }

    @Test
    public void pushLaunchSkipsGuideAndHandsOnItsData() {
        AppLaunch.launch(new Intent().putExtra("PUSH_DATA", "{\"msg_no\":\"7\"}"));
        Intent main = startedOf(TtdMainActivity.class);
        // The push payload must reach main unchanged under SPLASH_DATA.
        assertEquals("{\"msg_no\":\"7\"}", main.getStringExtra("SPLASH_DATA"));
        // resource_from is 1 for a push start and 0 for the plain starts.
        assertStart("\"resource_from\":\"1\",\"action_type\":0");
    }

    @Test
    public void splashFallsBackToAssetWhenInitFails() throws Exception {
        // Both start from values other than the fallbacks asserted below, so a pass shows the
        // fallback was actually written.
        AppConstants.HELP_CENTER_URL = null;
        AppConstants.apiReportSwitch = 1;
        TestMEntryApplication.server().stop();
        AppLaunch.launch(null);
        startedOf(GuideActivity.class);
        assertEquals("", AppConstants.HELP_CENTER_URL);
        assertEquals(0, AppConstants.apiReportSwitch);
    }

    /**
     * Waits via AppLaunch.nextStarted(10000). A null result becomes a null class name, so the
     * assert fails with a message rather than a NullPointerException.
     */
    private static Intent startedOf(Class<? extends Activity> type) {
        Intent next = AppLaunch.nextStarted(10000);
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** act_start reaches the log host with these parameters. */
    private static void assertStart(String params) {
        ApiServer server = TestMEntryApplication.server();
        List<ApiServer.LogPost> posts = server.events("act_start");
        // act_start may arrive after the launch returns, so the events are re-read for at most 250
        // rounds with a nextStarted(20) call between reads. The final assert prints every post on
        // failure.
        for (int i = 0; i < 250 && !mentions(posts, params); i++) {
            AppLaunch.nextStarted(20);
            posts = server.events("act_start");
        }
        assertTrue(posts.toString(), mentions(posts, params));
    }

    /**
     * Matches params as a raw substring of the body, so the expected text must match the JSON key
     * order and quoting exactly.
     */
    private static boolean mentions(List<ApiServer.LogPost> posts, String params) {
        for (ApiServer.LogPost post : posts) {
            if (post.body.contains(params)) {
                return true;
            }
        }
        return false;
    }
}
