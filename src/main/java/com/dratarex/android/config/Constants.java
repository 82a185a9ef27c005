/*
 * Holds the app's fixed configuration values: release and develop hosts for the API and the log
 * endpoint, the REST prefix, the app name, customer-service ids and phone numbers, and third-party
 * app ids. Most fields are public static and not final, so any code can reassign them.
 * MApplication reads them at startup and copies them into AppSettings and AppConstants. The static
 * block fills API_REPORT_SET with the request paths whose calls are reported.
 */
package com.dratarex.android.config;

import java.util.HashSet;
import java.util.Set;

/**
 * Only static members are used, so nothing here needs an instance.
 */
public class Constants {

    /**
     * <p>添加到这里的Api会被上报</p>
     */
    public static final Set<String> API_REPORT_SET = new HashSet<>();
    /**
     * rest url prefix
     */
    public static String REST_URL_PREFIX = "/miloan/rest";
    /**
     * app name
     */
    public static String APP_NAME = "dxq_android";

    /**
     * HTTP Host -- release
     */
    public static String HTTP_HOST = "https://api.example";

    /**
     * HTTP Host -- develop
     */
    public static String HTTP_HOST_DEV = "https://api-dev.example";

    /**
     * HTTPS Host -- release
     */
    public static String HTTPS_HOST = "https://api.example";

    /**
     * HTTPS Host -- develop
     */
    public static String HTTPS_HOST_DEV = "https://api-dev.example";


    /**
     * CP Host -- release
     */
    public static String CP_HOST = "https://log.example";

    /**
     * CP Host -- develop
     */
    public static String CP_HOST_DEV = "https://log-dev.example";

    /**
     * 客服站点ID
     */
    public static String CUSTOM_SERVICE_SITE_ID = "YOUR_CUSTOM_SERVICE_SITE_ID";

    /**
     * 客服sdk 标识
     */
    public static String CUSTOM_SERVICE_SDK_KEY = "YOUR_CUSTOM_SERVICE_SDK_KEY";

    /**
     * 咨询电话
     */
    public static String CUSTOM_PHONE_NUM = "";

    /**
     * 咨询电话
     */
    public static String CUSTOM_PHONE_NUM_WITH_LINE = "";

    /**
     * 官方公众号
     */
    public static String APP_OFFICAL_ACCOUNT = "example_official";

    /**
     * 客户服务type
     */
    public static String CUSTOM_SERVICE_SETTING_ID = "YOUR_CUSTOM_SERVICE_SETTING_ID";


    /**
     * 微信App Id
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * Bugly id
     */
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

    static {
        // Entries are relative, versioned paths with no host or REST_URL_PREFIX. MApplication
        // passes this set to AppSettings.setAllowedHosts. Being a HashSet, it keeps no order, and
        // adding a path twice leaves a single entry.
        API_REPORT_SET.add("/index/v1");
        API_REPORT_SET.add("/loan/confirm/v1");
        API_REPORT_SET.add("/pay/tpp/refund/request/v1");
        API_REPORT_SET.add("/pay/tpp/refund/confirm/v1");
        API_REPORT_SET.add("/pay/tpp/refund/sendsms/v1");

        // Registration, session, login, verification, password reset and revoke calls.
        API_REPORT_SET.add("/user/register/v1");
        API_REPORT_SET.add("/login/create_session/v1");
        API_REPORT_SET.add("/user/login/v1");
        API_REPORT_SET.add("/mobile/verification/v1");
        API_REPORT_SET.add("/user/password/reset/v1");
        API_REPORT_SET.add("/user/revoke/v1");

        // Operator captcha, init, verify, login and SMS steps.
        API_REPORT_SET.add("/user/operator/captcha/v1");
        API_REPORT_SET.add("/user/operator/init/v1");
        API_REPORT_SET.add("/user/operator/verify/v1");
        API_REPORT_SET.add("/user/operator/login/v1");
        API_REPORT_SET.add("/user/operator/sms/v1");

        API_REPORT_SET.add("/auth/wechat/v1");

        // Upload paths for living-body and OCR data come before the receipt upload and SMS calls
        // and the bank card call.
        API_REPORT_SET.add("/user/living-body/upload/v1");

        API_REPORT_SET.add("/user/ocr/upload/v1");

        API_REPORT_SET.add("/user/receipt/upload/v1");
        API_REPORT_SET.add("/user/receipt/sms/v1");
        API_REPORT_SET.add("/bank/card/v1");
    }

}
