/*
 * Checks the message center: the main screen's bell leads to it, tapping an unread message lowers
 * the server's unread count by exactly one, and the activity tab's red point shows when a screen
 * opened after a further activity message is added, while the first tab's stays hidden.
 */
package com.evrilin.android.loan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrilin.android.loan.ui.activity.MessageCenterActivity;
import com.mitator.android.main.activity.TtdMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest extends LoanScreens {

    @Test
    public void bellOpensMessagesAndTappingAnUnreadOneMarksItRead() throws Exception {
        signIn();
        TtdMainActivity main = open(TtdMainActivity.class, new Intent());
        // The bell shows on the top bar's own colour.
        ImageView bell = main.findViewById(R.id.ring_bell);
        // The bell drawable's current state colour must differ from the theme blue.
        assertNotEquals(main.getColor(R.color.theme_txt_blue_color),
                ((GradientDrawable) bell.getDrawable().getCurrent()).getColor().getDefaultColor());
        main.findViewById(R.id.ring_bell_panel).performClick();
        idle();
        // Waits for this text on the main screen, then expects the queued start to be the message
        // center.
        awaitText(main, "立即借款");
        Intent center = awaitStarted();
        assertEquals(MessageCenterActivity.class.getName(), center.getComponent().getClassName());

        MessageCenterActivity messages = open(MessageCenterActivity.class, center);
        awaitText(messages, "欢迎注册");
        // Read before tapping so the await can require exactly one fewer unread message.
        int unread = server.unreadMessages(PHONE);
        click(messages, "欢迎注册");
        await("message marked read", () -> server.unreadMessages(PHONE) == unread - 1);
    }

    @Test
    public void newerActivitiesShowTheTabsRedPoint() throws Exception {
        signIn();
        server.addActivityMessage("新春活动", "借款享优惠", server.getBaseUrl() + "/h5/help");
        MessageCenterActivity messages = open(MessageCenterActivity.class, new Intent());
        awaitText(messages, "新春活动");
        // After the first load, tab index 1 shows no red point.
        assertEquals(View.GONE, redPoint(messages, 1));
        server.addActivityMessage("周年庆", "免息券", server.getBaseUrl() + "/h5/help");
        // A fresh screen is opened so it loads the list that now holds the second message.
        MessageCenterActivity again = open(MessageCenterActivity.class, new Intent());
        await("activity tab red point", () -> redPoint(again, 1) == View.VISIBLE);
        messages = again;
        assertEquals(View.GONE, redPoint(messages, 0));
    }

    private static int redPoint(MessageCenterActivity messages, int tab) {
        ViewGroup tabs = messages.findViewById(R.id.button_panel);
        // Returns View.VISIBLE or View.GONE for the red point inside the child at this index of
        // button_panel.
        return tabs.getChildAt(tab).findViewById(R.id.msg_red_point).getVisibility();
    }
}
