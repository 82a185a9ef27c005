/*
 * Walks the work-info form through each validation message in order, then completes it and checks
 * the upload. Text fields are set by calling onActivityResult directly with the EmploymentData a
 * fill screen would return, under request codes 101, 102 and 103, while industry and income go
 * through their picker dialogs. commit taps the button and returns the toast it produced.
 */
package com.evrilin.android.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.EmploymentData;
import com.evrilin.android.auth.ui.activity.WorkAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Work info: the company name, phone and address come back from the fill screen, industry and
 * income from the pickers; the form's checks stop a wrong entry, a right one is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkInfoTest extends AuthScreens {

    /**
     * Each call fills one field and passes null for the others; the later messages show that
     * earlier values survive, so the screen takes only the field belonging to the request code.
     */
    private static void fill(WorkAuthActivity screen, int request, String name, String phone, String address) {
        EmploymentData data = new EmploymentData();
        data.employer_name = name;
        data.employer_number = phone;
        data.employer_address = address;
        screen.onActivityResult(request, Activity.RESULT_OK, new Intent().putExtra("WORK_FILL_DATA", data));
    }

    /**
     * Returns the latest toast, which is the validation message when the form refuses.
     */
    private static String commit(Activity screen) throws InterruptedException {
        Thread.sleep(310); // taps closer than 300 ms count as one
        screen.findViewById(R.id.commitBtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void pick(Activity screen, String row) {
        row(screen, row).performClick();
        // Confirms whatever the picker dialog has selected by default; no value is chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void theFormChecksStopWrongEntriesAndARightOneIsUploaded() throws Exception {
        signIn();
        passed("identity", "personal");
        WorkAuthActivity screen = (WorkAuthActivity) fromAuthCenter("工作信息");

        // Each commit reports the first failing check, so the messages follow the fields: name,
        // name format, phone, phone with area code, address.
        assertEquals("请先填写公司名称", commit(screen));
        fill(screen, 101, "ABC公司", null, null);
        assertEquals("请输入正确的公司名称", commit(screen));
        fill(screen, 101, "深圳科技有限公司", null, null);
        assertEquals("请先填写公司电话", commit(screen));
        fill(screen, 102, null, "12345", null);
        assertEquals("请输入带区号的公司固话号码", commit(screen));
        fill(screen, 102, null, "0755-12345678", null);
        assertEquals("请先填写公司地址", commit(screen));
        fill(screen, 103, null, null, "深圳市南山区科技园1号");

        pick(screen, "所属行业");
        pick(screen, "月收入");
        assertTrue(screen.findViewById(R.id.commitBtn).isEnabled());
        commit(screen);
        waitUntil(screen::isFinishing);
        // A good upload finishes the screen, marks employment passed on the server and toasts the
        // success message.
        assertEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "employment"));
        assertEquals("工作信息提交成功", ShadowToast.getTextOfLatestToast());
    }
}
