/*
 * Runs registration as three pager pages (phone, verify code, password), with this activity as
 * listener for all three. Submitting the phone stores it and asks RegisterPresenter to send a
 * code. Once the presenter reports a sent code with its countdown running, setCountdownFinished
 * moves to page 1. The committed code goes to register; showMessage stores a token and moves to
 * page 2; the password is sent with token and phone, and showUserIds finishes the screen. Back and
 * the right-hand text both ask before leaving.
 */
package com.evrilin.android.account.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrilin.android.EventTracker;
import com.evrilin.android.account.logic.presenter.RegisterPresenter;
import com.evrilin.android.account.logic.view.UserView;
import com.dratarex.android.R;
import com.evrilin.android.common.ui.activity.BaseAccountActivity;
import com.evrilin.android.common.ui.adapter.BasePagerAdapter;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.view.NoScrollViewPager;
import com.evrilin.android.common.ui.view.dialog.ActionListener;
import com.evrilin.android.common.ui.view.dialog.PlusDialog;
import com.evrilin.android.common.ui.view.dialog.LoadingDialog;
import com.evrilin.android.common.ui.view.webview.WebViewActivity;
import com.evrilin.android.common.utils.ActivityHolder;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.logic.config.AppConstants;
import com.evrilin.android.logic.event.TokenChangeEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class RegisterActivity extends BaseAccountActivity implements UserView,
        PhoneInputView.PhoneSubmitListener,
        PasswordInputView.PasswordInputListener,
        VerifyCodeView.VerifyCodeListener {

    /**
     * Created in initPresenter; setCountdownFinished reads its smsState.
     */
    private RegisterPresenter presenter;

    /**
     * The pager changes page only through switchStep in this class.
     */
    private NoScrollViewPager viewPager;

    private VerifyCodeView verifyCodeView;
    private TextView phoneTv;
    private TextView verifyTv;
    private TextView pwdTv;

    /**
     * Set by submitPhone and reused for resend, register and password submission; null until the
     * phone step is submitted.
     */
    private String phone;
    /**
     * Set by showMessage and sent with the password.
     */
    private String token;

    @Override
    public void initPresenter() {
        presenter = new RegisterPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * Success and failure are both logged under one event name: result_type is 1 or 0, and msg is
     * null on success. LinkedHashMap keeps the params in insertion order.
     */
    private void logRegisterResult(Long requestTime, Long responseTime,
                                   boolean success, String msg) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put("request_timestamp", requestTime);
        params.put("response_timestamp", responseTime);
        params.put("result_type", success ? 1 : 0);
        params.put("msg", msg);
        EventTracker.track("act_register_pwd_commit_click").withParams(params).build().send();
    }

    @Override
    public void showUserIds(Long requestTime, Long responseTime) {
        logRegisterResult(requestTime, responseTime, true, null);
        finish();
    }

    /**
     * Logs the failure and shows the error, but stays on the current page.
     */
    @Override
    public void showUserIdsWithName(Long requestTime, Long responseTime, String error) {
        logRegisterResult(requestTime, responseTime, false, error);
        showToast(error);
    }

    @Override
    public void showMessage(String token) {
        this.token = token;
        switchStep(2);
    }

    @Override
    public void showError2(String error) {
        showToast(error);
    }

    @Override
    public void showCountdown(int time) {
        // Countdown ticks can arrive on any page; they are shown only while the verify-code page
        // is current.
        if (viewPager.getCurrentItem() == 1) {
            verifyCodeView.updateCountdown(time);
        }
    }

    @Override
    public void setCountdownFinished(boolean finished) {
        // Once a code has been sent and the countdown is running, move on to the verify-code step
        if (presenter.smsState.isSent()) {
            // Moves to page 1 only while a code counts as sent and the countdown is running. For
            // example, finished=false on page 0 moves to page 1, while finished=true leaves the
            // page as it is.
            if (!finished && viewPager.getCurrentItem() != 1) {
                switchStep(1);
            }
        }
        // Checked after the possible switch, so the tick that caused the jump already sets the
        // resend state.
        if (viewPager.getCurrentItem() == 1) {
            verifyCodeView.setResendEnabled(finished);
        }
    }

    /**
     * Moves the pager, then highlights exactly one of the three header labels, and pages 1 and 2
     * also log an enter event. Any other value moves the pager but leaves the colors as they were.
     */
    private void switchStep(int step) {
        viewPager.setCurrentItem(step);
        switch (step) {
            case 0:
                phoneTv.setTextColor(getResources().getColor(R.color.theme_txt_orange_color));
                verifyTv.setTextColor(getResources().getColor(R.color.important_color_black));
                pwdTv.setTextColor(getResources().getColor(R.color.important_color_black));
                break;
            case 1:
                EventTracker.track("act_register_verifycode_page_enter").send();
                phoneTv.setTextColor(getResources().getColor(R.color.important_color_black));
                verifyTv.setTextColor(getResources().getColor(R.color.theme_txt_orange_color));
                pwdTv.setTextColor(getResources().getColor(R.color.important_color_black));
                break;
            case 2:
                EventTracker.track("act_register_pwd_page_enter").send();
                phoneTv.setTextColor(getResources().getColor(R.color.important_color_black));
                verifyTv.setTextColor(getResources().getColor(R.color.important_color_black));
                pwdTv.setTextColor(getResources().getColor(R.color.theme_txt_orange_color));
                break;
        }
    }

    @Override
    public String getPageTitle() {
        // Returns an event name rather than the shown title, which initViews sets with
        // setPageTitle.
        return "act_register_phone_page_enter";
    }

    @Override
    public String getPageName() {
        // Can be called before initViews sets viewPager, so null and unknown pages fall back to the
        // phone-page name.
        if (viewPager != null) {
            switch (viewPager.getCurrentItem()) {
                case 0:
                    return "act_register_phone_back_click";
                case 1:
                    return "act_register_verifycode_back_click";
                case 2:
                    return "act_register_pwd_back_click";
            }
        }
        return "act_register_phone_back_click";
    }

    @Override
    public void onResend() {
        // Resends to the stored phone with the same "register" type as the first send.
        presenter.sendVerifyCode(phone, "register");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        setPageTitle("\u6ce8\u518c");

        phoneTv = (TextView) findViewById(R.id.phone_tv);
        verifyTv = (TextView) findViewById(R.id.verify_tv);
        pwdTv = (TextView) findViewById(R.id.pwd_tv);
        viewPager = (NoScrollViewPager) findViewById(R.id.registerViewPager);

        PhoneInputView phoneView = new PhoneInputView(this, this);

        verifyCodeView = new VerifyCodeView(this, this);

        PasswordInputView passwordView = new PasswordInputView(this, this);

        // The order of this list fixes the indices used by switchStep, showCountdown and
        // getPageName: 0 is phone, 1 is code, 2 is password.
        ArrayList<View> views = new ArrayList<>();

        views.add(phoneView.getRootView());
        views.add(verifyCodeView.getRootView());
        views.add(passwordView.getRootView());
        BasePagerAdapter pagerAdapter = new BasePagerAdapter(views);
        viewPager.setAdapter(pagerAdapter);
        // Sets the header colors for the first page; setting the adapter alone leaves them unset.
        switchStep(0);
        // rightText may be absent in some layouts, hence the null check; when present it asks
        // before leaving, like Back.
        if (rightText != null) {
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showExitDialog();
                }
            });
        }
    }

    @Override
    public void submitPhone(String phone) {
        this.phone = phone;
        presenter.sendVerifyCode(phone, "register");
        EventTracker.track("act_registerpage_get_identifycode").send();
    }

    @Override
    public void onCommit(String code) {
        // Pairs the code with the phone stored at the first step.
        presenter.register(phone, "register", code);
    }

    @Override
    public void submitPassword(String password) {
        // Relies on showMessage having set token beforehand.
        presenter.sendVerification(token, phone, password);
    }

    @Override
    public void onDescClick() {
        // With a null or empty agreement URL the click does nothing.
        if (!TextUtils.isEmpty(AppConstants.userAgreementUrl)) {
            WebViewActivity.start(RegisterActivity.this, AppConstants.userAgreementUrl, "\u7528\u6237\u6ce8\u518c\u534f\u8bae");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the dialog decides.
        showExitDialog();
    }

    private void showExitDialog() {
        new PlusDialog.Builder(this)
                .setMessage("\u63d0\u793a")
                .setTitle("\u65bd\u4e3b\uff0c\u8bf7\u7559\u6b65\uff0c\u6700\u9ad85000\uff0c\n" +
                        "\u6781\u901f\u5230\u8d26\u54e6")
                .setConfirmText("\u7ee7\u7eed")
                .setCancelText("\u9000\u51fa")
                .setActionListener(new ActionListener() {
                    // onAction is empty, so only onActinCancel leaves the screen, calling goBack
                    // and then finish.
                    @Override
                    public void onAction() {

                    }

                    @Override
                    public void onActinCancel() {
                        goBack();
                        finish();
                    }
                })
                .build()
                .show();
    }

    @Override
    protected boolean isPageTrackingEnabled() {
        return true;
    }

    /**
     * Starts from the activity ActivityHolder currently holds. CLEAR_TOP with SINGLE_TOP reuses an
     * instance already in the task instead of stacking a second one. page_from is not read in this
     * class.
     */
    public static void start(String pageFrom) {
        Activity activity = ActivityHolder.getInstance().getActivity();
        Intent i = new Intent(activity, RegisterActivity.class);
        i.putExtra("page_from", pageFrom);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops TokenChangeEvent delivery to this destroyed activity.
        EventBus.getInstance().unregister(this);
    }


    /**
     * Any token change that leaves the user logged in closes registration.
     */
    public void onEventMainThread(TokenChangeEvent event) {
        if (UiHelper.isLoggedIn()) {
            finish();
        }
    }

    @Override
    protected void onTrackerCreated(EventTracker tracker) {
        // A null tracker is skipped.
        if (tracker != null) {
            tracker.start();
        }
    }

    @Override
    public void onInitListeners() {
        super.onInitListeners();
        // Created before any request so the base class and presenter can show loading during the
        // first requests.
        loadingDialog = new LoadingDialog(this);
    }
}
