/*
 * Checks the about screen's version and description, then the hidden path from it: ten taps on the
 * description area open the page whose title is checked, ten taps on that page's title bar open
 * the switches, and checking debug_cb turns debug on in the PRE_DEBUG preference, AppSettings and
 * DebugSwitch.
 */
package com.evrilin.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evrilin.android.account.AccountScreens;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.utils.DebugSwitch;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.setting.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest extends AccountScreens {

    @Test
    public void aboutShowsTheVersionAndDescriptionAndTenTapsLeadToTheSwitchesThatWriteTheDebugPreference() throws Exception {
        Activity about = open(new Intent(app, AboutActivity.class));
        // Version name of the app under test.
        assertEquals("2.1.99", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        assertEquals(app.getString(R.string.app_description), ((TextView) about.findViewById(R.id.aboutApp)).getText().toString());

        for (int i = 0; i < 10; i++) {
            about.findViewById(R.id.aboutAppLayout).performClick();
        }
        Activity info = next(about);
        assertEquals("彩蛋", ((TextView) info.findViewById(R.id.center_txt)).getText().toString());
        for (int i = 0; i < 10; i++) {
            info.findViewById(R.id.title_bar).performClick();
        }
        Activity switches = next(info);
        click(switches, R.id.debug_cb);
        // PRE_DEBUG is read with a false default, so true shows the checkbox wrote it.
        assertTrue(PreferenceUtils.getInstance().getBoolean("PRE_DEBUG", false));
        assertTrue(AppSettings.getInstance().getDebug());
        assertTrue(DebugSwitch.isDebug());
    }
}
