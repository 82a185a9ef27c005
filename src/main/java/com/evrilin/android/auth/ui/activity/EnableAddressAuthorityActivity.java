/*
 * Screen placed between the caller and the contacts step. Its commit button requests the contacts
 * permission, and both grant callbacks store a preference flag and open RelationShipAuthActivity,
 * passing on the data and status they were given. When that screen returns RESULT_OK, its data
 * intent is forwarded unchanged as this screen's result and this screen closes; other results keep
 * it open.
 */
package com.evrilin.android.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.PersonalData;
import com.evrilin.android.auth.logic.constants.RequestTypes;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.permission.BasePermission;
import com.evrilin.android.common.ui.permission.ContactsPermission;
import com.evrilin.android.common.ui.permission.PermissionDialog;
import com.evrilin.android.common.utils.PreferenceUtils;

/**
 * Asks for the contacts permission before the emergency contacts can be picked. Once granted,
 * later visits go straight to the contacts screen; its result is handed back to the caller.
 */
public class EnableAddressAuthorityActivity extends BaseAuthActivity {
    /**
     * Request code for RelationShipAuthActivity, checked in onActivityResult.
     */
    private static final int REQUEST_RELATION = 1009;

    private BasePermission contactsPermission;
    private PersonalData personalData;
    private AuthStatusModel authStatus;

    public static void start(Activity activity, int requestCode, PersonalData data, AuthStatusModel status) {
        Intent intent = new Intent(activity, EnableAddressAuthorityActivity.class);
        intent.putExtra(RequestTypes.serializableType, data);
        intent.putExtra("STATUS_MODEL", status);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected String getDescription() {
        return getString(R.string.TxtAboutMeRelationship);
    }

    @Override
    protected String getBottomDesc() {
        return "填写紧急联系人需要读取通讯录，请开启通讯录权限";
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        personalData = (PersonalData) getIntent().getSerializableExtra(RequestTypes.serializableType);
        authStatus = (AuthStatusModel) getIntent().getSerializableExtra("STATUS_MODEL");
        // The shared commit button becomes the permission trigger; isCheckRequired stays off, so
        // the button is always enabled.
        commitBtn.setText("开启通讯录权限");
    }

    @Override
    protected void initItems() {
    }

    @Override
    public void initPresenter() {
        contactsPermission = new ContactsPermission();
        BasePermission.PermissionCallback granted = () -> {
            PreferenceUtils.getInstance().putBoolean("ENTER_RELATION_SHIP_ACTIVITY", true);
            RelationShipAuthActivity.start(this, REQUEST_RELATION, personalData, "page_enable_address_authority", authStatus);
        };
        // The same granted callback fills two of the four slots, so both lead to the contacts
        // screen; the last slot opens the settings dialog for contacts.
        contactsPermission.setCallbacks(granted, null, granted, () -> PermissionDialog.showSettingsDialog(this, "通讯录"));
    }

    @Override
    protected void onCommit() {
        // Nothing is returned here; the outcome arrives through the callbacks set in
        // initPresenter.
        contactsPermission.request(this, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is handed on to contactsPermission, which holds those callbacks.
        contactsPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed contacts screen leaves this one open, so the user can try again.
        if (requestCode == REQUEST_RELATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
