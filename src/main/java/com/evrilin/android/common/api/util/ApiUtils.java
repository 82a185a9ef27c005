/*
 * Helpers for the API layer: turning a response into a success flag and a message, signing a URL's
 * query parameters, getting a URL's path under the configured base URL, and checking connectivity.
 * signQuery parses the query into a sorted map and passes it to computeSign, which calls the
 * native AppConfig.getSignHash. The methods report failure by returning null, false or an
 * unsuccessful ApiResult, and they log caught exceptions through LogUtils instead of rethrowing
 * them.
 */
package com.evrilin.android.common.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.evrilin.android.common.api.config.AppConfig;
import com.evrilin.android.common.api.config.AppSettings;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.ApiStatusModel;
import com.evrilin.android.common.utils.LogUtils;

import java.net.URI;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ApiUtils {
    /**
     * Result of parseStatus: success defaults to false, and message stays null for a null
     * response.
     */
    public static class ApiResult {
        public boolean success = false;
        public String message;
    }

    /**
     * Succeeds only when code is "0", data is an ApiStatusModel and its status is 1. On failure
     * the message is the status model's message, or response.msg when that is empty; for any other
     * code or data type it is response.msg.
     */
    public static ApiResult parseStatus(final ApiResponseObj response) {
        final ApiResult apiResult = new ApiResult();
        if (response == null) return apiResult;
        if ("0".equals(response.code) && response.data instanceof ApiStatusModel) {
            // 处理业务接口
            final ApiStatusModel apiStatus = (ApiStatusModel) response.data;
            if (apiStatus.status == 1) {
                // 成功
                apiResult.success = true;
            } else {
                // 失败
                apiResult.success = false;
                apiResult.message = apiStatus.message;
                if (TextUtils.isEmpty(apiResult.message)) {
                    apiResult.message = response.msg;
                }
            }
        } else {
            apiResult.success = false;
            apiResult.message = response.msg;
        }
        return apiResult;
    }

    /**
     * Like parseStatus(response), but succeeds when the status equals any of values, e.g. values
     * (1, 2) accept status 2 and reject 0. A call that passes only the response binds to the
     * single-argument overload, because Java prefers fixed arity over varargs.
     */
    public static ApiResult parseStatus(final ApiResponseObj response, final int... values) {
        final ApiResult apiResult = new ApiResult();
        if (response == null) return apiResult;
        if ("0".equals(response.code) && response.data instanceof ApiStatusModel) {
            // 处理业务接口
            final ApiStatusModel apiStatus = (ApiStatusModel) response.data;
            if (values != null && values.length > 0) {
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == apiStatus.status) {
                        apiResult.success = true;
                        break;
                    }
                }
            }
            // Also reached when values is null or empty, so such calls always report failure.
            if (!apiResult.success) {
                // 失败
                apiResult.success = false;
                apiResult.message = apiStatus.message;
                if (TextUtils.isEmpty(apiResult.message)) {
                    apiResult.message = response.msg;
                }
            }
        } else {
            apiResult.success = false;
            apiResult.message = response.msg;
        }
        return apiResult;
    }

    /**
     * Returns the signature for the URL's query parameters, or null if the URL cannot be parsed or
     * signing fails.
     */
    public static String signQuery(final Context context, final String url, final String secretKey) {
        try {
            final List<NameValuePair> params = URLEncodedUtils.parse(URI.create(url), "UTF-8");
            if (params != null) {
                // TreeMap keeps keys sorted, so the signer sees them in a fixed order; a repeated
                // key keeps its last value, e.g. "?b=2&a=1&a=3" becomes {a=3, b=2}.
                final TreeMap<String, String> paramMap = new TreeMap<>();
                for (NameValuePair pair : params) {
                    if (pair != null) {
                        final String key = pair.getName(), value = pair.getValue();
                        if (key != null) {
                            // A parameter with no value, as in "?flag", is signed as an empty
                            // string; pairs with no name are dropped.
                            paramMap.put(key, value == null ? "" : value);
                        }
                    }
                }
                return computeSign(context, url, paramMap, secretKey);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(ApiUtils.class, e);
        }
        return null;
    }

    /**
     * Signs an already sorted parameter map; returns null for a null map or when the native call
     * fails.
     */
    public static String computeSign(final Context context, final String url, final TreeMap<String, String> paramMap
            , final String secretKey)  {
        if (paramMap == null) return null;
        try {
            boolean existAccessToken = false;
            final Set<Map.Entry<String, String>> set = paramMap.entrySet();
            if (set != null) {
                for (Iterator<Map.Entry<String, String>> iterator = set.iterator();
                     iterator != null && iterator.hasNext();) {
                    final Map.Entry<String, String> entry = iterator.next();
                    // The secret is used only when access_token is present and non-empty;
                    // otherwise null goes to the native call.
                    if (entry != null && entry.getKey() != null && "access_token".equals(entry.getKey())
                            && !TextUtils.isEmpty(entry.getValue())) {
                        existAccessToken = true;
                        break;
                    }
                }
            }
            // This catch takes Throwable because an UnsatisfiedLinkError from a library that
            // failed to load is an Error, which the outer Exception catch would not see.
            try {
                return AppConfig.getSignHash(context, paramMap, existAccessToken ? secretKey : null);
            } catch (Throwable e) {
                LogUtils.logThrowable(ApiUtils.class, e);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(ApiUtils.class, e);
        }
        return null;
    }

    /**
     * Returns the path only for URLs that contain the configured base URL, e.g. a matching URL
     * with path /api/user and query id=1 gives "/api/user". Other URLs, malformed ones or an unset
     * base URL give null.
     */
    public static String extractPath(final String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.contains(AppSettings.getInstance().getBaseUrl())) {
                final URL urlObj = new URL(url);
                if (urlObj != null) {
                    return urlObj.getPath();
                }
            }
        } catch (Exception e) {
            LogUtils.logThrowable(ApiUtils.class, e);
        }
        return null;
    }

    /**
     * Returns true as soon as any network reports CONNECTED; returns false for a null context or a
     * missing ConnectivityManager.
     */
    public static boolean isNetworkAvailable(final Context context) {
        if (context == null) return false;
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        // Android L and above
        try {
            // The per-Network check runs only on Lollipop and later; if it finds nothing or
            // throws, the getAllNetworkInfo scan below still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Network[] networks = connectivityManager.getAllNetworks();
                if (networks != null) {
                    for (Network network : networks) {
                        if (network != null) {
                            final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                            if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.logThrowable(ApiUtils.class, e);
        }
        // Fallback on all versions
        final NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (NetworkInfo networkInfo : allNetworkInfo) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
