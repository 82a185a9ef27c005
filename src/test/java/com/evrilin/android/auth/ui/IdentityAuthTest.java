package com.evrilin.android.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilin.android.account.AccountScreens;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.ui.activity.IDAuthActivity;
import com.evrilin.android.common.face.idcard.IDCardScanActivity;
import com.evrilin.android.common.face.liveness.LivenessActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Identity auth: the licence server refuses, so the camera screens don't start; their results,
 * delivered as the scanner and the liveness check hand them back, are uploaded, read back and
 * submitted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityAuthTest extends AccountScreens {

    /** What a camera screen hands back, from the stand-in itself. */
    private static Intent resultOf(Class<? extends Activity> screen, Intent in) {
        Activity activity = Robolectric.buildActivity(screen, in).setup().get();
        return shadowOf(activity).getResultIntent();
    }

    private static boolean shows(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 2400);
        return shows(decor, text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void cardSidesAndFaceAreUploadedAndTheStepPasses() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AuthStatusModel step = new AuthStatusModel();
        step.auth_type = "identity";
        step.auth_status = "UNAUTHORIZED";
        step.editable = 1;
        Bundle extras = new Bundle();
        extras.putSerializable("STATUS_MODEL", step);
        IDAuthActivity screen = (IDAuthActivity) route("/biz_auth_ui/idauth", extras);

        // The front side asks for the licence first: the licence server refuses, no scanner opens.
        View front = screen.findViewById(R.id.auth_views);
        ((ViewGroup) front).getChildAt(0).findViewById(R.id.pick_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_auth_tips_btn).performClick();
        idle();
        assertEquals("网络繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        for (int side = 0; side < 2; side++) {
            screen.onActivityResult(100, Activity.RESULT_OK,
                    resultOf(IDCardScanActivity.class, new Intent().putExtra("side", side)));
            idle();
            // The card is uploaded again 100 ms after each side is saved.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        idle();
        String name = new AuthApi(app).queryAuthentication().data.name;
        for (int i = 0; i < 20 && !shows(screen, name); i++) {
            idle();
        }
        assertTrue("the name read from the card is shown", shows(screen, name));

        screen.onActivityResult(101, Activity.RESULT_OK, resultOf(LivenessActivity.class, new Intent()));
        idle();
        assertNotEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "identity"));
        screen.findViewById(R.id.commitBtn).performClick();
        for (int i = 0; i < 20 && !screen.isFinishing(); i++) {
            idle();
        }
        assertEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "identity"));
        assertTrue(screen.isFinishing());
    }
}
