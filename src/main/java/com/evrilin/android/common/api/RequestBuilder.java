/*
 * Collects request parameters and composes service URLs for ApiClient. Parameters live in two
 * maps. sortedParams is kept in key order and filled by default with app, device, timestamp, nonce
 * and token values. params is an unordered map that callers fill through putParam. buildBaseUrl
 * joins AppSettings values with the path set through setService, and buildUrl appends the sorted
 * parameters as an encoded query. The getters return the builder's own maps, so changes made
 * through either side are seen by both.
 */
package com.evrilin.android.common.api;

import android.text.TextUtils;

import com.evrilin.android.common.api.config.AppConfig;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.utils.NonceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 请求Builder类，用于构建请求地址和参数
 *
 */
public class RequestBuilder {

    private String servicePath;
    private HashMap<String, String> params = new HashMap<>();

    /**
     * Orders keys by their string form, so iteration and the query string run alphabetically. For
     * example, "api_key" comes before "app_name", which comes before "app_ver". A null on either
     * side compares as equal.
     */
    private TreeMap<String, String> sortedParams = new TreeMap<>(
            new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    if (lhs != null && rhs != null) {
                        return String.valueOf(lhs).compareTo(String.valueOf(rhs));
                    }
                    return 0;
                }
            }
    );

    public RequestBuilder() {
        this(false);
    }

    public RequestBuilder(boolean skipInitCommonParam) {
        super();
        // Field initializers have already run at this point, so sortedParams exists when
        // addCommonParams fills it. Passing true gives a builder holding only what callers add.
        if (!skipInitCommonParam) {
            addCommonParams();
        }
    }

    private void addCommonParams() {
        putSortedParam("api_key", AppConfig.getSignKey());
        putSortedParam("app_ver", "2.1.99");
        putSortedParam("udid", AppSettings.getInstance().getUdid());
        putSortedParam("app_name", AppSettings.getInstance().getAppName());
        putSortedParam("net", AppSettings.getInstance().getNet());
        putSortedParam("sp", AppSettings.getInstance().getSp());
        putSortedParam("res", AppSettings.getInstance().getRes());
        putSortedParam("udid", AppSettings.getInstance().getUdid());
        putSortedParam("gps", AppSettings.getInstance().getGps());
        putSortedParam("channel", AppSettings.getInstance().getChannel());
        putSortedParam("dinfo", AppSettings.getInstance().getDinfo());
        // ts and nonce are fixed when the builder is constructed, not when a URL is built, so
        // reusing one builder sends the same pair again.
        putLong("ts", System.currentTimeMillis());
        putSortedParam("nonce", NonceUtils.generateNonce());
        // access_token is added only for a non-empty token. Empty values from the other getters
        // are dropped by putSortedParam.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getAccessToken())) {
            putSortedParam("access_token", AppSettings.getInstance().getAccessToken());
        }
    }

    /**
     * 添加一个整型参数
     */
    public RequestBuilder putInt(String key, int value) {
        return putSortedParam(key, String.valueOf(value));
    }

    /**
     * 添加一个long型参数
     */
    public RequestBuilder putLong(String key, long value) {
        return putSortedParam(key, String.valueOf(value));
    }

    /**
     * 添加一个自定义参数
     */
    public RequestBuilder putParam(String key, String value) {
        // Keys and values are trimmed before storing. A blank key, or a value that is empty or
        // only whitespace, is ignored, and a repeated key replaces the earlier value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim()))
            return this;
        this.params.put(key.trim(), value.trim());
        return this;
    }

    /**
     * 构建请求URL，并对值进行编码
     */
    public String buildUrl() {
        String baseUrl = buildBaseUrl();
        String query = buildQuery(baseUrl);
        return query;
    }

    public void setService(String service) {
        // An empty service leaves the previous path in place rather than clearing it.
        if (!TextUtils.isEmpty(service)) {
            servicePath = service;
        }
    }

    /**
     * 添加一个自定义排序参数
     */
    public RequestBuilder putSortedParam(String key, String value) {
        // Same filtering and trimming as putParam, but into the ordered map used for query strings
        // and signed requests.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value) || TextUtils.isEmpty(value.trim()))
            return this;
        this.sortedParams.put(key.trim(), value.trim());
        return this;
    }

    /**
     * 编码Query
     */
    public String buildQuery(String baseUrl) {
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = this.sortedParams.entrySet();
        final Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();

        // Each parameter is appended with a leading "&", and the first "&" is later turned into
        // "?". Example: base "B/s" with a=1 and q="x y" gives "B/s&a=1&q=x+y", then
        // "B/s?a=1&q=x+y".
        builder.append(baseUrl);

        Object key;
        Object val;
        while (iterator.hasNext()) {
            final Map.Entry<String, String> param = iterator.next();
            key = param.getKey();
            val = param.getValue();
            try {
                builder.append("&").append(key).append("=").
                        append(URLEncoder.encode(String.valueOf(val), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                // If UTF-8 is reported as unsupported, the value is appended unencoded.
                builder.append("&").append(key).append("=").append(val);
            }
        }
        String result = builder.toString();
        // replaceFirst changes the first "&" anywhere in the string, including one already inside
        // baseUrl; with no parameters and no "&" nothing changes.
        String query = TextUtils.isEmpty(result) ? result : builder.toString().replaceFirst("&",
                "?");
        return query;
    }

    public String buildBaseUrl() {
        // Without a service path the build stops with IllegalArgumentException.
        if (TextUtils.isEmpty(this.servicePath)) {
            throw new IllegalArgumentException("参数异常，请设置service");
        }
        String baseUrl = null;
        // The URL is the app key string, then the base URL, then the path. A path not starting
        // with "/" leaves baseUrl null.
        if (this.servicePath.startsWith("/")) {
            // 拼接完整请求地址
            String api = AppSettings.getInstance().getBaseUrl() + this.servicePath;
            baseUrl = AppSettings.getInstance().getAppKey() + api;
        }
        return baseUrl;
    }

    public String getHost() {
        // The host for fetchSigned comes from settings and ignores servicePath.
        return AppSettings.getInstance().getApiUrl();
    }

    public HashMap<String, String> getParams() {
        return this.params;
    }

    public TreeMap<String, String> getSortedParams() {
        return this.sortedParams;
    }
}
