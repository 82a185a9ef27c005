/*
 * Runs phone-number verification whose inputs are driven by a PhoneAuthInitResult. Its sms,
 * captcha and account fields decide which layouts appear, while a service password field is shown
 * when the presenter calls onVerifyStart. The init result comes from the "data" intent extra or is
 * fetched by loadAuthInit, and onPhoneAuthInit replaces it with a second step that hides the
 * password. requestId is passed to every presenter call and is refreshed by showTitledMessage and
 * applyInitResult. On success, onUploadDone returns RESULT_OK and advances AuthManager with type
 * "operator".
 */
package com.evrilin.android.auth.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evrilin.android.EventTracker;
import com.evrilin.android.auth.logic.cache.AuthManager;
import com.evrilin.android.auth.logic.employment.PhoneAuthPresenter;
import com.evrilin.android.auth.logic.employment.VerifyView;
import com.evrilin.android.auth.logic.model.PhoneAuthInitResult;
import com.evrilin.android.auth.ui.R;
import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.ThrottledClickListener;
import com.evrilin.android.common.utils.ImageLoader;

import java.util.LinkedHashMap;

@Route(path = "/biz_auth_ui/check_phone")
public class PhoneAuthActivity extends BaseActivity implements VerifyView {
    EditText servicePwdInput;
    TextView phoneText;
    TextView nextButton;
    EditText smsInput;
    TextView smsSendButton;
    RelativeLayout smsLayout;
    RelativeLayout imageCodeLayout;
    RelativeLayout accountLayout;
    RelativeLayout servicePwdLayout;
    SimpleDraweeView captchaImage;
    EditText imageCodeInput;
    TextView findPwdText;

    private String requestId;
    private PhoneAuthPresenter presenter;
    private PhoneAuthInitResult initResult;

    /**
     * Hides the find-password link and wires the next button. Only visible inputs are required,
     * and hidden ones are passed as null. For example, a visible but empty SMS field shows a
     * notice and sends nothing.
     */
    private void setupNextButton() {
        findPwdText.setVisibility(View.GONE);
        nextButton.setText("登录");
        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != presenter) {
                    String sms = null;
                    String captcha = null;
                    if (PhoneAuthActivity.this.smsLayout.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(smsInput.getText())) {
                            showNotice("请输入短信验证码");
                            return;
                        } else {
                            sms = smsInput.getText().toString();
                        }
                    }
                    if (PhoneAuthActivity.this.imageCodeLayout.getVisibility() == View.VISIBLE) {
                        if (TextUtils.isEmpty(imageCodeInput.getText())) {
                            showNotice("请输入图形验证码");
                            return;
                        } else {
                            captcha = imageCodeInput.getText().toString();
                        }
                    }
                    // The first step (service password shown) logs in; the second checks the codes.
                    if (servicePwdLayout.getVisibility() == View.VISIBLE) {
                        presenter.verifyAccount(requestId, servicePwdInput.getText().toString(), sms, captcha);
                    } else {
                        presenter.checkCredentials(requestId, sms, captcha);
                    }
                }
            }
        });
    }

    /**
     * Applies the fields of the current init result. SMS needs a non-empty action, captcha needs
     * both an action and a picture URL, and the account value becomes the phone text. requestId is
     * taken from the result last, so it overrides any earlier value.
     */
    private void applyInitResult() {
        if (initResult != null) {
            PhoneAuthInitResult.Field smsField = initResult.getField("sms");
            if (smsField != null && !TextUtils.isEmpty(smsField.getAction())) {
                showMessage(smsField.getAction());
            }
            PhoneAuthInitResult.Field captchaField = initResult.getField("captcha");
            if (captchaField != null && !TextUtils.isEmpty(captchaField.getAction()) && !TextUtils.isEmpty(captchaField.getPicUrl())) {
                showErrorDialog(captchaField.getPicUrl(), captchaField.getAction());
            }
            PhoneAuthInitResult.Field accountField = initResult.getField("account");
            if (accountField != null && !TextUtils.isEmpty(accountField.getValue())) {
                accountLayout.setVisibility(View.VISIBLE);
                // getResult() may be absent; the current request id is kept then.
                // showTitledMessage also stores request_id as the request id.
                showTitledMessage(accountField.getValue(), initResult.getResult() != null ? initResult.getResult().request_id : requestId);
            } else {
                accountLayout.setVisibility(View.GONE);
            }
            if (initResult.getResult() != null) {
                // Overwrites the id set through showTitledMessage only when a result is present.
                requestId = initResult.getResult().request_id;
            }
        }
    }

    /**
     * 设置验证码发送按钮点击状态
     */
    @Override
    public void setCountdownFinished(boolean enable) {
        // Re-enabling the button also clears the typed SMS code, so a code from an earlier send is
        // never submitted.
        smsSendButton.setEnabled(enable);
        if (enable) {
            smsSendButton.setText(R.string.TxtFetchVerifyCode);
            smsInput.setText("");
        }
    }

    @Override
    public void showCountdown(int seconds) {
        // Formats the remaining seconds into the button label while the countdown runs.
        smsSendButton.setText(getString(R.string.TxtTimeCountingDownFormater, seconds));
    }

    @Override
    public void onVerifyStart() {
        // Shows the service password field, which makes the next button call verifyAccount instead
        // of checkCredentials.
        servicePwdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reports a failed check: result_type is "0" and the message is shown as an error.
     */
    @Override
    public void onVerifyFailed(long requestTimestamp, long responseTimestamp, String response, String servicePassword, String servicePasswordUrl, String resultMSG) {

        EventTracker tracker = EventTracker.create("act_phone_auth2_submit");
        LinkedHashMap<String, Object> extraTime = new LinkedHashMap<>();
        // The icon flag comes from servicePasswordUrl and the message flag from servicePassword.
        extraTime.put("is_had_servicepwd", "0");
        extraTime.put("is_had_identifyicon", !TextUtils.isEmpty(servicePasswordUrl) ? "1" : "0");//true:1 false:0
        extraTime.put("is_had_identifymsg", !TextUtils.isEmpty(servicePassword) ? "1" : "0");//true:1 false:0
        extraTime.put("request_timestamp", requestTimestamp);
        extraTime.put("response_timestamp", responseTimestamp);
        extraTime.put("result_type", "0");
        extraTime.put("msg", resultMSG);

        // The event is prepared before it is sent.
        tracker.putExtras(extraTime).prepare();
        tracker.send();

        showNotice(resultMSG);
    }

    /**
     * @param requestTimestamp  mis 请求时间
     * @param responseTimestamp mis 响应时间
     * @param identifyMsg       normal:null show:有值
     * @param identifyIcon      normal:null show:有值
     */
    @Override
    public void onVerifyResult(long requestTimestamp, long responseTimestamp, String response, String identifyMsg, String identifyIcon, boolean resultType) {


        // Sends the submit tracking event with result_type "1" and an empty msg. It shows nothing
        // to the user.
        EventTracker tracker = EventTracker.create("act_phone_auth2_submit");

        LinkedHashMap<String, Object> extraTime = new LinkedHashMap<>();
        extraTime.put("is_had_servicepwd", "0");
        extraTime.put("is_had_identifyicon", !TextUtils.isEmpty(identifyIcon) ? "1" : "0");//true:1 false:0
        extraTime.put("is_had_identifymsg", !TextUtils.isEmpty(identifyMsg) ? "1" : "0");//true:1 false:0
        extraTime.put("request_timestamp", requestTimestamp);
        extraTime.put("response_timestamp", responseTimestamp);
        extraTime.put("result_type", "1");
        extraTime.put("msg", "");
        tracker.putExtras(extraTime).prepare();
        tracker.send();
    }

    /**
     * Views are bound before setupNextButton and applyInitResult use them. initResult must be read
     * here before initPresenter runs, because initPresenter fetches one only when it is null.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        accountLayout = (RelativeLayout) findViewById(R.id.phone_rl);
        phoneText = (TextView) findViewById(R.id.phone_tv);
        servicePwdInput = (EditText) findViewById(R.id.service_pwd_et);
        servicePwdLayout = (RelativeLayout) findViewById(R.id.service_pwd_rl);
        smsLayout = (RelativeLayout) findViewById(R.id.sms_code_rl);
        smsInput = (EditText) findViewById(R.id.sms_code_et);
        smsSendButton = (TextView) findViewById(R.id.sms_code_tv);
        imageCodeLayout = (RelativeLayout) findViewById(R.id.image_code_rl);
        imageCodeInput = (EditText) findViewById(R.id.image_code_et);
        captchaImage = (SimpleDraweeView) findViewById(R.id.netImage);
        nextButton = (TextView) findViewById(R.id.nextStepBtn);
        findPwdText = (TextView) findViewById(R.id.find_pwd_tv);
        setPageTitle(getString(R.string.TxtPhoneAuthTitle));
        setupNextButton();
        initResult = (PhoneAuthInitResult) getIntent().getSerializableExtra("data");
        applyInitResult();
    }

    @Override
    public void initPresenter() {
        presenter = new PhoneAuthPresenter(this, this);
        // Without a second step handed in, the server's first-step fields are fetched.
        if (initResult == null) {
            presenter.loadAuthInit();
        }
    }

    @Override
    public String getEnterEventName() {
        return "act_phone_auth2_enter";
    }

    @Override
    public String getBackEventName() {
        return "act_phone_auth2_back";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_phone_veracity;
    }

    //点击重新发送短信按钮
    void onSendSmsClick(View view) {
        // The SMS button stays disabled while the code is sent and its countdown runs.
        setCountdownFinished(false);
        // Sends with the current requestId, so it must follow any update from applyInitResult.
        presenter.requestSms(requestId);
    }

    @Override
    public void onPhoneAuthInit(PhoneAuthInitResult initResult) {
        // The server asks for a second step: the password is done, its codes are shown instead.
        servicePwdLayout.setVisibility(View.GONE);
        this.initResult = initResult;
        applyInitResult();
    }

    @Override
    public void onFinish() {
        this.finish();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onVerifyEnd() {

    }

    @Override
    public void showMessage(String message) {
        // Reveals the SMS row and attaches the send handler. The message text itself is not
        // displayed.
        smsLayout.setVisibility(View.VISIBLE);
        smsSendButton.setOnClickListener(this::onSendSmsClick);
    }

    @Override
    public void showTitledMessage(String title, String message) {
        // Sets the phone label and stores the second argument as the request id.
        phoneText.setText(title);
        requestId = message;
    }

    @Override
    public void showRetry() {

        // Logs a captcha refresh with is_show_identifyicon "1". showError4 logs the same event
        // with "0" and also shows the message.
        EventTracker tracker = EventTracker.create("act_phone_auth1_flush_identifyicon");

        LinkedHashMap<String, Object> extraTime = new LinkedHashMap<>();
        extraTime.put("is_show_identifyicon", "1");//true:1 false:0
        tracker.putExtras(extraTime).send();
    }

    //点击刷新图形验证码
    void onCaptchaRefreshClick(View view) {
        // Asks for a new captcha image for the current request.
        presenter.requestCaptcha(requestId);
    }

    @Override
    public void showError4(String msg) {
        EventTracker tracker = EventTracker.create("act_phone_auth1_flush_identifyicon");
        LinkedHashMap<String, Object> extraTime = new LinkedHashMap<>();
        extraTime.put("is_show_identifyicon", "0");//true:1 false:0
        tracker.putExtras(extraTime).send();

        showNotice(msg);
    }

    @Override
    public void showErrorDialog(String picUrl, String msg) {
        // Reveals the captcha row, loads the picture only for a non-null URL, and makes tapping
        // the image request a new one.
        imageCodeLayout.setVisibility(View.VISIBLE);
        if (null != picUrl) {
            ImageLoader.displayImage(captchaImage, picUrl);
        }
        captchaImage.setOnClickListener(this::onCaptchaRefreshClick);
    }

    @Override
    public void showCamera() {
    }

    @Override
    public void onUploadFailed(String msg) {

    }

    @Override
    public void onUploadDone() {
        // Reports success to the caller with RESULT_OK and advances the flow before closing.
        showToast(getString(R.string.verify_success));
        setResult(RESULT_OK);
        AuthManager.getInstance().advanceByType("operator");
        finish();
    }
}
