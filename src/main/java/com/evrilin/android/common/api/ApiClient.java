/*
 * Turns HTTP calls into typed objects. Each fetch variant takes a URL and parameter maps from a
 * RequestBuilder or from its arguments, and passes them to an HttpExecutor method to get the raw
 * response string. It then runs checkResponse and parse on that string. checkResponse throws
 * NoDataException for an empty body. It returns false when handleTokenInvalid finds code "1003"
 * and posts a TokenInvalidEvent, and the fetch then returns null instead of parsing. loadAsset
 * skips the network and parses a JSON file from the app's assets.
 */
package com.evrilin.android.common.api;

import android.content.Context;

import com.evrilin.android.common.api.util.JsonUtils;
import com.evrilin.android.common.api.exception.JsonFormatException;
import com.evrilin.android.common.api.exception.NoDataException;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.common.api.model.TokenInvalidEvent;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.TreeMap;

/**
 * Description：网络请求的封装
 */

public class ApiClient {

    /**
     * fetch请求，参数拼接在url上
     *
     * @param context  上下文
     * @param builder  请求的构建器
     * @param javaType 返回对象的type
     * @param <T>      返回对象的范型
     * @return 返回对象
     */
    public static <T> T fetch(Context context, RequestBuilder builder, Type javaType) throws Exception {
        // buildUrl puts the sorted parameters, URL-encoded, into the query string, while getParams
        // is passed on separately. It throws IllegalArgumentException when no service path was
        // set.
        return fetchWithParams(context, builder.buildUrl(), builder.getParams(), javaType);
    }

    public static <T> T loadAsset(Context context, String fileName, Type javaType) throws Exception {
        InputStream inputStream = null;
        String jsonFormat = null;
        try {
            // An IOException from opening or reading is only printed, which leaves jsonFormat
            // null, and that null still reaches JsonUtils.fromJson below.
            inputStream = context.getAssets().open(fileName);
            jsonFormat = JsonUtils.readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream whether or not reading succeeded; a failing
            // close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return JsonUtils.fromJson(jsonFormat, javaType);
    }


    public static <T> T fetchWithParams(Context context, String url, HashMap<String, String> params, Type type) throws Exception {
        // A null result from HttpExecutor, meaning the executor reported failure, makes
        // checkResponse throw NoDataException, so callers get an exception rather than null in
        // that case.
        String result = HttpExecutor.request(context, url, params);
        if (checkResponse(result, url)) {
            return parse(result, url, type);
        }
        // Reached only when checkResponse returned false, that is, a token-invalid response whose
        // TokenInvalidEvent has already been posted.
        return null;
    }

    private static <T> T parse(String result, String url, Type type) throws JsonFormatException {
        T obj;
        try {
            obj = JsonUtils.fromJson(result, type);
        } catch (Exception e) {
            JsonFormatException exception = new JsonFormatException();
            exception.detail = url;
            throw exception;
        }
        return obj;
    }

    /**
     * fetch带排序参数的请求
     */
    public static <T> T fetchSigned(Context context, RequestBuilder builder, Type javaType) throws Exception {
        // Sends to the host from getHost rather than to a service path. The sorted parameters
        // reach the executor as request parameters and getParams as headers.
        return fetchWithSortedParams(context, builder.getHost(), builder.getParams(), builder.getSortedParams(), javaType);
    }

    public static <T> T fetchUrl(Context context, RequestBuilder builder, Type javaType) throws Exception {
        // Same as fetchSigned but aimed at buildBaseUrl, the service URL without a query string,
        // so the sorted parameters travel in the request rather than in the URL.
        return fetchWithSortedParams(context, builder.buildBaseUrl(), builder.getParams(), builder.getSortedParams(), javaType);
    }

    public static <T> T fetchWithSortedParams(Context context, String url, HashMap<String, String> params,
                                              TreeMap<String, String> sortedParams, Type type) throws Exception {
        String result = HttpExecutor.requestWithSortedParams(context, url, params, sortedParams);
        if (checkResponse(result, url)) {
            return parse(result, url, type);
        }
        return null;
    }

    public static <T> T fetchWithObjectParams(Context context, String customUrl, TreeMap<String, Object> params, Type type) throws Exception {
        // Object values go through requestWithObjectParams, which uses the multipart handler
        // chain; this path has no header map.
        String result = HttpExecutor.requestWithObjectParams(context, customUrl, params);
        if (checkResponse(result, customUrl)) {
            return parse(result, customUrl, type);
        }
        return null;
    }

    /**
     * 检测返回数据
     */
    public static boolean checkResponse(String responseStr, String url) throws Exception {
        // Checks run in this order: null, empty, then the trimmed text equal to "{}" or "[]". For
        // example, " [] " trims to "[]" and throws with the url as detail.
        if (responseStr == null || "".equals(responseStr)
                || "{}".equals(responseStr.trim()) || "[]".equals(responseStr.trim())) {
            NoDataException exception = new NoDataException();
            exception.detail = url;
            throw exception;
        }
        return !handleTokenInvalid(url, responseStr);//token失效返回false
    }

    /**
     * 检查access token是否失效，若失效发送TokenInvalidEvent
     */
    private static boolean handleTokenInvalid(String url, String responseStr) {
        // The contains test avoids parsing every response; only bodies that hold the text 1003
        // anywhere are parsed to read the code field.
        if (url != null && responseStr != null
                && responseStr.contains("1003")) {

            try {
                BaseApiResponse response = JsonUtils.fromJson(responseStr, BaseApiResponse.class);
                // Example: a body whose code is "0" but which holds 1003 in another field is
                // parsed, fails this test and returns false without an event.
                if (response != null && "1003".equals(response.code)) {
                    EventBus.getInstance().post(new TokenInvalidEvent());
                    return true;
                }
            } catch (Exception e) {
                // A body that contains 1003 but does not parse as BaseApiResponse is logged here
                // and treated as a valid token.
                LogUtils.logThrowable(ApiClient.class, e);
            }
        }

        return false;
    }
}
