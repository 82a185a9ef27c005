/*
 * Walks the personal-info step through two picker fields, an address sub-screen, and a permission
 * screen followed by a contacts screen for the emergency contacts. Robolectric starts no
 * activities for real, so each sub-screen is built with next or open and its result is handed back
 * by hand through receiveResult, for the intent that was started for result. commit waits out the
 * tap debounce and returns the latest toast, which drives the validation checks. A second test
 * seeds a last known GPS location and expects the address screen to fill in its area from that
 * location.
 */
package com.evrilin.android.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrilin.android.auth.logic.constants.RequestTypes;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.PersonalData;
import com.evrilin.android.auth.ui.activity.EnableAddressAuthorityActivity;
import com.evrilin.android.auth.ui.activity.RelationShipAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal info: marriage and education from the pickers, the address from the three-level picker
 * plus a detail, the emergency contacts behind the contacts permission; the checks stop a missing
 * address, a full form is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest extends AuthScreens {

    /**
     * Opens the row's picker dialog and confirms it unchanged, so the value taken is whatever the
     * picker preselects.
     */
    private static void pick(Activity screen, String row) {
        row(screen, row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
    }

    private static String commit(Activity screen) throws InterruptedException {
        Thread.sleep(310); // taps closer than 300 ms count as one
        screen.findViewById(R.id.commitBtn).performClick();
        // The latest toast may be one shown earlier if this tap shows none. Callers that ignore
        // the return value rely only on the tap itself.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the contact row below this relation row and picks a phone entry from the contacts. */
    private static void pickContact(Activity screen, String relationRow, String name, String number) {
        // The contact row is the sibling directly after the relation row in the same list, so the
        // relation row must be a direct list child.
        View relation = row(screen, relationRow);
        ViewGroup list = (ViewGroup) relation.getParent();
        list.getChildAt(list.indexOfChild(relation) + 1).performClick();
        // The pick intent is taken back so the answer can be delivered to that same request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri entry = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, name);
        // The fake cursor is registered for the entry uri, which the result intent then carries as
        // its data, so the screen's query for that uri gets this cursor.
        shadowOf(screen.getContentResolver()).setCursor(entry, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public String getString(int column) {
                // Column 0 answers with the name and every other column answers with the number,
                // whatever projection the screen asks for.
                return column == 0 ? name : number;
            }

            @Override
            public void close() {
            }
        });
        // Delivers RESULT_OK with the contact uri as data, the shape of a contact-pick result.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(entry));
    }

    @Test
    public void theAddressIsCheckedAndAFullFormIsUploaded() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        // The identity step is marked passed before the auth center is opened for this step.
        passed("identity");
        Activity screen = fromAuthCenter("个人信息");
        pick(screen, "婚姻状况");
        pick(screen, "学历");
        // Both pickers are set but the address is still empty, so the commit is refused.
        assertEquals("请先填写地址", commit(screen));

        row(screen, "居住地址").performClick();
        Activity address = next(screen);
        // The address form is refused twice in order: once before the area is picked, and again
        // after, while the detail text is still empty.
        assertEquals("请先填写地区", commit(address));
        pick(address, "所在地区");
        assertEquals("请先填写地址", commit(address));
        ((EditText) address.findViewById(R.id.inputer)).setText("朝阳路1号");
        commit(address);
        // With both area and detail set, the screen closes with RESULT_OK and returns the
        // PersonalData under "ABOUTME_DATA".
        assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
        PersonalData picked = (PersonalData) shadowOf(address).getResultIntent().getSerializableExtra("ABOUTME_DATA");
        // The code comes from the area picker's preselected entry.
        assertEquals("110101", picked.getAddress_code());
        // The address result is handed back to the personal screen for the request that the row
        // tap started.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(address).getResultIntent());

        // The contacts screen opens behind the permission screen on the first visit; a contact
        // saved with +86 and spaces is taken as the 11-digit mobile number.
        row(screen, "紧急联系人").performClick();
        // On the first visit the row starts the permission screen for result, not the contacts
        // screen.
        Intent permission = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EnableAddressAuthorityActivity.class.getName(), permission.getComponent().getClassName());
        Activity enable = open(permission);
        // commit taps commitBtn on the permission screen as well, which starts the contacts screen
        // for result.
        commit(enable);
        Activity contacts = open(shadowOf(enable).getNextStartedActivityForResult().intent);
        pickContact(contacts, "第一联系人关系", "张三", "+86 186 5544 7788");
        // The second relation is set from its picker before the second contact is chosen.
        pick(contacts, "第二联系人关系");
        pickContact(contacts, "第二联系人关系", "李四", "139-0000-0002");
        // The contact row shows the name and the cleaned number, separated by one space.
        assertNotNull(row(contacts, "张三 18655447788"));
        commit(contacts);
        Intent chosen = shadowOf(contacts).getResultIntent();
        assertEquals("18655447788",
                ((PersonalData) chosen.getSerializableExtra(RequestTypes.serializableType)).getRelationship1_number());
        // The chosen contacts go back as the answer to the permission screen's request, which the
        // personal screen started.
        shadowOf(screen).receiveResult(permission, Activity.RESULT_OK, chosen);

        // On a later visit the contacts permission is asked for here; granting it opens the
        // contacts screen.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        row(screen, "紧急联系人").performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
        // The grant is delivered through the activity callback with the request code the screen
        // asked with.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        assertEquals(RelationShipAuthActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With the address and contacts filled in, the form commits and the step passes on the
        // server.
        commit(screen);
        waitUntil(screen::isFinishing);
        assertEquals(AuthStatusModel.AUTH_STATUS_PASSED, server.authStatus(PHONE, "personal"));
    }

    @Test
    public void theAddressIsFoundFromTheLocation() throws Exception {
        signIn();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // This fix is seeded as the GPS last known location. The address screen is expected to
        // turn it into an area row, which the test waits for before filling in the detail.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.45);
        fix.setLatitude(39.92);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        passed("identity");
        Activity screen = fromAuthCenter("个人信息");

        row(screen, "居住地址").performClick();
        Activity address = next(screen);
        waitUntil(() -> row(address, "朝阳区") != null);
        ((EditText) address.findViewById(R.id.inputer)).setText("朝阳路1号");
        commit(address);
        PersonalData located = (PersonalData) shadowOf(address).getResultIntent().getSerializableExtra("ABOUTME_DATA");
        // No picker was opened in this test, so the code comes only from the located area.
        assertEquals("110105", located.getAddress_code());
    }
}
