package com.mitator.android.main.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.android.loan.LoanScreens;
import com.evrilin.android.logic.operator.switches.SwitchManager;
import com.mitator.android.main.R;
import com.mitator.android.main.activity.TtdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The switches the app loads at start gate the features; "13" is the drawer's invite entry. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSwitchTest extends LoanScreens {

    @Test
    public void switchTurnedOffOnTheServerHidesTheDrawersInviteEntry() throws Exception {
        await("switches loaded at start", () -> server.calls().toString().contains("/operation/switch/v1"));
        server.setSwitch("13", true);
        SwitchManager.getInstance().refresh(app);
        await("13 on", () -> SwitchManager.getInstance().isSwitchOn("13"));
        assertTrue(drawerText(open(TtdMainActivity.class, new Intent())).contains("邀请好友"));

        server.setSwitch("13", false);
        SwitchManager.getInstance().refresh(app);
        await("13 off", () -> !SwitchManager.getInstance().isSwitchOn("13"));
        assertFalse(drawerText(open(TtdMainActivity.class, new Intent())).contains("邀请好友"));
    }

    private static String drawerText(TtdMainActivity main) {
        StringBuilder sb = new StringBuilder();
        collect(main.findViewById(R.id.leftMenuPanel), sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }
}
