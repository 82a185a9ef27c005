package com.evrilin.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.b.c;
import com.facebook.b.e;
import com.facebook.drawee.a.a.d;
import com.facebook.imagepipeline.f.b;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * Callbacks from data sources are delivered on a single background thread, not on the UI
     * thread.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static com.facebook.imagepipeline.d.h imagePipeline;

    /**
     * Forwards success and failure from the data source to callback, if it is non-null; the url
     * and progressive arguments are not used.
     */
    private static e<com.facebook.common.references.a_2<com.facebook.imagepipeline.f.b>> createCallbackSubscriber(String url, boolean progressive, final e callback) {
        return new com.facebook.b.b<com.facebook.common.references.a_2<b>>() {
            @Override
            protected void e(c<com.facebook.common.references.a_2<b>> dataSource) {
                if(null != callback){
                    callback.a(dataSource);
                }
            }

            @Override
            protected void f(c<com.facebook.common.references.a_2<b>> dataSource) {
                if(null != callback){
                    callback.b(dataSource);
                }
            }

        };
    }

    public static void clearImageCache() {
        com.facebook.drawee.a.a.c.b().d().a(com.facebook.common.internal.a_2.a());
    }

    public static void initFresco(Context context) {
        com.facebook.drawee.a.a.c.a(context, getImagePipeline(context));
    }

    public static void displayBitmap(com.facebook.drawee.view.c draweeView, Bitmap bitmap) {
        draweeView.setImageBitmap(bitmap);
    }

    public static void displayImage(com.facebook.drawee.view.c draweeView, String smallUrl) {
        loadImageInner(draweeView, smallUrl, null, false, false, false, null, null);
    }

    /**
     * fromCache limits the request to the encoded memory cache, so a cache miss fails instead of
     * going to the network. The image is fetched twice: once by the view's controller and once by
     * the separate subscription for callback.
     */
    public static void displayImageWithCallback(final com.facebook.drawee.view.c draweeView, final String smallUrl, final boolean fromCache, final e callback) {
        ImageRequest fetchRequest = null;
        ImageRequestBuilder builder = ImageRequestBuilder.a(TextUtils.isEmpty(smallUrl)?Uri.EMPTY:Uri.parse(smallUrl))
                .a(fromCache ? ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE : ImageRequest.RequestLevel.FULL_FETCH);
        fetchRequest = builder.n();
        com.facebook.drawee.a.a.e builder2 = (com.facebook.drawee.a.a.e)com.facebook.drawee.a.a.c.a().b(fetchRequest);
        draweeView.setController((d)((com.facebook.drawee.a.a.e)builder2.a(draweeView.getController())).k());
        e<com.facebook.common.references.a_2<b>> subscriber = createCallbackSubscriber(smallUrl, fromCache, callback);
        com.facebook.drawee.a.a.c.c().a(fetchRequest, draweeView.getContext().getApplicationContext()).a(subscriber, executor);
    }

    /**
     * Watches the first request and, if it fails, reloads the view on its UI thread with
     * hdimageUrl. That retry passes null as the fallback, so it cannot chain again.
     */
    private static void subscribeToRequest(final ImageRequest fetchRequest, final com.facebook.drawee.view.c draweeView, final String smallUrl, final String hdimageUrl, final boolean progressive, final boolean fromCache,final com.facebook.imagepipeline.request.b requestListener, final com.facebook.drawee.controller.b<com.facebook.imagepipeline.f.e> controllerListener) {
        com.facebook.b.b<com.facebook.common.references.a_2<b>> subscriber = new com.facebook.b.b<com.facebook.common.references.a_2<b>>() {

            @Override
            public void e(c<com.facebook.common.references.a_2<b>> noNameObj) {
                if (noNameObj.b()) {
                    LogUtils.logInfo(ImageLoader.class, "onNewResultImpl--" + smallUrl);
                }
            }

            @Override
            public void f (c noNameObj) {
                LogUtils.logInfo(ImageLoader.class, "onFailureImpl--" + smallUrl);
                if (!TextUtils.isEmpty(hdimageUrl)) {
                    draweeView.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                loadImageInner(draweeView, hdimageUrl, null, progressive, fromCache, false, requestListener, controllerListener);
                            } catch (Exception e) {
                                LogUtils.logErrorWithThrowable(ImageLoader.class,
                                        "subscribe", e);
                            }
                        }
                    });
                }
            }
        };
        try {
            com.facebook.drawee.a.a.c.c().a(fetchRequest, draweeView.getContext().getApplicationContext()).a(subscriber, executor);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(ImageLoader.class, "subscribe", e);
        }
    }

    /**
     * Builds the pipeline only once, lazily and without locking. The disk cache lives in
     * cacheDir/"fresco_cache" with limits of 50 MB, 30 MB and 10 MB. Downloads go through
     * HttpImageFetcher.
     */
    public static com.facebook.imagepipeline.d.h getImagePipeline(Context context) {
        if (imagePipeline == null) {
            com.facebook.cache.a.c configBuilder = com.facebook.cache.a.c.a(context)
                    .a(context.getCacheDir())
                    .a("fresco_cache")
                    .a(50L * 1024 * 1024)
                    .b(30L * 1024 * 1024)
                    .c(10L * 1024 * 1024)
                    .a();
            imagePipeline = com.facebook.imagepipeline.d.h.a(context.getApplicationContext())
                    .a(createDecoderConfig())
                    .a(configBuilder)
                    .a(new HttpImageFetcher())
                    .a(true)
                    .a();
        }
        return imagePipeline;
    }

    public static com.facebook.imagepipeline.decoder.f createDecoderConfig() {
        // Fixed list of five factors; the size returned below must match it.
        final List<Integer> scaleFactors = Arrays.asList(2, 4, 6, 8, 10);
        com.facebook.imagepipeline.decoder.f.b scaleFactorsProvider = new com.facebook.imagepipeline.decoder.f.b() {

            @Override
            public int b() {
                return scaleFactors.size();
            }

            @Override
            public List<Integer> a() {
                return scaleFactors;
            }
        };
        com.facebook.imagepipeline.decoder.f config = new com.facebook.imagepipeline.decoder.f(scaleFactorsProvider);
        return config;
    }

    private static void loadImageInner(com.facebook.drawee.view.c draweeView, final String smallUrl, final String hdimageUrl, final boolean progressive, final boolean fromCache, final boolean autoPlay, final com.facebook.imagepipeline.request.b requestListener, final com.facebook.drawee.controller.b<com.facebook.imagepipeline.f.e> controllerListener) {
        ImageRequest fetchRequest = null;

        // An empty URL becomes Uri.EMPTY instead of a parse of "" or null.
        ImageRequestBuilder builder = ImageRequestBuilder.a(TextUtils.isEmpty(smallUrl)?Uri.EMPTY:Uri.parse(smallUrl))
                .a(progressive)
                .a(fromCache?ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE: ImageRequest.RequestLevel.FULL_FETCH )
                .a(requestListener);
        fetchRequest = builder.n();
        com.facebook.drawee.a.a.e builder2 = (com.facebook.drawee.a.a.e)com.facebook.drawee.a.a.c.a().b(fetchRequest);

        builder2.a(autoPlay);
        // Passes the old controller for reuse.
        builder2.a(draweeView.getController());
        builder2.a(controllerListener);
        draweeView.setController((d)builder2.k());

        // The fallback subscription only applies to network-level loads that have an hd URL.
        if (!fromCache && !TextUtils.isEmpty(hdimageUrl)) {
            subscribeToRequest(fetchRequest, draweeView, smallUrl, hdimageUrl, progressive, fromCache,
                    requestListener, controllerListener);
        }

        LogUtils.logInfo(ImageLoader.class, "loadImageInner:progressive=" + progressive + ",fromCache=" + fromCache
                + "," + smallUrl);
    }
}
