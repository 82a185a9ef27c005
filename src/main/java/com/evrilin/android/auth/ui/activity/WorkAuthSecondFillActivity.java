/*
 * Edits one company field of an EmploymentData passed in through the intent and returns the
 * updated object to the caller. Every branch point (title, hint, prefilled text, help line,
 * commit) reads "WORK_FILL_TYPE" afresh, so all of them agree on which of employer_number,
 * employer_address or employer_name is in play. A missing or unknown type falls back to the name.
 * initContent must run before initItems, because the prefilled text is read from the loaded data.
 */
package com.evrilin.android.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.calllog.DataCache;
import com.evrilin.android.auth.logic.model.EmploymentData;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.auth.ui.form.ItemConfig;

/**
 * Fills one text field of the work info ("WORK_FILL_TYPE": WORK_COMPANY_NAME, WORK_COMPANY_PHONE
 * or WORK_COMPANY_ADDRESS) and hands the work data back in "WORK_FILL_DATA", keeping it as the
 * draft of the work form.
 */
public class WorkAuthSecondFillActivity extends BaseAuthActivity {
    private EmploymentData employmentData;
    /**
     * Set in initItems and read back in onCommit; its subtitle holds the text the user edits.
     */
    private ItemConfig inputItem;

    private String fillType() {
        return getIntent().getStringExtra("WORK_FILL_TYPE");
    }

    @Override
    protected String getDescription() {
        if ("WORK_COMPANY_PHONE".equals(fillType())) {
            return getString(R.string.TxtWorkOrgPhone);
        } else if ("WORK_COMPANY_ADDRESS".equals(fillType())) {
            return getString(R.string.TxtWorkOrgDistrict);
        }
        return getString(R.string.TxtWorkOrg);
    }

    @Override
    protected String getBottomDesc() {
        return null;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // A missing extra yields a fresh empty EmploymentData, so a first fill starts from blank
        // fields instead of failing on null.
        employmentData = (EmploymentData) getIntent().getSerializableExtra("WORK_FILL_DATA");
        if (employmentData == null) {
            employmentData = new EmploymentData();
        }
    }

    @Override
    protected void initItems() {
        // The hint is the fill-blank prompt followed by the field title from getDescription, and
        // onCommit reuses it as the error text.
        addItem(inputItem = new ItemConfig().setType(4).setHint(getString(R.string.TxtFillBlank) + getDescription())
                .setSubtitle(currentValue()));
    }

    @Override
    public void initPresenter() {
        updateBottomDesc();
    }

    private String currentValue() {
        if ("WORK_COMPANY_PHONE".equals(fillType())) {
            return employmentData.employer_number;
        } else if ("WORK_COMPANY_ADDRESS".equals(fillType())) {
            return employmentData.employer_address;
        }
        return employmentData.employer_name;
    }

    void updateBottomDesc() {
        if ("WORK_COMPANY_PHONE".equals(fillType())) {
            bottomDesc.setText("请填写带区号的单位固定电话，如 010-12345678");
        } else if ("WORK_COMPANY_ADDRESS".equals(fillType())) {
            bottomDesc.setText("请填写单位所在的详细地址");
        } else {
            bottomDesc.setText("请填写单位全称，与营业执照一致");
        }
    }

    @Override
    protected void onCommit() {
        // Whitespace-only input trims to "" and is rejected in the same way as no input.
        String value = inputItem.getSubtitle() == null ? "" : inputItem.getSubtitle().trim();
        if (TextUtils.isEmpty(value)) {
            showError(inputItem.getHint());
            return;
        }
        if ("WORK_COMPANY_PHONE".equals(fillType())) {
            employmentData.employer_number = value;
        } else if ("WORK_COMPANY_ADDRESS".equals(fillType())) {
            employmentData.employer_address = value;
        } else {
            employmentData.employer_name = value;
        }
        // The whole object, not only the edited field, is cached under "WORK_INFO_DATA" before the
        // result is set and the screen closes.
        DataCache.saveCache("WORK_INFO_DATA", employmentData);
        Intent data = new Intent();
        data.putExtra("WORK_FILL_DATA", employmentData);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
