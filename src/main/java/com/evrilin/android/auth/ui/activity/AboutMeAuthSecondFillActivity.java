/*
 * A sub-screen that picks a province, city and district plus a free-text detail address and
 * returns them to its caller as PersonalData under "ABOUTME_DATA" with RESULT_OK. initContent
 * reads the passed data and sets addressEmpty when there is none or it has no address code;
 * initItems prefills both rows from that data. initPresenter builds a three-level picker from
 * AddressResourceCache, and when addressEmpty is set it starts locating. The location permission
 * starts CacheManager, onLocation passes the coordinates to the presenter, and onAddressFound
 * selects the resulting indices through the same listener a manual pick uses. The autoLocated flag
 * keeps automatic picks out of the fill-time tracking.
 */
package com.evrilin.android.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.employment.AddressCallback;
import com.evrilin.android.auth.logic.employment.AddressPicker;
import com.evrilin.android.auth.logic.model.PersonalData;
import com.evrilin.android.auth.logic.sms.cache.AddressResourceCache;
import com.evrilin.android.auth.logic.static_resource.model.AddressResourceResult;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.common.ui.permission.BasePermission;
import com.evrilin.android.common.ui.permission.LocationPermission;
import com.evrilin.android.common.ui.view.pickerview.OptionPicker;
import com.evrilin.android.common.ui.view.pickerview.PickerViewCallbacks;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.StringUtils;
import com.evrilin.android.common.utils.ViewTextUtils;
import com.evrilin.android.common.utils.location.CacheManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class AboutMeAuthSecondFillActivity extends BaseAuthActivity
        implements AddressCallback, CacheManager.LocationCallback {

    /**
     * Gets the coordinates from onLocation; this activity is passed in as its callback target.
     */
    private AddressPicker presenter;

    private ItemConfig cityItem;
    private ItemConfig detailItem;

    private LocationPermission permissionHelper;

    private OptionPicker addressPicker;

    private PersonalData personalData;

    private PickerViewCallbacks.OnOptionsSelectListener addressSelectListener;

    private EventTracker homeAddressTracker;

    private final int defaultIndex = 0;

    /**
     * Unlike the submit events on the other screen, result_type here is the number 1 or 0, and msg
     * is empty on success.
     */
    private void trackAutoAddress(
            Long start, Long end, boolean success, String msg) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("type", 0);
        params.put("request_timestamp", start);
        params.put("response_timestamp", end);
        params.put("result_type", success ? 1 : 0);
        params.put("msg", success ? "" : msg);
        EventTracker.create("act_auth_auto_address").attach(params).send();
    }

    private void buildAddressPicker(
            ArrayList<AddressResourceResult> options1Items,
            ArrayList<ArrayList<AddressResourceResult>> options2Items,
            ArrayList<ArrayList<ArrayList<AddressResourceResult>>> options3Items) {
        // Built only once, from three parallel nested lists. With no provinces the picker stays
        // null, and showAddressPicker's catch then logs the failed show() so a click has no
        // effect.
        if (options1Items != null && !options1Items.isEmpty() && addressPicker == null) {
            addressPicker = new OptionPicker<>(this);
            addressPicker.setPicker(options1Items, options2Items, options3Items, true);
            // Must run before the next line, because it is what assigns addressSelectListener;
            // otherwise a null listener would be set.
            createAddressListener();
            addressPicker.setOnOptionsSelectListener(addressSelectListener);
            addressPicker.setOnDismissListener(new OptionPicker.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                    params.put("action_type", "0");
                    params.put("fill_home_adress_time", homeAddressTracker.getTime());
                    homeAddressTracker.attach(params).send();
                }
            });
            addressPicker.setCyclic(false);
            addressPicker.setCancelable(true);
        }
    }

    private void startLocating() {
        permissionHelper = new LocationPermission();
        // The callback is registered before the permission request so that a fix produced by
        // CacheManager.init reaches onLocation; the request uses code 0, which
        // onRequestPermissionsResult forwards unchanged.
        CacheManager.getInstance().addCallback(this);
        BasePermission.PermissionCallback locateCallback =
                () -> CacheManager.getInstance().init(getApplicationContext());
        // Once the permission is there, granted now or before, locating starts.
        permissionHelper.setCallbacks(locateCallback,
                null, locateCallback, null);
        permissionHelper.request(this, 0);
    }

    private void stopLocating() {
        CacheManager.getInstance().clearAll(getApplicationContext());
        CacheManager.getInstance().release();
    }

    void onLocatingStopped() {
        stopLocating();
    }

    private void saveAddress() {
        // The region must be set before the detail text is checked, so an empty region shows the
        // region error even if the detail is empty too. Only the detail text is written to the
        // address; the address code was set earlier by the picker listener.
        if (detailItem != null && !TextUtils.isEmpty(cityItem.getSubtitle())) {
            if (detailItem != null && !TextUtils.isEmpty(detailItem.getSubtitle())) {
                personalData.setAddress(detailItem.getSubtitle());
                Intent intent = new Intent();
                intent.putExtra("ABOUTME_DATA", personalData);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                showError("请先填写地址");
            }
        } else {
            showError("请先填写地区");
        }
    }

    private void createAddressListener() {
        addressSelectListener = new PickerViewCallbacks.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // The displayed name and the stored code both come from the same three indices:
                // (1, 0, 2) reads district 2 of city 0 in province 1.
                setItemValue(cityItem, AddressResourceCache.getInstance()
                        .getFullName(options1, options2, options3));
                personalData.setAddress_code(AddressResourceCache.getInstance()
                        .getDistricts().get(options1)
                        .get(options2).get(options3).getCode());
                // Fill time is sent only for manual picks; an automatic pick reuses this listener
                // with autoLocated set.
                if (!autoLocated) {
                    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                    params.put("action_type", "1");
                    params.put("fill_home_adress_time", homeAddressTracker.getTime());
                    homeAddressTracker.attach(params).send();
                }
            }
        };
    }

    private void showAddressPicker() {
        try {
            // Cleared here so that a manual pick made after an automatic one is tracked.
            autoLocated = false;
            homeAddressTracker.begin();
            addressPicker.show();
        } catch (Exception e) {
            LogUtils.logThrowable(AboutMeAuthSecondFillActivity.class, e);
        }
    }

    @Override
    protected String getDescription() {
        return "现居地址";
    }

    @Override
    protected String getBottomDesc() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the callback only when addressEmpty is set, the only case in which startLocating
        // added it.
        if (addressEmpty) {
            CacheManager.getInstance().removeCallback(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded with the fixed code 0 that startLocating used, whatever code arrived.
        permissionHelper.onRequestPermissionsResult(
                0,
                permissions, grantResults);
    }

    @Override
    protected void initItems() {
        addItem(cityItem = new ItemConfig().setType(0)
                .setTitle(getString(R.string.TxtAboutMeSeondCity))
                .setHint("省／市／行政区"));
        addItem(detailItem = new ItemConfig().setType(4)
                .setHint(getString(R.string.TxtAboutMeAddressDetailHint))
                .setContentColor(getResources().getColor(R.color.auth_text_black)));

        // The region row is filled by looking up the passed address code; an empty lookup result
        // leaves the hint showing.
        String aboutMeAddress = AddressResourceCache.getInstance()
                .getAddressByCode(personalData.getAddress_code());

        if (!TextUtils.isEmpty(aboutMeAddress)) {
            cityItem.setSubtitle(aboutMeAddress);
        }

        if (!TextUtils.isEmpty(personalData.getAddress())) {
            detailItem.setSubtitle(personalData.getAddress());
        }
    }

    /**
     * Set in initContent when no data was passed or the data has no address code; it controls both
     * auto-locating and callback removal.
     */
    private boolean addressEmpty = false;

    @Override
    protected void initContent(Bundle intent) {

        if (getIntent() != null) {
            personalData = (PersonalData) getIntent().
                    getSerializableExtra("ABOUTME_DATA");
        }

        if (personalData == null) {
            addressEmpty = true;
            personalData = new PersonalData();
        }
        else if (TextUtils.isEmpty(personalData.getAddress_code())) {
            addressEmpty = true;
        }

        // Save is always enabled here; validation happens in saveAddress when it is tapped.
        commitBtn.setText("保存");
        commitBtn.setEnabled(true);

        homeAddressTracker = EventTracker.create("act_personalinfopage_home_address");

        ViewTextUtils.setText(bottomDesc, getString(R.string.aboutme_address_fill_bottom));
    }

    @Override
    public void initPresenter() {
        // The picker and its listener are built before locating starts, because onAddressFound
        // needs both to apply a result.
        if (addressPicker == null) {
            buildAddressPicker(AddressResourceCache.getInstance().getProvinces(),
                    AddressResourceCache.getInstance().getCities(),
                    AddressResourceCache.getInstance().getDistricts());
        }
        presenter = new AddressPicker(this, this);
        if (addressEmpty) {
            startLocating();
        }
    }

    /**
     * True while the current selection came from location; showAddressPicker clears it.
     */
    private boolean autoLocated = false;

    @Override
    public void onAddressFound(Long start, Long end,
                               int provinceIndex, int cityIndex, int districtIndex) {
        // If any index is -1 nothing is selected, yet the lookup is still tracked as a success.
        // Otherwise the wheels are positioned and the listener is called directly, filling the row
        // and code as a manual pick would.
        if (provinceIndex != -1 && cityIndex != -1 && districtIndex != -1) {
            if (addressPicker != null && addressSelectListener != null) {
                autoLocated = true;
                addressPicker.setSelectedOptions(provinceIndex, cityIndex, districtIndex);
                addressSelectListener.onOptionsSelect(provinceIndex, cityIndex, districtIndex);
            }
        }
        trackAutoAddress(start, end, true, "");
    }

    @Override
    public void onAddressNotFound(Long start, Long end, String msg) {
        trackAutoAddress(start, end, false, msg);
    }

    /**
     * A query runs only when both coordinates are present.
     */
    @Override
    public void onLocation(String province, String latitude, String longitude) {
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            // Longitude is passed before latitude.
            presenter.queryAddress(longitude, latitude);
        }
    }

    @Override
    public void onItemClick(ItemConfig item) {
        if (item == cityItem) {
            // The keyboard from the detail row is closed before the picker opens; no other row
            // responds to clicks.
            StringUtils.hideKeyboard(AboutMeAuthSecondFillActivity.this);
            showAddressPicker();
        }
    }

    @Override
    protected void onCommit() {
        saveAddress();
    }

}
