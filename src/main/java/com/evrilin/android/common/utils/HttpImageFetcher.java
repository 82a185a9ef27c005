/*
 * Network fetcher for the Fresco image pipeline that downloads images over HttpURLConnection on a
 * fixed pool of three threads. fetch queues a task that opens the request URI. On HTTP 200 the
 * task hands the response stream to the pipeline callback; otherwise it reports a failure. fetch
 * also registers a cancellation hook on the producer context, which cancels the task only if it
 * has not started yet.
 */
package com.evrilin.android.common.utils;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLHandshakeException;

public class HttpImageFetcher extends BaseNetworkFetcher<FetchState> {
    /**
     * Shared by every fetch of this instance, so at most three downloads run at once and the rest
     * wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
        // A plain FetchState; no extra per-request data is kept.
        return new FetchState(consumer, producerContext);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        final Future<?> future = executor.submit(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection htpcon = null;
                Exception exception = null;
                // -1 means no status was received, which stays true if opening the connection
                // throws.
                int responseCode = -1;
                try {
                    fetchState.getUri();
                    String urlString = fetchState.getUri().toString();
                    URL url = new URL(urlString);
                    htpcon = (HttpURLConnection) url.openConnection();
                    htpcon.addRequestProperty("Content-type", "application/x-www-form-urlencoded");
                    htpcon.setConnectTimeout(30 * 1000);
                    htpcon.setReadTimeout(30 * 1000);
                    InputStream is = null;
                    // getResponseCode sends the request. Connecting and reading are each limited
                    // to 30 seconds.
                    responseCode = htpcon.getResponseCode();
                    LogUtils.logInfo(HttpImageFetcher.class, "url = " + urlString + ", status = " + responseCode);
                    if (responseCode == 200) {
                        is = htpcon.getInputStream();
                        // -1 tells the pipeline the length is unknown. The stream must be fully
                        // consumed inside onResponse, because finally disconnects right
                        // afterwards.
                        callback.onResponse((InputStream) is, -1);
                    } else {
                        // Any other status, including other 2xx codes, becomes a failure whose
                        // message carries the code, e.g. "ResponseCode=404".
                        exception = new Exception("ResponseCode="
                                + htpcon.getResponseCode());
                    }
                } catch (Exception e) {
                    if (null != e) {
                        exception = e;
                    }
                    if (e instanceof SSLHandshakeException) {
                        // -2 marks a TLS handshake failure. It is not 200, so finally reports it
                        // like any other error.
                        responseCode = -2;
                    }
                } finally {
                    if (null != htpcon) {
                        htpcon.disconnect();
                    }
                    // Every path other than a completed 200 reports a failure exactly once; on 200
                    // the stream has already been handed to the callback before the connection is
                    // disconnected.
                    if (responseCode != 200 || null != exception) {
                        if (null != callback) {
                            callback.onFailure(exception);
                        }
                    }
                }
            }

        });
        fetchState.getContext().addCallbacks(new BaseProducerContextCallbacks() {
            @Override
            public void onCancellationRequested() {
                // cancel(false) succeeds only for a task still waiting in the queue. A running
                // download is not interrupted and reports its own outcome.
                if (future.cancel(false)) {
                    callback.onCancellation();
                }
            }
        });

    }
}
