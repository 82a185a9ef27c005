/*
 * Collects the user's employment details (industry, company name, phone, address and monthly
 * income) on a form and submits them through EmploymentPresenter, which reports back via
 * showEmploymentInfo and showEmploymentError. Industry and income are picked in lazily built
 * option pickers. Name, phone and address are edited in WorkAuthSecondFillActivity and merged back
 * in onActivityResult. Alongside the data, paired start and duration timestamps measure how long
 * each field took to fill. Those durations are sent with the submit result to EventTracker.
 * initContent must run before initPresenter and initItems, because both read authStatus.
 */
package com.evrilin.android.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.calllog.CacheFileUtils;
import com.evrilin.android.auth.logic.employment.EmploymentPresenter;
import com.evrilin.android.auth.logic.employment.EmploymentView;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.EmploymentData;
import com.evrilin.android.auth.logic.model.EmploymentInfoResult;
import com.evrilin.android.auth.logic.static_resource.model.IndustryResourceResult;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.auth.ui.form.ItemConfig;
import com.evrilin.android.common.api.model.ApiStatusModel;
import com.evrilin.android.common.ui.view.pickerview.OptionPicker;
import com.evrilin.android.common.utils.StringUtils;

import java.util.LinkedHashMap;

/**
 * 工作信息
 *
 */
@Route(path = "/biz_auth_ui/work_auth")
public class WorkAuthActivity extends BaseAuthActivity implements EmploymentView {

    /**
     * Created in initPresenter; the pickers and showEmploymentInfo read its industry and income
     * lists, so it must exist before any item click.
     */
    private EmploymentPresenter presenter;
    private ItemConfig careerItem, companyNameItem, incomeItem, companyPhoneItem, companyAddressItem;
    private AuthStatusModel authStatus;
    private OptionPicker<IndustryResourceResult> industryPicker;
    private OptionPicker<StaticResourceResult> salaryPicker;
    /**
     * Holds the working copy that is submitted. It is replaced by the loaded record in
     * showEmploymentInfo and patched field by field from pickers and sub-screen results.
     */
    private EmploymentData employmentData;
    /**
     * These request codes are final fields with constant initialisers, which lets onActivityResult
     * use them as switch case labels.
     */
    private final int requestCompanyName = 101;
    private final int requestCompanyPhone = 102;
    private final int requestCompanyAddress = 103;
    // 各项填写耗时统计（毫秒）
    private long requestTimestamp = 0;
    /**
     * Each xxxStart/xxxDuration pair uses 0 to mean "not started" or "not measured yet"; the
     * tracking code and updateBottomDesc test for values above 0.
     */
    private long industryPickStart = 0;
    private long industryDuration = 0;
    private long companyNameStart = 0;
    private long companyNameDuration = 0;
    private long companyPhoneStart = 0;
    private long companyPhoneDuration = 0;
    private long companyAddressStart = 0;
    private long companyAddressDuration = 0;
    private long salaryPickStart = 0;
    private long salaryDuration = 0;
    private long companyAddressPickStart = 0;
    private long companyAddressPickDuration = 0;

    @Override
    public void initPresenter() {
        // Loads with authStatus, which initContent fills from the intent, so it sees null unless
        // initContent has already run.
        presenter = new EmploymentPresenter(this, this);
        presenter.loadEmploymentInfo(authStatus);
    }

    @Override
    public String getEnterEventName() {
        return "act_workinfo_enter";
    }

    @Override
    public String getBackEventName() {
        return null;
    }

    @Override
    public String getDescription() {
        return getString(R.string.TxtWorkAuthTitle);
    }

    @Override
    protected String getBottomDesc() {
        return getString(R.string.TxtAboutWorkInfoHint);
    }

    @Override
    protected void onCommit() {
        // Runs before validation, so durations and the request timestamp are captured even when a
        // check below fails and the user commits again.
        updateBottomDesc();
        // Whitespace-only input counts as empty. The trim is evaluated only when the subtitle is
        // non-empty, which avoids calling trim on null.
        if (TextUtils.isEmpty(companyNameItem.getSubtitle()) || TextUtils.isEmpty(companyNameItem.getSubtitle().trim())) {
            showError("请先填写公司名称");
        } else if (!StringUtils.hasChineseChars(companyNameItem.getSubtitle(), 4)) {
            showError("请输入正确的公司名称");
        } else if (TextUtils.isEmpty(companyPhoneItem.getSubtitle()) || TextUtils.isEmpty(companyPhoneItem.getSubtitle().trim())) {
            showError("请先填写公司电话");
        } else if (companyPhoneItem.getSubtitle().trim().length() < 10) {
            showError("请输入带区号的公司固话号码");
        } else if (TextUtils.isEmpty(companyAddressItem.getSubtitle()) || TextUtils.isEmpty(companyAddressItem.getSubtitle().trim())) {
            showError("请先填写公司地址");
        } else {
            // The untrimmed subtitles are stored, so any surrounding spaces are submitted as
            // typed. Industry and income were already written into employmentData by the picker
            // callbacks.
            employmentData.employer_name = companyNameItem.getSubtitle();
            employmentData.employer_address = companyAddressItem.getSubtitle();
            employmentData.employer_number = companyPhoneItem.getSubtitle();
            presenter.saveEmploymentInfo(employmentData);
        }
    }

    @Override
    protected void initItems() {
        addItem(careerItem = new ItemConfig().setType(0)
                .setTitle(getString(R.string.TxtCaree)).setHint(getString(R.string.TxtPleaseSelect)));
        addItem(companyNameItem = new ItemConfig().setType(0)
                .setTitle(getString(R.string.TxtWorkOrg)).setHint(getString(R.string.TxtFillBlank)));
        // Item order here is the on-screen order. The type 2 item carries no title and acts as a
        // separator before the income row.
        addItem(companyPhoneItem = new ItemConfig().setType(0).setPassword(true)
                .setTitle(getString(R.string.TxtWorkOrgPhone)).setHint(getString(R.string.TxtFillBlank)));
        addItem(companyAddressItem = new ItemConfig().setType(0)
                .setTitle(getString(R.string.TxtWorkOrgDistrict)).setHint(getString(R.string.TxtPleaseSelect)).setBottomLineVisible(false));
        addItem(new ItemConfig().setType(2));
        addItem(incomeItem = new ItemConfig().setType(0)
                .setTitle(getString(R.string.TxtWorkIncome)).setHint(getString(R.string.TxtPleaseSelect)).setBottomLineVisible(false));
        // When CacheFileUtils reports the status as not editable, every field is disabled and the
        // commit button is not reset, so the form is shown read-only.
        if (!CacheFileUtils.isEditable(authStatus)) {
            careerItem.setEnabled(false);
            companyNameItem.setEnabled(false);
            companyPhoneItem.setEnabled(false);
            incomeItem.setEnabled(false);
            companyAddressItem.setEnabled(false);
        } else {
            this.resetCommitButton();
        }
    }

    /**
     * Stamps requestTimestamp for the later response event and closes any measurement that was
     * started but never finished. For example, a name field opened at t=1000 and never returned
     * from gives companyNameDuration 4000 on a commit at t=5000. Durations already above 0 are
     * left unchanged.
     */
    private void updateBottomDesc() {
        requestTimestamp = System.currentTimeMillis();
        if (industryDuration <= 0 && industryPickStart > 0)
            industryDuration = System.currentTimeMillis() - industryPickStart;

        if (companyNameDuration <= 0 && companyNameStart > 0)
            companyNameDuration = System.currentTimeMillis() - companyNameStart;

        if (companyPhoneDuration <= 0 && companyPhoneStart > 0)
            companyPhoneDuration = System.currentTimeMillis() - companyPhoneStart;

        if (companyAddressDuration <= 0 && companyAddressStart > 0)
            companyAddressDuration = System.currentTimeMillis() - companyAddressStart;

        if (salaryDuration <= 0 && salaryPickStart > 0)
            salaryDuration = System.currentTimeMillis() - salaryPickStart;

        if (companyAddressPickDuration <= 0 && companyAddressPickStart > 0)
            companyAddressPickDuration = System.currentTimeMillis() - companyAddressPickStart;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        this.setNextVisible(false);
        employmentData = new EmploymentData();
        Intent intent = getIntent();
        if (intent != null) {
            authStatus = (AuthStatusModel) intent.getSerializableExtra("STATUS_MODEL");
        }
    }

    /**
     * Builds the income picker on first use only, so later opens reuse the service list taken at
     * that moment. Every open restarts salaryPickStart.
     */
    private void initRecyclerView() {
        if (salaryPicker == null) {
            salaryPicker = new OptionPicker<>(this);
            salaryPicker.setPicker(presenter.getServiceList());
            salaryPicker.setOnOptionsSelectListener(this::onSalarySelected);
            salaryPicker.setOnDismissListener(new OptionPicker.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal without a choice is tracked with action_type "0"; onSalarySelected
                    // sends "1" for a real selection.
                    LinkedHashMap<String, Object> valueMap = new LinkedHashMap<>();
                    valueMap.put("action_type", "0");
                    EventTracker.create("act_workinfo_work_salary").setParams(valueMap).track();
                    updateButtons();
                }
            });
            salaryPicker.setCyclic(false);
            salaryPicker.setCancelable(true);
        }
        salaryPickStart = System.currentTimeMillis();
        salaryPicker.show();
    }

    /**
     * Same lazy pattern as the income picker, but for the industry list, tracking
     * act_workinfo_work_industy on dismiss.
     */
    private void initNextButton() {
        if (industryPicker == null) {
            industryPicker = new OptionPicker<>(this);
            industryPicker.setPicker(presenter.getIndustryList());
            industryPicker.setOnOptionsSelectListener(this::onIndustrySelected);
            industryPicker.setOnDismissListener(new OptionPicker.OnDismissListener() {
                @Override
                public void onDismiss() {
                    LinkedHashMap<String, Object> valueMap = new LinkedHashMap<>();
                    valueMap.put("action_type", "0");
                    EventTracker.create("act_workinfo_work_industy").setParams(valueMap).track();
                    updateButtons();
                }
            });
            industryPicker.setCyclic(false);
            industryPicker.setCancelable(true);
        }
        industryPickStart = System.currentTimeMillis();
        industryPicker.show();
    }

    /**
     * Zeroes every start and duration so that values filled in from the server are not counted as
     * user fill time.
     */
    private void resetTimers() {
        industryPickStart = 0;
        industryDuration = 0;    // 选择行业浏览时长
        companyNameStart = 0;
        companyNameDuration = 0;    // 填写公司名称浏览时长
        companyPhoneStart = 0;
        companyPhoneDuration = 0;         // 填写公司电话浏览时长
        companyAddressStart = 0;
        companyAddressDuration = 0;
        salaryPickStart = 0;
        salaryDuration = 0;            // 选择月收入浏览时长
        companyAddressPickStart = 0;
        companyAddressPickDuration = 0;
    }

    @Override
    protected boolean isCheckRequired() {
        return true;
    }

    @Override
    public void onFocusChange2(ItemConfig item, boolean hasFocus) {
        super.onFocusChange2(item, hasFocus);
        // Any duration of 100 ms or less is discarded on each focus change, which drops accidental
        // taps. For example, 80 becomes 0, while 150 is kept and later focus spans add to it.
        if (companyNameDuration <= 100) {
            companyNameDuration = 0;
        }
        if (item == companyNameItem) {
            // Gaining focus restarts the clock. Losing it adds the elapsed span, so repeated edits
            // accumulate: 2000 ms then 1500 ms gives 3500.
            if (hasFocus) {
                companyNameStart = System.currentTimeMillis();
            } else if (companyNameStart > 0) {
                companyNameDuration += System.currentTimeMillis() - companyNameStart;
            }
        }
        if (companyPhoneDuration <= 100) {
            companyPhoneDuration = 0;
        }
        if (item == companyPhoneItem) {
            if (hasFocus) {
                companyPhoneStart = System.currentTimeMillis();
            } else if (companyPhoneStart > 0) {
                companyPhoneDuration += System.currentTimeMillis() - companyPhoneStart;
            }
        }

        if (companyAddressPickDuration <= 100) {
            companyAddressPickDuration = 0;
        }
    }

    @Override
    public void showEmploymentInfo(EmploymentInfoResult result) {
        // A null result or a null payload skips the prefill and the timer reset, but the buttons
        // are still refreshed below.
        if (result != null && result.getResult() != null) {
            employmentData = result.getResult();
            // Stored codes are mapped back to display names through the presenter's lists. A code
            // with no match leaves the item's hint in place rather than showing a raw code.
            String industryName = presenter.getIndustryName(presenter.getIndustryList(), result.getResult().trade_id);
            if (industryName != null) {
                careerItem.setSubtitle(industryName);
            }
            companyNameItem.setSubtitle(result.getResult().employer_name);
            companyPhoneItem.setSubtitle(result.getResult().employer_number);
            StaticResourceResult salary = presenter.findResourceByCode(presenter.getServiceList(),
                    result.getResult().income_id);
            if (salary != null) {
                incomeItem.setSubtitle(salary.getName());
            }
            companyAddressItem.setSubtitle(result.getResult().employer_address);
            refreshItems();
            // Reset after prefilling so the loaded values do not count as time spent by the user.
            resetTimers();
        }
        updateButtons();
    }

    @Override
    public void showEmploymentError(ApiStatusModel error, String msg) {
        // requestTimestamp was set in updateBottomDesc during onCommit, so the two timestamps
        // bracket the save request.
        LinkedHashMap<String, Object> customValueMap = new LinkedHashMap<>();
        customValueMap.put("request_timestamp", requestTimestamp);
        customValueMap.put("response_timestamp", System.currentTimeMillis());
        EventTracker tracker = EventTracker.create("act_workinfo_work_info");
        // Both branches send the same six durations and differ only in result_type, msg and the
        // follow-up action.
        if (error != null) {
            customValueMap.put("result_type", "1");
            customValueMap.put("msg", "");
            customValueMap.put("fill_industry_time", industryDuration);
            customValueMap.put("fill_company_name_time", companyNameDuration);
            customValueMap.put("fill_company_tel_time", companyPhoneDuration);
            customValueMap.put("fill_work_position_time", companyAddressDuration);
            customValueMap.put("fill_salary_time", salaryDuration);
            customValueMap.put("fill_company_adress_time", companyAddressPickDuration);
            tracker.setParams(customValueMap).track();
            showToast(getString(R.string.work_upload_success));
            // Moves the auth flow on from authStatus and closes this screen, so nothing after
            // finish should depend on this activity's state.
            AuthManager.getInstance().advance(authStatus);
            finish();
        } else {
            customValueMap.put("result_type", "0");
            customValueMap.put("msg", msg);
            customValueMap.put("fill_industry_time", industryDuration);
            customValueMap.put("fill_company_name_time", companyNameDuration);
            customValueMap.put("fill_company_tel_time", companyPhoneDuration);
            customValueMap.put("fill_work_position_time", companyAddressDuration);
            customValueMap.put("fill_salary_time", salaryDuration);
            customValueMap.put("fill_company_adress_time", companyAddressPickDuration);
            tracker.setParams(customValueMap).track();
            showToast(msg);
        }
    }

    @Override
    public void onItemClick(ItemConfig item) {
        super.onItemClick(item);
        // Industry and income open local pickers. The other three rows launch
        // WorkAuthSecondFillActivity with a type key and the current employmentData, then start
        // their own clock.
        if (careerItem == item) {
            initNextButton();
        } else if (incomeItem == item) {
            initRecyclerView();
        } else if (companyNameItem == item) {
            EventTracker.create("act_workinfo_company_name_click").track();
            Intent intent = new Intent(this, WorkAuthSecondFillActivity.class);
            intent.putExtra("WORK_FILL_TYPE", "WORK_COMPANY_NAME");
            intent.putExtra("WORK_FILL_DATA", employmentData);
            startActivityForResult(intent, requestCompanyName);
            companyNameStart = System.currentTimeMillis();
        } else if (companyPhoneItem == item) {
            EventTracker.create("act_workinfo_company_phone_click").track();
            Intent intent = new Intent(this, WorkAuthSecondFillActivity.class);
            intent.putExtra("WORK_FILL_TYPE", "WORK_COMPANY_PHONE");
            intent.putExtra("WORK_FILL_DATA", employmentData);
            startActivityForResult(intent, requestCompanyPhone);
            companyPhoneStart = System.currentTimeMillis();
        } else if (companyAddressItem == item) {
            EventTracker.create("act_workinfo_company_address_click").track();
            Intent intent = new Intent(this, WorkAuthSecondFillActivity.class);
            intent.putExtra("WORK_FILL_TYPE", "WORK_COMPANY_ADDRESS");
            intent.putExtra("WORK_FILL_DATA", employmentData);
            startActivityForResult(intent, requestCompanyAddress);
            // The address row times with companyAddressPickStart, and onActivityResult accumulates
            // into companyAddressPickDuration.
            companyAddressPickStart = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case requestCompanyName:
                // Only RESULT_OK with data merges anything. A cancel leaves the start stamp set,
                // so updateBottomDesc can still measure it at commit if no duration was recorded.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        EmploymentData fillData = (EmploymentData) data.getSerializableExtra("WORK_FILL_DATA");
                        // Only the field this request edited is copied back, so other fields in
                        // employmentData keep any unsaved picker choices.
                        employmentData.employer_name = fillData.employer_name;
                        setItemValue(companyNameItem, employmentData.employer_name);
                        if (companyNameStart > 0) {
                            // Each successful round trip adds its elapsed time: opened at 10000
                            // and returned at 13000 adds 3000 ms.
                            companyNameDuration += System.currentTimeMillis() - companyNameStart;
                        }
                    }
                }
                break;
            case requestCompanyPhone:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        EmploymentData fillData = (EmploymentData) data.getSerializableExtra("WORK_FILL_DATA");
                        employmentData.employer_number = fillData.employer_number;
                        setItemValue(companyPhoneItem, employmentData.employer_number);
                        if (companyPhoneStart > 0) {
                            companyPhoneDuration += System.currentTimeMillis() - companyPhoneStart;
                        }
                    }
                }
                break;
            case requestCompanyAddress:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        EmploymentData fillData = (EmploymentData) data.getSerializableExtra("WORK_FILL_DATA");
                        employmentData.employer_address = fillData.employer_address;
                        // The address id is copied together with the text so that the two stay
                        // consistent in the submitted data.
                        employmentData.employer_address_id = fillData.employer_address_id;
                        setItemValue(companyAddressItem, employmentData.employer_address);
                        if (companyAddressPickStart > 0) {
                            companyAddressPickDuration += System.currentTimeMillis() - companyAddressPickStart;
                        }
                    }
                }
                break;
        }

        // The base class receives every result after this handling, including request codes not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the first wheel index is used, as an index into the same industry list the presenter
     * supplied to the picker.
     */
    void onIndustrySelected(int opt1, int opt2, int opt3) {
        careerItem.setSubtitle(presenter.getIndustryList().get(opt1).getName());
        employmentData.trade_id = presenter.getIndustryList().get(opt1).getCode();

        refreshItems();

        LinkedHashMap<String, Object> valueMap = new LinkedHashMap<>();
        valueMap.put("action_type", "1");
        EventTracker.create("act_workinfo_work_industy").setParams(valueMap).track();
        // Overwrites rather than adds, so only the last picker session counts, measured from the
        // most recent show.
        industryDuration = System.currentTimeMillis() - industryPickStart;
        updateButtons();
    }

    /**
     * Mirrors onIndustrySelected for income: it stores the display name and code from the service
     * list at index opt1.
     */
    void onSalarySelected(int opt1, int opt2, int opt3) {
        incomeItem.setSubtitle(presenter.getServiceList().get(opt1).getName());
        refreshItems();
        employmentData.income_id = presenter.getServiceList().get(opt1).getCode();
        // As with industry, the duration covers only the latest opening of the picker.
        salaryDuration = System.currentTimeMillis() - salaryPickStart;
        LinkedHashMap<String, Object> valueMap = new LinkedHashMap<>();
        valueMap.put("action_type", "1");
        EventTracker.create("act_workinfo_work_salary").setParams(valueMap).track();
        updateButtons();
    }
}
