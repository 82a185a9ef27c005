package com.mitator.android.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evrilin.android.loan.LoanScreens;
import com.evrilin.android.logic.operator.switches.SwitchManager;
import com.mitator.android.main.activity.TtdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's invite entry follows switch "13" as the server has it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSwitchTest extends LoanScreens {

    @Test
    public void theInviteEntryFollowsSwitch13() throws Exception {
        await("switches loaded at start", () -> server.calls().stream().anyMatch(c -> c.contains("/operation/switch/v1")));
        idle();
        assertFalse(drawerHasInvite());

        server.setSwitch("13", true);
        SwitchManager.getInstance().refresh(app);
        await("switch 13 on", () -> SwitchManager.getInstance().isSwitchOn("13"));
        assertTrue(drawerHasInvite());

        server.setSwitch("13", false);
        SwitchManager.getInstance().refresh(app);
        await("switch 13 off", () -> !SwitchManager.getInstance().isSwitchOn("13"));
        assertFalse(drawerHasInvite());
    }

    /** Whether the drawer of a main screen opened now has the invite row. */
    private boolean drawerHasInvite() throws InterruptedException {
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        return find(main.findViewById(R.id.leftMenuPanel), "邀请好友", false) != null;
    }
}
