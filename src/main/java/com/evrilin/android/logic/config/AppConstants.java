package com.evrilin.android.logic.config;

/**
 * App-wide values that MApplication fills at startup (main process only) and shared code reads.
 */
public class AppConstants {
    public static boolean testEnvEnabled;
    public static String gitCode;

    public static String APP_KEY_HTTP;
    public static String APP_KEY_HTTPS;
    public static String SECRET;
    public static String DEV_APP_KEY_HTTP;
    public static String DEV_APP_KEY_HTTPS;
    public static String DEV_SECRET;

    public static String WECHAT_APP_ID;

    public static String companyName;
    public static String companyFullName;
    public static int aboutLogoRes;
    public static String appName;
    public static String appNameShort;
    public static String appDescription;
    public static String companyWebsiteUrl;

    public static String customServiceSiteId;
    public static String customServiceSdkKey;
    public static String customServiceSettingId;
    public static String NTALKER_GROUP_NAME;
    public static String CHAT_NAME_PREFIX;
    public static String customPhoneNum;
    public static String customPhoneNumWithLine;

    public static String officialAccountId;
    public static String officialAccountName;

    public static String agreementUrl;
    public static String userAgreementUrl;
    public static String HELP_CENTER_URL;
    public static String INVITE_URL;
    public static String INVITE_SUBTITLE;
    public static String X5_DEBUG_URL = "http://debugtbs.qq.com";

    public static int apiReportSwitch;
}
