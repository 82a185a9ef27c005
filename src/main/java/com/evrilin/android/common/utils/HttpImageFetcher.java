package com.evrilin.android.common.utils;

import com.facebook.imagepipeline.f.d;
import com.facebook.imagepipeline.i.ai;
import com.facebook.imagepipeline.i.an;
import com.facebook.imagepipeline.i.c;
import com.facebook.imagepipeline.i.e;
import com.facebook.imagepipeline.i.s;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLHandshakeException;

/**
 * Fetches images over HttpURLConnection on a pool of 3 threads, shared by every request made by
 * this fetcher instance.
 */
public class HttpImageFetcher extends c<s> {
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    public s a(com.facebook.imagepipeline.i.j<d> consumer, an producerContext) {
        return new s(consumer, producerContext);
    }

    @Override
    public void a(final s fetchState, final ai.a_2 callback) {
        final Future<?> future = executor.submit(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection htpcon = null;
                Exception exception = null;
                int responseCode = -1;
                try {
                    fetchState.e();
                    String urlString = fetchState.e().toString();
                    URL url = new URL(urlString);
                    htpcon = (HttpURLConnection) url.openConnection();
                    htpcon.addRequestProperty("Content-type", "application/x-www-form-urlencoded");
                    // Both the connect and read timeouts are 30 s, so a dead host blocks a pool
                    // thread for up to 30 s per phase.
                    htpcon.setConnectTimeout(30 * 1000);
                    htpcon.setReadTimeout(30 * 1000);
                    InputStream is = null;
                    responseCode = htpcon.getResponseCode();
                    LogUtils.logInfo(HttpImageFetcher.class, "url = " + urlString + ", status = " + responseCode);
                    if (responseCode == 200) {
                        is = htpcon.getInputStream();
                        // -1 tells the callback that the response length is unknown.
                        callback.a((InputStream) is, -1);
                    } else {
                        exception = new Exception("ResponseCode="
                                + htpcon.getResponseCode());
                    }
                } catch (Exception e) {
                    if (null != e) {
                        exception = e;
                    }
                    // Marks SSL handshake failures with -2, but any value other than 200 is
                    // reported the same way.
                    if (e instanceof SSLHandshakeException) {
                        responseCode = -2;
                    }
                } finally {
                    if (null != htpcon) {
                        htpcon.disconnect();
                    }
                    // Every path other than 200 reports a failure exactly once; on 200 the stream
                    // has already been handed to the callback before the connection is
                    // disconnected.
                    if (responseCode != 200) {
                        if (null != callback) {
                            callback.a(exception);
                        }
                    }
                }
            }

        });
        fetchState.b().a(new e() {
            @Override
            public void a() {
                // Only signals cancellation when the task had not started yet; a running download
                // is not interrupted (false).
                if (future.cancel(false)) {
                    callback.a();
                }
            }
        });

    }
}
