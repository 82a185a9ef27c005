/*
 * Checks that the drawer's invite row follows a server switch. The app is launched once so that it
 * loads the switches at start. The test then flips the switch on the server, asks SwitchManager to
 * refresh, and opens a new main screen to look for the row.
 */
package com.mitator.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dratarex.android.AppLaunch;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.evrilin.android.loan.LoanScreens;
import com.evrilin.android.logic.operator.switches.SwitchManager;
import com.mitator.android.main.activity.TtdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's invite entry follows switch "13" as the server has it and opens the init's invite page. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSwitchTest extends LoanScreens {
    private TtdMainActivity main;

    @Test
    public void theInviteEntryFollowsSwitch13AndOpensTheInvitePage() throws Exception {
        AppLaunch.launch(null);
        awaitStarted();
        // The drawer is only checked after the start-up switch request has reached the server.
        await("switches loaded at start", () -> server.calls().stream().anyMatch(c -> c.contains("/operation/switch/v1")));
        idle();
        assertFalse(drawerHasInvite());

        server.setSwitch("13", true);
        // The app keeps the switches it loaded, so each server change is followed by an explicit
        // refresh and a wait until the new value is seen.
        SwitchManager.getInstance().refresh(app);
        await("switch 13 on", () -> SwitchManager.getInstance().isSwitchOn("13"));
        assertTrue(drawerHasInvite());
        // main is the screen that drawerHasInvite just opened, so this click must come after that
        // call.
        click(main.findViewById(R.id.leftMenuPanel), "邀请好友");
        Intent page = awaitStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/h5/share_activity", page.getStringExtra("WEBVIEW_URL_KEY"));

        server.setSwitch("13", false);
        SwitchManager.getInstance().refresh(app);
        await("switch 13 off", () -> !SwitchManager.getInstance().isSwitchOn("13"));
        assertFalse(drawerHasInvite());
    }

    /** Whether the drawer of a main screen opened now has the invite row. */
    private boolean drawerHasInvite() throws InterruptedException {
        main = open(TtdMainActivity.class, new Intent());
        return find(main.findViewById(R.id.leftMenuPanel), "邀请好友", false) != null;
    }
}
