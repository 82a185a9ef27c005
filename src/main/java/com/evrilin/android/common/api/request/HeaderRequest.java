/*
 * Copies caller headers onto the shared request builder and sets a User-Agent. It then adds an
 * x-sign header that ApiUtils computes from the URL, the cache key and, when loggable, the params.
 * The User-Agent is built once and cached in a static field that all instances share.
 */
package com.evrilin.android.common.api.request;

import android.content.Context;
import android.os.Build;

import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.utils.DeviceInfo;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.StringUtils;

import java.util.Iterator;
import java.util.Map;

public class HeaderRequest extends BaseRequest {
    /**
     * Null until the first buildUserAgent call; after that every request reuses the same value.
     */
    public static String userAgent = null;
    public static String buildUserAgent(Context context) {
        if(userAgent == null) {
            userAgent = System.getProperty("http.agent");
            // The system agent is kept only if it is printable ASCII. Otherwise a custom agent
            // replaces it, because OkHttp rejects header values with characters outside printable
            // ASCII.
            if (StringUtils.isPrintableAscii(userAgent)) {
                return userAgent;
            }

            StringBuilder builder = new StringBuilder();
            builder.append("android")
                    .append("(")
                    .append(DeviceInfo.getOsVersion())
                    .append(")")
                    .append(";")
                    .append(DeviceInfo.getModel())
                    .append(";Build")
                    .append("(")
                    .append(Build.ID)
                    .append(")")
                    .append(";")
                    .append("okhttp")
                    .append(";")
                    .append("evrilin");
            // Example shape: android(11);Pixel;Build(ABC);okhttp;evrilin.
            userAgent = builder.toString();
        }

        return userAgent;
    }

    @Override
    public boolean execute() {
        if (!this.isReady()) {
            return false;
        } else {
            state.phase = 1;
            if (options.headers != null && !options.headers.isEmpty()) {
                for(Iterator iterator = options.headers.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    // Entries with a null key are skipped.
                    if (entry.getKey() != null) {
                        state.requestBuilder.addHeader((String)entry.getKey(), (String)entry.getValue());
                    }
                }
            }

            // A failure while building the agent is only logged, so the request still goes out
            // with the caller's headers.
            try {
                String userAgent = buildUserAgent(options.context);
                if (userAgent != null) {
                    // replace any existing User-Agent header
                    state.requestBuilder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
                }
            } catch (Exception e) {
                LogUtils.logThrowable(HeaderRequest.class, e);
            }

            String sign;
            // loggable selects signing over the URL plus params; otherwise only the URL and cache
            // key are signed.
            if(options.loggable) {
                 sign = ApiUtils.computeSign(options.context, state.url, options.params, state.cacheKey);
            } else {
                 sign = ApiUtils.signQuery(options.context, state.url, state.cacheKey);
            }

            // A null sign leaves the x-sign header out.
            if (sign != null) {
                state.requestBuilder.addHeader("x-sign", sign);
            }

            return true;
        }
    }
}
