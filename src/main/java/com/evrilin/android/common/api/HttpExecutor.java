/*
 * Turns a URL and parameter maps into a raw response string by filling RequestConfig options and
 * running a RequestExecutor chain of handlers. executeRaw serves both the plain and the
 * sorted-parameter requests with HeaderRequest, FormEncodedRequest, RemoteCallRequest and
 * ReportRequest. executeSigned serves object parameters, with MultipartRequest in place of the
 * form handler. Each call builds a new RequestConfig whose state is handed to the executor, and
 * both paths attach the static sharedSettings as the callback. A null return means the executor
 * reported failure.
 */
package com.evrilin.android.common.api;

import android.content.Context;

import com.evrilin.android.common.api.request.FormEncodedRequest;
import com.evrilin.android.common.api.request.HeaderRequest;
import com.evrilin.android.common.api.request.MultipartRequest;
import com.evrilin.android.common.api.request.RemoteCallRequest;
import com.evrilin.android.common.api.request.ReportRequest;
import com.evrilin.android.common.api.request.RequestConfig;
import com.evrilin.android.common.api.request.RequestExecutor;
import com.evrilin.android.common.utils.cplog.CpLogger;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

/**
 * 请求执行类，经过层层的组装、配置，最后调用RequestExecutor请求接口
 *
 */

public class HttpExecutor {
    /**
     * Read each time a request is built, so a value assigned later applies only to requests built
     * after that.
     */
    public static CpLogger sharedSettings;

    /**
     * 公用网络请求方法，不带排序参数
     */
    public static String request(Context context, String url,
                                 Map<String, String> params) throws Exception {
        // Fixed values of 15000 for the timeout and 1 retry. sortedParams and body are null, so
        // only params is sent, and executeRaw sends it as headers.
        return executeRaw(context, false, url, params,
                15000, 1, null, null);
    }

    /**
     * 带对象参数的请求，params、超时时间、重连次数与requestBody在此未使用
     *
     * @param context      上下文
     * @param url          请求地址
     * @param sortedParams 排序参数
     */
    private static String executeSigned(Context context, String url, Map<String, String> params, int connectionRequestTimes, int retryTimes, TreeMap<String, Object> sortedParams, RequestBody requestBody) throws Exception {
        RequestConfig requestConfig = new RequestConfig();
        // sortedParams is handed to setFiles, so object values become multipart parts rather than
        // form fields. This path sets no headers, timeout or retry count.
        RequestConfig.RequestOptions requestOptions = new RequestConfig.RequestOptions.RequestOptionsBuilder()
                .setContext(context)
                .setFiles(sortedParams)
                .setUrl(url)
                .setCallback(sharedSettings)
                .build();
        // The options are kept on the config and also given to the executor, which receives
        // requestConfig.state, so one config per call is shared by both.
        requestConfig.options = requestOptions;

        RequestExecutor executor = new RequestExecutor.RequestExecutorBuilder()
                .setOptions(requestOptions)
                .setState(requestConfig.state)
                .setFirstHandler(new HeaderRequest())
                .setSecondHandler(new MultipartRequest())
                .setFinalHandler(new ReportRequest())
                .setLastHandler(new RemoteCallRequest())
                .build();
        // getResult is read only when execute returns true; otherwise null flows back to
        // ApiClient.checkResponse, which throws NoDataException.
        return executor.execute() ? executor.getResult() : null;
    }

    public static String requestWithSortedParams(Context context, String url, Map<String, String> params, TreeMap<String, String> sortedParams) throws Exception {
        // Here isSecret true reaches setLoggable, the sorted map is sent as request parameters and
        // params as headers.
        return executeRaw(context, true, url, params, 15000,
                1, sortedParams, null);
    }

    /**
     * 调用其他api如果需要签名请使用ApiClient
     */
    public static String requestWithObjectParams(Context context, String url, TreeMap<String, Object> sortedParams) throws Exception {
        return executeSigned(context, url, null, 15000,
                1, sortedParams, null);
    }


    private static String executeRaw(Context context, boolean isSecret, String url, Map<String, String> params, int connectionRequestTimes, int retryTimes, TreeMap<String, String> sortedParams, RequestBody requestBody) throws Exception {
        RequestConfig requestConfig = new RequestConfig();
        // connectionRequestTimes is what setTimeout receives (15000 from both public callers), and
        // retryTimes goes to setRetryCount.
        RequestConfig.RequestOptions requestOptions = new RequestConfig.RequestOptions.RequestOptionsBuilder()
                .setContext(context)
                .setParams(sortedParams)
                .setHeaders(params)
                .setRetryCount(retryTimes)
                .setLoggable(isSecret)
                .setBody(requestBody)
                .setUrl(url)
                .setTimeout(connectionRequestTimes)
                .setCallback(sharedSettings)
                .build();
        requestConfig.options = requestOptions;


        // Handlers are placed by named slot, not by call order. setLastHandler appears before
        // setFinalHandler here and after it in executeSigned, with the same handler in each slot.
        RequestExecutor requestExecutor = new RequestExecutor.RequestExecutorBuilder()
                .setOptions(requestOptions)
                .setState(requestConfig.state)
                .setFirstHandler(new HeaderRequest())
                .setSecondHandler(new FormEncodedRequest())
                .setLastHandler(new RemoteCallRequest())
                .setFinalHandler(new ReportRequest())
                .build();
        return requestExecutor.execute() ? requestExecutor.getResult() : null;
    }
}
