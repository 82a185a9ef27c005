/*
 * Collects marriage status, education, home address and two relationship contacts into one
 * PersonalData object and submits it as part of the auth flow. initContent creates that object and
 * reads the auth status from the intent, and initItems needs that status to decide whether the
 * rows stay enabled. initPresenter then starts the presenter, which calls back showStaticResources
 * and showCachedStaticResources to build the two pickers and showPersonalInfo to prefill the form.
 * The address and relationship rows open other screens whose results come back through
 * onActivityResult and are merged into the same object. Committing needs an address, then goes
 * through the location permission to resetAndReload, and the presenter reports the outcome through
 * showPersonalSuccess or showPersonalError.
 */
package com.evrilin.android.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.constants.RequestTypes;
import com.evrilin.android.auth.logic.employment.PersonalInfoPresenter;
import com.evrilin.android.auth.logic.employment.PersonalInfoView;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.PersonalData;
import com.evrilin.android.auth.logic.model.PersonalInfoResult;
import com.evrilin.android.auth.logic.calllog.CacheFileUtils;
import com.evrilin.android.auth.logic.calllog.DataCache;
import com.evrilin.android.auth.logic.sms.cache.CategoryResourceCache;
import com.evrilin.android.auth.logic.sms.cache.StaticResourceCache;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.common.ui.permission.BasePermission;
import com.evrilin.android.common.ui.permission.ContactsPermission;
import com.evrilin.android.common.ui.permission.LocationPermission;
import com.evrilin.android.common.ui.permission.PermissionDialog;
import com.evrilin.android.common.ui.view.pickerview.OptionPicker;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.location.CacheManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * @Description: Personal Information
 */
@Route(path = "/biz_auth_ui/aboutme")
public class AboutMeActivity extends BaseAuthActivity implements
        PersonalInfoView {

    /**
     * Request code for the address sub-screen, matched in onActivityResult; both relationship
     * screens use 1009 instead.
     */
    private final int addressRequestCode = 101;

    /**
     * The one object that gathers every selection on this screen: it is passed to the sub-screens,
     * cached by saveDraft and handed to the presenter in resetAndReload.
     */
    private PersonalData personalData;

    /**
     * locationHelper is requested with code 1 from onCommit and relationshipHelper with code 0
     * from checkRelationship; both receive every permission result.
     */
    private BasePermission locationHelper;
    private BasePermission relationshipHelper;

    private OptionPicker marriagePicker;
    private OptionPicker degreePicker;

    private final int defaultIndex = 0;
    private final int defaultValue = 1;

    private PersonalInfoPresenter presenter;
    private AuthStatusModel authStatus;

    /**
     * Each tracker measures how long its picker stays open: begin() runs when the picker is shown,
     * and the time is sent with action_type "1" on a selection or "0" on dismiss.
     */
    private EventTracker educationTracker;
    private EventTracker marriageTracker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The results of both sub-screens are merged into personalData field by field rather than
        // replacing it, so marriage and degree choices made here survive the round trip.
        switch (requestCode) {
            case addressRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        PersonalData aboutme = (PersonalData) data.getSerializableExtra("ABOUTME_DATA");
                        // Only the address code and text are taken from the returned copy; every
                        // other field it carries is ignored.
                        personalData.setAddress_code(aboutme.getAddress_code());
                        personalData.setAddress(aboutme.getAddress());
                        setItemValue(addressItem, personalData.getAddress());
                    }
                }
                break;
            // Code 1009 is shared by EnableAddressAuthorityActivity and RelationShipAuthActivity,
            // so either screen's result lands here and fills both relationship slots.
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    PersonalData aboutme;
                    // This result is read under RequestTypes.serializableType, not under the
                    // "ABOUTME_DATA" key that the address screen uses.
                    aboutme = (PersonalData) data.getSerializableExtra(RequestTypes.serializableType);
                    personalData.setRelationship1_name(aboutme.getRelationship1_name());
                    personalData.setRelationship2_name(aboutme.getRelationship2_name());
                    personalData.setRelationship1_number(aboutme.getRelationship1_number());
                    personalData.setRelationship2_number(aboutme.getRelationship2_number());
                    personalData.setRelationship1_code(aboutme.getRelationship1_code());
                    personalData.setRelationship2_code(aboutme.getRelationship2_code());
                    // The row shows a fixed "filled in" label rather than the contact names.
                    setItemValue(relationshipItem, "已填写");
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showDegreePicker() {
        // The picker exists only after the presenter has delivered non-empty options, so a click
        // before that does nothing; begin() runs before show() so the timer covers the whole time
        // the picker is open.
        if (degreePicker != null) {
            educationTracker.begin();
            degreePicker.show();
        }
    }

    private void showMarriagePicker() {
        if (marriagePicker != null) {
            marriageTracker.begin();
            marriagePicker.show();
        }
    }

    private void checkRelationship() {
        // With the stored flag set, the contacts permission is asked first and its outcome chooses
        // the screen; without it the user goes straight to EnableAddressAuthorityActivity, and
        // both routes return with code 1009.
        if (PreferenceUtils.getInstance().getBoolean(
                "ENTER_RELATION_SHIP_ACTIVITY", false)) {
            relationshipHelper.request(this, 0);
        } else {
            EnableAddressAuthorityActivity.start(this, 1009, personalData, authStatus);
        }
    }

    private void buildDegreePicker(ArrayList<StaticResourceResult> options) {
        // Built only once; a null or empty list leaves the picker null, so the degree row ignores
        // clicks. The selection lambda keeps this same list, so the chosen index always refers to
        // the options the picker displays.
        if (options != null && !options.isEmpty() && degreePicker == null) {
            degreePicker = new OptionPicker<>(this);
            degreePicker.setPicker(options);
            degreePicker.setOnOptionsSelectListener((options1, options2, options3) ->
                    onDegreeSelected(options, options1, options2, options3));
            degreePicker.setCyclic(false);
            degreePicker.setCancelable(true);
            degreePicker.setOnDismissListener(new OptionPicker.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                    params.put("action_type", "0");
                    params.put("fill_education_time", educationTracker.getTime());
                    educationTracker.attach(params).send();
                    updateButtons();
                }
            });
        }
    }

    private void buildMarriagePicker(ArrayList<StaticResourceResult> options) {
        if (options != null && !options.isEmpty() && marriagePicker == null) {
            marriagePicker = new OptionPicker<>(this);
            marriagePicker.setPicker(options);
            marriagePicker.setOnOptionsSelectListener((options1, options2, options3) ->
                    onMarriageSelected(options, options1, options2, options3));
            marriagePicker.setOnDismissListener(new OptionPicker.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                    params.put("action_type", "0");
                    params.put("fill_marriage_time", marriageTracker.getTime());
                    marriageTracker.attach(params).send();
                    updateButtons();
                }
            });
            marriagePicker.setCyclic(false);
            marriagePicker.setCancelable(true);
        }
    }

    private void initLocationHelper() {
        locationHelper = new LocationPermission();
        // The same reload callback fills the first and third slots, so either route reaches
        // resetAndReload; the fourth slot shows the settings dialog for location.
        BasePermission.PermissionCallback grantedCallback =
                () -> resetAndReload();
        BasePermission.PermissionCallback settingsCallback =
                () -> openLocationPermission();
        locationHelper.setCallbacks(grantedCallback,
                null,
                grantedCallback,
                settingsCallback);
    }

    private void initRelationshipHelper() {
        relationshipHelper = new ContactsPermission();
        // Success fills the first and third slots and a denial goes to openAddressAuthority, so a
        // refused contacts permission still ends on a screen that returns with code 1009.
        BasePermission.PermissionCallback successCallback =
                () -> openRelationShipAuth();
        BasePermission.PermissionCallback deniedCallback =
                () -> openAddressAuthority();
        relationshipHelper.setCallbacks(successCallback, deniedCallback, successCallback, null);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public String getDescription() {
        return getString(R.string.TxtAboutMeInfoTitle);
    }

    @Override
    protected String getBottomDesc() {
        return null;
    }

    ItemConfig marriageItem;
    ItemConfig degreeItem;
    ItemConfig addressItem;
    ItemConfig relationshipItem;

    @Override
    protected void initItems() {
        // Four selectable rows of type 0 are stored in fields so that onItemClick can match them
        // by identity; a plain type-2 item separates the address row from the relationship row.
        addItem(marriageItem = new ItemConfig().setType(0)
                .setTitle(getString(R.string.TxtAboutMarriage))
                .setHint(getString(R.string.TxtPleaseSelect)));
        addItem(degreeItem = new ItemConfig().setType(0)
                .setTitle(getString(R.string.TxtAboutQualifications))
                .setHint(getString(R.string.TxtPleaseSelect)));
        addItem(addressItem = new ItemConfig().setType(0)
                .setBottomLineVisible(false)
                .setTitle(getString(R.string.TxtAboutMeCity))
                .setHint(getString(R.string.TxtPleaseSelect)));
        addItem(new ItemConfig().setType(2));
        addItem(relationshipItem = new ItemConfig().setType(0)
                .setBottomLineVisible(false)
                .setTitle(getString(R.string.TxtAboutMeRelationship))
                .setHint("请填写"));

        // When the status is not editable, marriage, degree and address are locked but the
        // relationship row stays clickable; authStatus is null here if the intent carried none.
        if (!CacheFileUtils.isEditable(authStatus)) {
            marriageItem.setEnabled(false);
            degreeItem.setEnabled(false);
            addressItem.setEnabled(false);
        } else {
            resetCommitButton();
        }
    }

    @Override
    protected void initContent(Bundle intent) {
        setNextVisible(false);
        // Starts empty; showPersonalInfo and the sub-screen results fill it in later.
        personalData = new PersonalData();
        Intent intentExtra = getIntent();
        if (intentExtra != null) {
            authStatus = (AuthStatusModel)
                    intentExtra.getSerializableExtra("STATUS_MODEL");
        }
        educationTracker = EventTracker.create("act_personalinfopage_edu_background");
        marriageTracker = EventTracker.create("act_personalinfopage_marriage");
    }

    @Override
    public String getEnterEventName() {
        return "act_personalinfopage_enter";
    }

    @Override
    public String getBackEventName() {
        return "act_personalinfopage_back";
    }

    @Override
    public void saveDraft() {
        super.saveDraft();
        if (personalData != null) {
            // The address row's displayed text is copied back first so that the cached draft
            // matches what the user sees.
            if (addressItem.getSubtitle() != null) {
                personalData.setAddress(addressItem.getSubtitle());
            }
            DataCache.saveCache("ABOUTME_INFO_DATA", personalData);
        }
    }

    @Override
    public void onItemClick(ItemConfig item) {
        super.onItemClick(item);
        if (item == relationshipItem) {
            checkRelationship();
        } else if (marriageItem == item) {
            showMarriagePicker();
        } else if (addressItem == item) {
            EventTracker.create("act_personalinfopage_address_click").send();
            // The screen gets the current data so it can prefill itself; its answer arrives in
            // onActivityResult under addressRequestCode.
            Intent intent = new Intent(this, AboutMeAuthSecondFillActivity.class);
            intent.putExtra("ABOUTME_DATA", personalData);
            startActivityForResult(intent, addressRequestCode);
        } else if (degreeItem == item) {
            showDegreePicker();
        }
    }

    @Override
    protected void onCommit() {
        // Only the address is checked here; any other missing fields are not checked on this
        // screen before the location permission request with code 1, whose grant leads to
        // resetAndReload.
        if (TextUtils.isEmpty(personalData.getAddress())) {
            showError("请先填写地址");
        } else {
            locationHelper.request(this, 1);
        }
    }

    @Override
    public void showStaticResources(ArrayList<StaticResourceResult> options) {
        // Marriage options arrive through showStaticResources and degree options through
        // showCachedStaticResources; each build method ignores repeat calls once its picker
        // exists.
        buildMarriagePicker(options);
    }

    @Override
    public void showCachedStaticResources(ArrayList<StaticResourceResult> options) {
        buildDegreePicker(options);
    }

    @Override
    public void initPresenter() {
        // The presenter must exist before the three load calls; the permission helpers are created
        // last because they are only used later, from clicks and commit.
        presenter = new PersonalInfoPresenter(this, this);
        presenter.loadStaticResources();
        presenter.loadCachedRelationInfo();
        presenter.handleAuthStatus(authStatus);
        initRelationshipHelper();
        initLocationHelper();
    }

    @Override
    public void showPersonalSuccess(long start, long end) {
        EventTracker tracker = EventTracker.create("act_personalinfopage_submit");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("request_timestamp", start);
        params.put("response_timestamp", end);
        params.put("result_type", "1");
        params.put("msg", null);
        // Reports result_type "1" with a null message, then advances the shared auth status and
        // closes the screen.
        tracker.attach(params).withResponse().withTiming().send();
        showToast("提交成功");
        AuthManager.getInstance().advance(authStatus);
        finish();
    }

    @Override
    public void showPersonalError(long start, long end, String msg) {
        EventTracker tracker = EventTracker.create("act_personalinfopage_submit");
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("request_timestamp", start);
        params.put("response_timestamp", end);
        params.put("result_type", "0");
        params.put("msg", msg);
        tracker.attach(params).withResponse().withTiming().send();
        showError(msg);
    }

    @Override
    public void showPersonalInfo(PersonalInfoResult info) {
        if (info != null && info.getResult() != null) {
            // Marriage names come from CategoryResourceCache and degree names from
            // StaticResourceCache; a code that the cache does not know is still stored, but the
            // row keeps its hint.
            personalData.setMarriage_code(info.getResult().marriage_code);
            if (CategoryResourceCache.getInstance().getByCode(info.getResult().marriage_code) != null) {
                String marriage = CategoryResourceCache.getInstance().getByCode(info.getResult().marriage_code).getName();
                if (!TextUtils.isEmpty(marriage)) {
                    marriageItem.setSubtitle(marriage);
                }
            }
            // degree code 2104 is shown as 2103
            if (TextUtils.equals(info.getResult().degree_code, "2104")) {
                // The rewrite changes the result object itself, so the stored code and the name
                // lookup below both use 2103.
                info.getResult().degree_code = "2103";
            }
            personalData.setDegree_code(info.getResult().degree_code);
            if (StaticResourceCache.getInstance().getByCode(info.getResult().degree_code) != null) {
                String degree = StaticResourceCache.getInstance().getByCode(info.getResult().degree_code).getName();
                if (!TextUtils.isEmpty(degree)) {
                    degreeItem.setSubtitle(degree);
                }
            }
            // Code and text are copied even when they are null, replacing any earlier values; the
            // row subtitle is set only for non-null text.
            personalData.setAddress_code(info.getResult().address_code);
            personalData.setAddress(info.getResult().address);
            if (info.getResult().address != null) {
                addressItem.setSubtitle(info.getResult().address);
            }

            // Only the first two entries are used: with three relationships, indices 0 and 1 fill
            // slots 1 and 2 and index 2 is dropped. A null entry leaves its slot unchanged, yet
            // the row still shows "filled in".
            if (info.getResult().relationships != null && info.getResult().relationships.size() > 0) {
                relationshipItem.setSubtitle("已填写");
                for (int i = 0; i < info.getResult().relationships.size(); ++i) {
                    PersonalInfoResult.Relationships relationships = info.getResult().relationships.get(i);
                    if (i == 0) {
                        if (relationships != null) {
                            personalData.setRelationship1_name(relationships.name);
                            personalData.setRelationship1_code(relationships.relationship_code);
                            personalData.setRelationship1_number(relationships.mobile_number);
                        }
                    }
                    if (i == 1) {
                        if (relationships != null) {
                            personalData.setRelationship2_name(relationships.name);
                            personalData.setRelationship2_code(relationships.relationship_code);
                            personalData.setRelationship2_number(relationships.mobile_number);
                        }
                    }
                }
            }
            // Rows are redrawn only when a result arrived, but updateButtons runs in every case,
            // including a null info.
            refreshItems();
        }
        updateButtons();
    }

    /**
     * Both helpers receive every result; each acts only on the request code it asked with.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (relationshipHelper != null) {
            relationshipHelper.onRequestPermissionsResult(
                    requestCode, permissions, grantResults);
        }
        if (locationHelper != null) {
            locationHelper.onRequestPermissionsResult(
                    requestCode, permissions, grantResults);
        }
    }

    void openAddressAuthority() {
        EnableAddressAuthorityActivity.start(this,
                1009, personalData, authStatus);
    }

    void openRelationShipAuth() {
        RelationShipAuthActivity.start(this,
                1009, personalData,
                "page_personalinfopage", authStatus);
    }

    void openLocationPermission() {
        PermissionDialog.showSettingsDialog(this, "地理位置");
    }

    void resetAndReload() {
        // The location cache is cleared and released before the presenter is given the form's
        // current data, and onReset runs on those values.
        CacheManager.getInstance().clearAll(getApplicationContext());
        CacheManager.getInstance().release();
        presenter.setPersonalData(personalData);
        presenter.onReset();
    }

    void onMarriageSelected(ArrayList options, int options1, int options2, int options3) {
        // options1 indexes the list the picker was built with, so options1 = 2 stores the third
        // entry's code and shows its name; options2 and options3 are not used by this one-level
        // picker.
        personalData.setMarriage_code(((StaticResourceResult) options.get(options1)).getCode());
        setItemValue(marriageItem, ((StaticResourceResult) options.get(options1)).getName());
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("action_type", "1");
        params.put("fill_marriage_time", marriageTracker.getTime());
        marriageTracker.attach(params).send();
        updateButtons();
    }

    void onDegreeSelected(ArrayList options, int options1, int options2, int options3) {
        personalData.setDegree_code(((StaticResourceResult) options.get(options1)).getCode());
        setItemValue(degreeItem, ((StaticResourceResult) options.get(options1)).getName());
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("action_type", "1");
        params.put("fill_education_time", educationTracker.getTime());
        educationTracker.attach(params).send();
        updateButtons();
    }
}
