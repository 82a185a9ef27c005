/*
 * Drives the identity step screen against the test server. The licence request for the scanner is
 * refused, so no camera screen opens. The scanner's and the liveness check's results are then
 * passed straight into onActivityResult. Those results come from building the camera activities
 * with Robolectric and taking the intent each one sets, so the screen receives the extras they
 * produce. After both card sides are uploaded and the name read back shows on screen, the face
 * result and the commit pass the step, and the next pending step starts.
 */
package com.evrilin.android.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.ui.activity.AboutMeActivity;
import com.evrilin.android.auth.ui.activity.IDAuthActivity;
import com.evrilin.android.common.face.idcard.IDCardScanActivity;
import com.evrilin.android.common.face.liveness.LivenessActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Identity auth: the licence server refuses, so the camera screens don't start; their results,
 * delivered as the scanner and the liveness check hand them back, are uploaded, read back and
 * submitted.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthTest extends AuthScreens {

    /** What a camera screen hands back, from the stand-in itself. */
    private static Intent resultOf(Class<? extends Activity> screen, Intent in) {
        // setup() runs the activity through create, start and resume, so a result set during
        // start-up is in place when getResultIntent is read.
        Activity activity = Robolectric.buildActivity(screen, in).setup().get();
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void cardSidesAndFaceAreUploadedAndTheStepPasses() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IDAuthActivity screen = (IDAuthActivity) fromAuthCenter("身份认证");

        // The front side asks for the licence first: the licence server refuses, no scanner opens.
        View front = screen.findViewById(R.id.auth_views);
        ((ViewGroup) front).getChildAt(0).findViewById(R.id.pick_layout).performClick();
        // The pick tap opens a tips dialog, and its button starts the licence request.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_auth_tips_btn).performClick();
        idle();
        assertEquals("网络繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The licence was refused, so nothing was started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // Sides 0 and 1 are fed in turn through the "side" extra with the same request code, and
        // the looper is advanced past each delayed upload.
        for (int side = 0; side < 2; side++) {
            screen.onActivityResult(100, Activity.RESULT_OK,
                    resultOf(IDCardScanActivity.class, new Intent().putExtra("side", side)));
            idle();
            // The card is uploaded again 100 ms after each side is saved.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        idle();
        // The expected name is read back from the server through a separate AuthApi, so the test
        // does not depend on the scanned values.
        String name = new AuthApi(app).queryAuthentication().data.name;
        // The screen fills in the name asynchronously, so it is polled until a row shows it.
        waitUntil(() -> row(screen, name) != null);
        assertNotNull("the name read from the card is shown", row(screen, name));

        screen.onActivityResult(101, Activity.RESULT_OK, resultOf(LivenessActivity.class, new Intent()));
        idle();
        // After the face result alone the step is not yet passed on the server; only the commit
        // tap passes it.
        assertNotEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "identity"));
        screen.findViewById(R.id.commitBtn).performClick();
        // The commit runs asynchronously, and waiting for the screen to finish lets the server
        // call complete before the status is read.
        waitUntil(screen::isFinishing);
        assertEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "identity"));
        assertTrue(screen.isFinishing());
        // The next pending step opens.
        assertEquals(AboutMeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
