/*
 * Downloads a URL into a given file with OkHttp and reports each stage as an ApkDownloadingEvent
 * on the EventBus. download() enqueues one asynchronous call at a time, guarded by the downloading
 * flag, which the callback clears when the transfer ends either way. FileCallback streams the
 * response body into the file, posting a start event, one progress event per read, and then a
 * success or failure event.
 */
package com.evrilin.android.common.ui.view.apk;

import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 下载apk的独立task
 */
public class DownloadTask {

    private OkHttpClient client;

    private final int timeoutMinutes;

    private Call call;

    /**
     * True from a successful enqueue until the callback finishes; while it is set, further
     * download() calls return without posting anything.
     */
    private boolean downloading;

    public DownloadTask() {
        timeoutMinutes = 10;
        initClient();
    }

    private void initClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.MINUTES)
                .readTimeout(10L, TimeUnit.MINUTES)
                .writeTimeout(10L, TimeUnit.MINUTES)
                .build();
    }

    /**
     * Has no effect before the first download(), or once the current call is already cancelled.
     */
    public void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Synchronized so that two concurrent callers cannot both enqueue. A null file, or a URL the
     * request builder rejects, leaves downloading false and posts a failure event immediately.
     */
    public synchronized void download(final String url, File file) {
        if (downloading) return;
        if(file != null){
            try {
                Request request = new Request.Builder().url(url).build();

                call = client.newCall(request);
                call.enqueue(new FileCallback(file));
                downloading = true;
            } catch (Exception e) {
                LogUtils.logThrowable(DownloadTask.class, e);
            }
        }
        if (!downloading) {
            // notify downloading failed
            EventBus.getInstance().post(new ApkDownloadingEvent(ApkDownloadingEvent.DownloadState.DOWNLOAD_STATE_FAILURE));
        }
    }

    private class FileCallback implements Callback {

        private File targetFile;

        public FileCallback(File file) {
            targetFile = file;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            LogUtils.logInfo(getClass(), "下载失败 " + e.toString());
            downloading = false;
            // notify downloading failed
            EventBus.getInstance().post(new ApkDownloadingEvent(ApkDownloadingEvent.DownloadState.DOWNLOAD_STATE_FAILURE));
        }

        /**
         * Runs on an OkHttp worker thread. Only status 200 is streamed; any other code, or an
         * exception while writing, falls through to a single failure event.
         */
        @Override
        public void onResponse(Call call, Response response) throws IOException {
            boolean success = false;
            int BUFFER_SIZE = 2048;
            if (response.code() == 200) {
                InputStream inputStream = null;
                byte[] buf = new byte[BUFFER_SIZE];
                int len = 0;
                FileOutputStream fos = null;
                long progress = 0;
                long total = 0;
                try {
                    inputStream = response.body().byteStream();
                    total = response.body().contentLength();
                    EventBus.getInstance().post(new ApkDownloadingEvent(ApkDownloadingEvent.DownloadState.DOWNLOAD_STATE_START));
                    File outPutFile = targetFile;
                    // Opening the stream truncates whatever the file held, so only this response's
                    // bytes remain.
                    fos = new FileOutputStream(outPutFile);

                    long sum = 0;
                    long preProgress = 0;
                    while ((len = inputStream.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is the whole percent received. Example: with a total of
                        // 2,000,000 bytes, after 20,480 bytes sum*100/total is 1, so progress
                        // moves from 0 to 1. An ongoing event is still posted after every read,
                        // repeating the last percent until it rises.
                        if ((sum * 100 / total - preProgress) >= 1) {
                            preProgress = sum * 100 / total;
                            progress = preProgress;
                        }

                        ApkDownloadingEvent event = new ApkDownloadingEvent(ApkDownloadingEvent.DownloadState.DOWNLOAD_STATE_ONGOING);
                        event.progress = progress;
                        EventBus.getInstance().post(event);
                    }
                    fos.flush();
                    fos.close();

                    // 下载完成
                    EventBus.getInstance().post(new ApkDownloadingEvent(ApkDownloadingEvent.DownloadState.DOWNLOAD_STATE_SUCCESS));
                    downloading = false;
                    success = true;
                } catch (Exception e) {
                    LogUtils.logThrowable(DownloadTask.class, e);
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
            if (!success) {
                downloading = false;
                // notify downloading failed
                EventBus.getInstance().post(new ApkDownloadingEvent(ApkDownloadingEvent.DownloadState.DOWNLOAD_STATE_FAILURE));
            }
        }
    }
}
