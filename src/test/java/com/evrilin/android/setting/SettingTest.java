/*
 * Drives the settings area through routes into its screens: password change and logout by login
 * state, update checks and the update dialog's download, feedback submission and its rules, and
 * the help center's customer service entries. UpdateChecker is also tested on its own, with its
 * prompt decision steered through the UPDATE_CANCEL_TIME and UPDATE_CHECK_TIME preferences. Server
 * effects are checked through its call log, its stored feedbacks and the update it serves.
 */
package com.evrilin.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.android.account.AccountScreens;
import com.dratarex.android.AppLaunch;
import com.evrilin.android.common.h5.config.H5Settings;
import com.evrilin.android.common.h5.registry.H5Registry;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.view.apk.ApkUpdateManager;
import com.evrilin.android.common.ui.view.apk.UpdateChecker;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.logic.model.UpdateModel;
import com.evrilin.android.setting.activity.FeedBackActivity;
import com.evrilin.android.setting.init.FeedbackPageRegistrar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends AccountScreens {

    @Test
    public void settingsOfferLogoutWhenLoggedInWhichRevokesTheSessionAndLeavesTheUserLoggedOut() throws Exception {
        // Opened before signing in, so password change and logout are hidden.
        Activity loggedOut = route("/biz_setting/setting", null);
        assertFalse(shown(loggedOut, R.id.edit_login_pw));
        assertFalse(shown(loggedOut, R.id.logoutBtn));

        signIn();
        // A fresh settings screen after signIn shows the logged-in options.
        Activity settings = route("/biz_setting/setting", null);
        assertTrue(shown(settings, R.id.edit_login_pw));
        click(settings, R.id.edit_login_pw);
        // The password screen is only queued, so it is read from the settings activity's own start
        // queue.
        Intent modify = shadowOf(settings).getNextStartedActivity();
        assertEquals("修改登录密码", modify.getStringExtra("RESET_PWD_TITLE"));

        click(settings, R.id.logoutBtn);
        // The logout confirm dialog's button starts the revoke.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        idle();
        // Logout must reach the server's revoke endpoint, clear the login state and close
        // settings.
        assertTrue(server.calls().contains("POST /miloan/rest/user/revoke/v1"));
        assertFalse(UiHelper.isLoggedIn());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void checkUpdateSaysTheVersionIsTheLatestWhenTheServerHasNoUpdate() throws Exception {
        Activity settings = route("/biz_setting/setting", null);
        // No update is set on the server in this test.
        click(settings, R.id.check_update);
        assertEquals("当前版本已是最新版本", toast());
    }

    @Test
    public void aTipsUpdateFromSettingsShowsTheDialogWhoseButtonDownloadsTheCheckedApk() throws Exception {
        // Launches the app from its splash screen and waits for it to finish before settings
        // opens.
        Activity splash = AppLaunch.launch(null);
        waitFor(splash::isFinishing);
        Activity settings = route("/biz_setting/setting", null);
        // An APK whose MD5 begins with 0 is checked against all 32 digits.
        do {
            server.setUpdate("TIPS", "2.2.0", "修复已知问题");
        } while (!server.updateChecksum().startsWith("0"));
        click(settings, R.id.check_update);
        // The update dialog's views are found through the settings activity.
        TextView update = settings.findViewById(R.id.i_know_btn);
        assertTrue(update.isShown());
        assertEquals("立即更新", update.getText().toString());
        assertEquals("修复已知问题", ((TextView) settings.findViewById(R.id.message)).getText().toString());

        update.performClick();
        // Waits for the download started by the button to be ready.
        waitFor(() -> ApkUpdateManager.getInstance().isApkReady());
        assertTrue(ApkUpdateManager.getInstance().isApkReady());
    }

    /**
     * Builds an update carrying only its type.
     */
    private static UpdateModel update(String type) {
        UpdateModel model = new UpdateModel();
        model.type = type;
        return model;
    }

    @Test
    public void aTipsUpdateIsPromptedUntilClosedThreeTimesInSevenDaysWhileAForceUpdateAlwaysIs() {
        // UpdateChecker is given a bare activity, built and resumed.
        UpdateChecker checker = new UpdateChecker(Robolectric.buildActivity(Activity.class).setup().get());
        PreferenceUtils prefs = PreferenceUtils.getInstance();
        // NORMAL is not prompted; TIPS is while fewer than 3 closings are counted, so 2 prompts
        // and 3 does not; FORCE prompts even at 3.
        assertFalse(checker.checkUpdate(update("NORMAL")));
        assertTrue(checker.checkUpdate(update("TIPS")));
        prefs.putInt("UPDATE_CANCEL_TIME", 2);
        assertTrue(checker.checkUpdate(update("TIPS")));
        prefs.putInt("UPDATE_CANCEL_TIME", 3);
        assertFalse(checker.checkUpdate(update("TIPS")));
        assertTrue(checker.checkUpdate(update("FORCE")));

        // 8 * 24 * 3600 * 1000 = 691,200,000 ms puts the last check 8 days back, past seven days,
        // so TIPS prompts again and the closing count is reset to 0.
        prefs.putLong("UPDATE_CHECK_TIME", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        assertTrue(checker.checkUpdate(update("TIPS")));
        assertEquals(0, prefs.getInt("UPDATE_CANCEL_TIME", -1));
    }

    private Activity feedback() throws Exception {
        Activity settings = route("/biz_setting/setting", null);
        click(settings, R.id.feedback);
        Activity feedback = next(settings);
        // Waits until the reason tags are added to the flow layout.
        waitFor(() -> ((ViewGroup) feedback.findViewById(R.id.id_flowlayout)).getChildCount() > 0);
        return feedback;
    }

    @Test
    public void feedbackSendsTheChosenReasonAndTextAndShowsTheSuccessDialog() throws Exception {
        Activity settings = route("/biz_setting/setting", null);
        new FeedbackPageRegistrar().init(app);
        H5Settings.scheme = "app";
        assertTrue(H5Registry.getInstance().handle(settings, "app://feedbackPage"));
        Activity feedback = next(settings);
        assertEquals(FeedBackActivity.class, feedback.getClass());
        waitFor(() -> ((ViewGroup) feedback.findViewById(R.id.id_flowlayout)).getChildCount() > 0);
        ViewGroup tags = feedback.findViewById(R.id.id_flowlayout);
        // Five reasons are shown; index 1 is the one chosen below.
        assertEquals(5, tags.getChildCount());
        assertEquals("借款问题", ((TextView) tags.getChildAt(1)).getText().toString());
        tags.getChildAt(1).performClick();
        type(feedback, R.id.feedBackInput, "借款到账慢");
        click(feedback, R.id.right_txt);

        // The server keeps each feedback as the reason, then the text.
        assertEquals("借款问题", server.feedbacks().get(0)[0]);
        assertEquals("借款到账慢", server.feedbacks().get(0)[1]);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        done.findViewById(R.id.confirm_btn).performClick();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackSubmitIsEnabledOnlyWithTextAndAReasonAndRefusesBlankText() throws Exception {
        Activity feedback = feedback();
        TextView submit = feedback.findViewById(R.id.right_txt);
        ViewGroup tags = feedback.findViewById(R.id.id_flowlayout);
        // Submit needs both some text and one selected reason; tapping a selected tag again clears
        // it.
        assertFalse(submit.isEnabled());
        type(feedback, R.id.feedBackInput, "慢");
        assertFalse(submit.isEnabled());
        tags.getChildAt(0).performClick();
        assertTrue(submit.isEnabled());
        tags.getChildAt(0).performClick();
        assertFalse(submit.isEnabled());
        type(feedback, R.id.feedBackInput, "");
        tags.getChildAt(2).performClick();
        assertFalse(submit.isEnabled());

        // Blank text enables submit but is refused with a toast, and nothing reaches the server.
        type(feedback, R.id.feedBackInput, "   ");
        assertTrue(submit.isEnabled());
        click(feedback, R.id.right_txt);
        assertEquals("请输入反馈内容", toast());
        assertTrue(server.feedbacks().isEmpty());
    }

    @Test
    public void customerServiceAsksForLoginFirstThenOpensTheChatAndOffersThePhone() throws Exception {
        Bundle help = new Bundle();
        help.putString("WEBVIEW_URL_KEY", server.getBaseUrl() + "/h5/help");
        Activity service = route("/biz_setting/help_center", help);

        click(service, R.id.custom_service_enter);
        // Logged out, the chat entry starts the login screen.
        assertEquals("com.evrilin.android.account.ui.activity.LoginActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // Clears earlier toasts so the count covers only the next click.
        ShadowToast.reset();
        click(service, R.id.custom_service_enter);
        // Logged in, the chat entry shows no toast and starts no activity.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The phone entry asks first through a dialog.
        click(service, R.id.custom_service_phone);
        assertEquals("即将拨打电话", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }
}
