package com.evrilin.android.common.api.config;

import android.text.TextUtils;

import java.util.Set;

/**
 * Process-wide settings singleton, created eagerly; setters chain except setAllowedHosts. Fields
 * are unsynchronized plain fields.
 */
public class AppSettings {

    private AppSettings() {};
    private static AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private String apiHost;
    private String appKey;
    /**
     * The CP (event log) host.
     */
    private String secret;
    private String baseUrl;
    private boolean debug;
    private String channel;
    private String platform;
    /**
     * Starts as "" rather than null, unlike the other strings.
     */
    private String extraParams = "";
    private String version;
    private String sourceId;
    private boolean testModeFlag = false;
    private String locale;
    private String deviceId;
    private String userId;
    private String sessionId;
    private Set<String> allowedHosts;

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getUdid() {
        return version;
    }

    public String getApiUrl() {
        return apiHost;
    }

    public String getSecret() {
        return secret;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNet() {
        return platform;
    }

    public String getAccessToken() {
        return extraParams;
    }

    public String getAppName() {
        return channel;
    }

    public String getSp() {
        return sourceId;
    }

    public boolean getTestMode() {
        return testModeFlag;
    }

    public String getDinfo() {
        return locale;
    }

    public String getVersion() {
        return deviceId;
    }

    public String getRes() {
        return userId;
    }

    public String getChannel() {
        return sessionId;
    }

    public Set<String> getAllowedHosts() {
        return allowedHosts;
    }

    public AppSettings setVersion(String version) {
        this.version = version;
        return this;
    }

    public AppSettings setApiHost(String apiHost) {
        this.apiHost = apiHost;
        return this;
    }

    public AppSettings setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public AppSettings setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AppSettings setSecret(String secret) {
        this.secret = secret;
        return this;
    }

    public AppSettings setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public AppSettings setExtraParams(String extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public AppSettings setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public AppSettings setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public AppSettings setTestMode(boolean testModeFlag) {
        this.testModeFlag = testModeFlag;
        return this;
    }

    public AppSettings setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public AppSettings setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AppSettings setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public AppSettings setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public void setAllowedHosts(Set<String> allowedHosts) {
        this.allowedHosts = allowedHosts;
    }

    /**
     * Gives "longitude,latitude" only when both cached values are non-empty, e.g. "121.47,31.23";
     * otherwise null.
     */
    public String getGps() {
        if (!TextUtils.isEmpty(com.evrilin.android.common.utils.location.CacheManager.getInstance().getLongitude()) &&
            !TextUtils.isEmpty(com.evrilin.android.common.utils.location.CacheManager.getInstance().getLatitude())) {
            return com.evrilin.android.common.utils.location.CacheManager.getInstance().getLongitude() + "," + com.evrilin.android.common.utils.location.CacheManager.getInstance().getLatitude();
        } else {
            return null;
        }
    }
}
