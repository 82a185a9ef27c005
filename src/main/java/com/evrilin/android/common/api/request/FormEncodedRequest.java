/*
 * Attaches a POST body to the shared request builder, but only when options.loggable is set. The
 * body is either the caller's ready-made body or a form-encoded body built from params.
 */
package com.evrilin.android.common.api.request;

import com.evrilin.android.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FormEncodedRequest extends BaseRequest {
    public static final MediaType formType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    @Override
    public boolean execute() {
        if (!this.isReady()) {
            return false;
        } else {
            state.phase = 2;
            // With loggable false no body is attached, so the builder stays a GET unless another
            // step adds a body.
            if(options.loggable) {
                // An explicit body takes precedence, and params are ignored when it is set.
                if (options.body != null) {
                    state.requestBuilder.post(options.body);
                } else if (options.params != null) {
                    StringBuffer sb = new StringBuffer();

                    // params is a TreeMap, so pairs come out in key order; e.g. {b:"2", a:"x y"}
                    // gives "a=x+y&b=2". Only values are URL-encoded, and keys go in as they are.
                    for (Iterator iterator = options.params.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (entry != null) {
                            try {
                                sb.append((String) entry.getKey() + "=" + URLEncoder.encode((String) entry.getValue(), "utf-8"));
                            } catch (UnsupportedEncodingException e) {
                                LogUtils.logThrowable(FormEncodedRequest.class, e);
                            }
                        }
                        // The separator is added only while more entries remain, so no trailing &
                        // is left.
                        if (iterator.hasNext()) {
                            sb.append("&");
                        }
                    }
                    RequestBody body = RequestBody.create(formType, sb.toString());
                    state.requestBuilder.post(body);
                }
            }
            return true;
        }
    }
}
