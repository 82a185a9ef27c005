/*
 * Holds process-wide client configuration in one eagerly created instance that callers reach
 * through getInstance. Most setters return that instance, so startup code can chain them, as in
 * setApiHost(...).setAppKey(...). Fields keep whatever was last set, with no checks, and start
 * null, except accessToken (empty string) and the two booleans (false). getGps builds its value
 * from the location cache instead of a stored field.
 */
package com.evrilin.android.common.api.config;

import android.text.TextUtils;

import java.util.Set;

public class AppSettings {

    private AppSettings() {};
    /**
     * Created during class initialization, so getInstance never returns null and needs no locking.
     */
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
    private String appName;
    private String net;
    /**
     * Starts as an empty string, so getAccessToken returns "" rather than null until a token is
     * set.
     */
    private String accessToken = "";
    private String udid;
    private String sp;
    private boolean testModeFlag = false;
    private String dinfo;
    private String version;
    private String res;
    private String channel;
    /**
     * Null until setAllowedHosts is called; the getter returns the same set reference that was
     * passed in.
     */
    private Set<String> allowedHosts;

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getUdid() {
        return udid;
    }

    /**
     * Returns the value stored by setApiHost; the getter and setter names differ.
     */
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
        return net;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppName() {
        return appName;
    }

    public String getSp() {
        return sp;
    }

    public boolean getTestMode() {
        return testModeFlag;
    }

    public String getDinfo() {
        return dinfo;
    }

    public String getVersion() {
        return version;
    }

    public String getRes() {
        return res;
    }

    public String getChannel() {
        return channel;
    }

    public Set<String> getAllowedHosts() {
        return allowedHosts;
    }

    public AppSettings setUdid(String udid) {
        this.udid = udid;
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

    public AppSettings setNet(String net) {
        this.net = net;
        return this;
    }

    public AppSettings setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public AppSettings setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AppSettings setSp(String sp) {
        this.sp = sp;
        return this;
    }

    public AppSettings setTestMode(boolean testModeFlag) {
        this.testModeFlag = testModeFlag;
        return this;
    }

    public AppSettings setDinfo(String dinfo) {
        this.dinfo = dinfo;
        return this;
    }

    public AppSettings setVersion(String version) {
        this.version = version;
        return this;
    }

    public AppSettings setRes(String res) {
        this.res = res;
        return this;
    }

    public AppSettings setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Unlike most setters this returns void, so it cannot be used inside a chain.
     */
    public void setAllowedHosts(Set<String> allowedHosts) {
        this.allowedHosts = allowedHosts;
    }

    /**
     * Returns "longitude,latitude", e.g. longitude 116.4 and latitude 39.9 give "116.4,39.9", and
     * returns null if either value is null or empty. The cache is read again for each value, so
     * the check and the result come from separate reads.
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
