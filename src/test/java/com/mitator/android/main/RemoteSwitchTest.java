package com.mitator.android.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
        assertFalse(drawerText().contains("邀请好友"));

        server.setSwitch("13", true);
        SwitchManager.getInstance().refresh(app);
        await("switch 13 on", () -> SwitchManager.getInstance().isSwitchOn("13"));
        assertTrue(drawerText().contains("邀请好友"));

        server.setSwitch("13", false);
        SwitchManager.getInstance().refresh(app);
        await("switch 13 off", () -> !SwitchManager.getInstance().isSwitchOn("13"));
        assertFalse(drawerText().contains("邀请好友"));
    }

    /** The texts of the drawer's rows, on a main screen opened now. */
    private String drawerText() throws InterruptedException {
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        StringBuilder sb = new StringBuilder();
        collect(main.findViewById(R.id.leftMenuPanel), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
