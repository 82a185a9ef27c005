/*
 * Wraps Fresco for the app. It builds the pipeline configuration once, with a disk cache,
 * progressive JPEG scans and the HTTP fetcher, and initialises Fresco with it. It binds image
 * requests to drawee views: each display method builds an ImageRequest and sets a controller that
 * replaces the view's previous one. The callback variant also runs a separate fetch whose results
 * go to a caller subscriber. loadImageInner can subscribe to its own request, so a failed image is
 * retried once with a second URL on the view's thread.
 */
package com.evrilin.android.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.AndroidPredicates;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.Postprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader {
    /**
     * One background thread for all subscriber callbacks, so they run one at a time and off the UI
     * thread. View work has to be posted back, as onFailureImpl does.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Built on the first getImagePipeline call and returned unchanged afterwards, so a later
     * context does not alter the config.
     */
    private static ImagePipelineConfig imagePipeline;

    /**
     * Adapts an untyped DataSubscriber to a typed BaseDataSubscriber that forwards new results and
     * failures. A null callback makes both forwards do nothing.
     */
    private static DataSubscriber<CloseableReference<CloseableImage>> createCallbackSubscriber(String url, boolean progressive, final DataSubscriber callback) {
        return new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if(null != callback){
                    callback.onNewResult(dataSource);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if(null != callback){
                    callback.onFailure(dataSource);
                }
            }

        };
    }

    public static void clearImageCache() {
        // Empties only the decoded bitmap memory cache; the disk cache set up in getImagePipeline
        // keeps its files.
        Fresco.getImagePipelineFactory().getBitmapMemoryCache().removeAll(AndroidPredicates.True());
    }

    public static void initFresco(Context context) {
        // Must run before the other methods, which all go through Fresco's static pipeline.
        Fresco.initialize(context, getImagePipeline(context));
    }

    public static void displayBitmap(GenericDraweeView draweeView, Bitmap bitmap) {
        draweeView.setImageBitmap(bitmap);
    }

    public static void displayImage(GenericDraweeView draweeView, String smallUrl) {
        // Full network fetch with no progressive rendering, no fallback URL, postprocessor or
        // listener.
        loadImageInner(draweeView, smallUrl, null, false, false, false, null, null);
    }

    public static void displayImageWithCallback(final GenericDraweeView draweeView, final String smallUrl, final boolean fromCache, final DataSubscriber callback) {
        ImageRequest fetchRequest = null;
        // A null or empty URL becomes Uri.EMPTY. fromCache=true allows only memory caches, so an
        // image missing there fails instead of being downloaded.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(TextUtils.isEmpty(smallUrl)?Uri.EMPTY:Uri.parse(smallUrl))
                .setLowestPermittedRequestLevel(fromCache ? ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE : ImageRequest.RequestLevel.FULL_FETCH);
        fetchRequest = builder.build();
        PipelineDraweeControllerBuilder builder2 = (PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setImageRequest(fetchRequest);
        // Passing the view's current controller lets Fresco reuse it rather than allocate a new
        // one.
        draweeView.setController((PipelineDraweeController)((PipelineDraweeControllerBuilder)builder2.setOldController(draweeView.getController())).build());
        DataSubscriber<CloseableReference<CloseableImage>> subscriber = createCallbackSubscriber(smallUrl, fromCache, callback);
        // A second fetch of the same request whose results go to callback on the shared executor,
        // independent of what the view shows.
        Fresco.getImagePipeline().fetchDecodedImage(fetchRequest, draweeView.getContext().getApplicationContext()).subscribe(subscriber, executor);
    }

    private static void subscribeToRequest(final ImageRequest fetchRequest, final GenericDraweeView draweeView, final String smallUrl, final String hdimageUrl, final boolean progressive, final boolean fromCache,final Postprocessor requestListener, final ControllerListener<ImageInfo> controllerListener) {
        BaseDataSubscriber<CloseableReference<CloseableImage>> subscriber = new BaseDataSubscriber<CloseableReference<CloseableImage>>() {

            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> noNameObj) {
                // Only the final result is logged; intermediate progressive results pass silently.
                if (noNameObj.isFinished()) {
                    LogUtils.logInfo(ImageLoader.class, "onNewResultImpl--" + smallUrl);
                }
            }

            @Override
            public void onFailureImpl(DataSource noNameObj) {
                LogUtils.logInfo(ImageLoader.class, "onFailureImpl--" + smallUrl);
                // With a fallback URL, the retry is posted to the view's thread. It loads
                // hdimageUrl as the main URL with a null fallback, so the chain retries at most
                // once.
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
            Fresco.getImagePipeline().fetchDecodedImage(fetchRequest, draweeView.getContext().getApplicationContext()).subscribe(subscriber, executor);
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(ImageLoader.class, "subscribe", e);
        }
    }

    public static ImagePipelineConfig getImagePipeline(Context context) {
        if (imagePipeline == null) {
            // Disk cache lives in the app cache dir under "fresco_cache". It is capped at 50 MB
            // normally, 30 MB on low disk and 10 MB on very low disk; e.g. 50L*1024*1024 =
            // 52,428,800 bytes.
            DiskCacheConfig configBuilder = DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(context.getCacheDir())
                    .setBaseDirectoryName("fresco_cache")
                    .setMaxCacheSize(50L * 1024 * 1024)
                    .setMaxCacheSizeOnLowDiskSpace(30L * 1024 * 1024)
                    .setMaxCacheSizeOnVeryLowDiskSpace(10L * 1024 * 1024)
                    .build();
            // Built from the application context so the config does not hold an activity.
            // Downsampling lets large images decode at reduced size.
            imagePipeline = ImagePipelineConfig.newBuilder(context.getApplicationContext())
                    .setProgressiveJpegConfig(createDecoderConfig())
                    .setMainDiskCacheConfig(configBuilder)
                    .setNetworkFetcher(new HttpImageFetcher())
                    .setDownsampleEnabled(true)
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                    .build();
        }
        return imagePipeline;
    }

    public static SimpleProgressiveJpegConfig createDecoderConfig() {
        // Progressive JPEG scan numbers to decode: 2, 4, 6, 8 and 10. The good-enough scan number
        // returned below is the list size, 5.
        final List<Integer> scaleFactors = Arrays.asList(2, 4, 6, 8, 10);
        SimpleProgressiveJpegConfig.DynamicValueConfig scaleFactorsProvider = new SimpleProgressiveJpegConfig.DynamicValueConfig() {

            @Override
            public int getGoodEnoughScanNumber() {
                return scaleFactors.size();
            }

            @Override
            public List<Integer> getScansToDecode() {
                return scaleFactors;
            }
        };
        SimpleProgressiveJpegConfig config = new SimpleProgressiveJpegConfig(scaleFactorsProvider);
        return config;
    }

    private static void loadImageInner(GenericDraweeView draweeView, final String smallUrl, final String hdimageUrl, final boolean progressive, final boolean fromCache, final boolean autoPlay, final Postprocessor requestListener, final ControllerListener<ImageInfo> controllerListener) {
        ImageRequest fetchRequest = null;

        // Same URL handling and cache limit as displayImageWithCallback, plus progressive
        // rendering and the optional postprocessor.
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(TextUtils.isEmpty(smallUrl)?Uri.EMPTY:Uri.parse(smallUrl))
                .setProgressiveRenderingEnabled(progressive)
                .setLowestPermittedRequestLevel(fromCache?ImageRequest.RequestLevel.ENCODED_MEMORY_CACHE: ImageRequest.RequestLevel.FULL_FETCH )
                .setPostprocessor(requestListener);
        fetchRequest = builder.build();
        PipelineDraweeControllerBuilder builder2 = (PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setImageRequest(fetchRequest);

        builder2.setAutoPlayAnimations(autoPlay);
        builder2.setOldController(draweeView.getController());
        builder2.setControllerListener(controllerListener);
        draweeView.setController((PipelineDraweeController)builder2.build());

        // The fallback subscription is made only for loads allowed to hit the network that also
        // have a second URL.
        if (!fromCache && !TextUtils.isEmpty(hdimageUrl)) {
            subscribeToRequest(fetchRequest, draweeView, smallUrl, hdimageUrl, progressive, fromCache,
                    requestListener, controllerListener);
        }

        LogUtils.logInfo(ImageLoader.class, "loadImageInner:progressive=" + progressive + ",fromCache=" + fromCache
                + "," + smallUrl);
    }
}
