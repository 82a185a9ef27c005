/*
 * Builds a multipart form body from options.files and posts it on the shared request builder.
 * Returns false when there are no files.
 */
package com.evrilin.android.common.api.request;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartRequest extends BaseRequest {
    @Override
    public boolean execute() {
        if (!this.isReady()) {
            return false;
        } else {
            state.phase = 2;
            MultipartBody multipartBody = null;
            // A null files map leaves the builder without a body, and the method returns false.
            if (options.files != null) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);

                for(Iterator iterator = options.files.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    // Only File values become parts. Each part is named by its map key, uses the
                    // file's own name and is sent as application/octet-stream.
                    if(entry != null && entry.getValue() instanceof File) {
                        multipartBuilder.addFormDataPart((String) entry.getKey(), ((File)entry.getValue()).getName(), RequestBody.create(MediaType.parse("application/octet-stream"), (File) entry.getValue()));
                    }
                }

                // OkHttp throws here if no part was added, e.g. for a map that holds no File
                // values.
                multipartBody = multipartBuilder.build();
            }

            if(multipartBody != null) {
                state.requestBuilder.post(multipartBody);
                return true;
            } else {
                return false;
            }
        }
    }
}
