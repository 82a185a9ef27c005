/*
 * Loads the banner list and reports the outcome to a BannerCallback. loadBanner records a start
 * time and builds an Observable whose subscribe step calls subscribeBanner, which fetches through
 * BannerApi. The stream passes through the shared scheduler transformer, and the success and error
 * actions then call onBannerLoaded or onBannerError. Each of those turns the result into
 * onLoadSuccess or onLoadFailed with start and end times.
 */
package com.mitator.android.main.banner;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.mitator.android.main.api.BannerApi;
import com.mitator.android.main.model.BannerContentVO;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class BannerLoader {
    /**
     * 错误信息
     */
    private final String errorMessage = "\u7f51\u7edc\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5";

    private Context context;
    private BannerCallback callback;

    public BannerLoader(Context context, BannerCallback callback) {
        this.context = context;
        this.callback = callback;
    }


    public void loadBanner() {
        // Taken once per call and given to both actions, so the reported start is when loadBanner
        // ran; e.g. a load begun at 1000 ms and answered at 1250 ms reports start 1000, end 1250.
        final Long timestamp = System.currentTimeMillis();

        Observable.create(BannerSubscribe.create(this))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(
                        BannerSuccessAction.create(this, timestamp),
                        BannerErrorAction.create(this, timestamp));
    }

    /**
     * 获取到数据之后的动作
     *
     * @param start    开始
     * @param response 返回
     */
    void onBannerLoaded(Long start, Object response) {
        // With a null callback the result is dropped without any report.
        if (this.callback != null) {
            final Long end = System.currentTimeMillis();
            // Any reply that is not a list response, including null, is reported as a failure with
            // the fixed message.
            if (response != null && response instanceof ApiResponseList) {
                ApiResponseList<BannerContentVO> data =
                        (ApiResponseList<BannerContentVO>) response;
                this.callback.onLoadSuccess(start, end, data.data);
            } else {
                this.callback.onLoadFailed(start, end, errorMessage);
            }
        }
    }

    /**
     * 获取数据失败时候的动作
     *
     * @param start 开始
     */
    void onBannerError(Long start, Throwable throwable) {
        if (this.callback != null) {
            final Long end = System.currentTimeMillis();
            // The throwable is not passed on; the callback only receives the fixed message.
            this.callback.onLoadFailed(start, end, errorMessage);
        }

    }


    /**
     * do fetch action
     *
     * @param subscriber sub
     */
    void subscribeBanner(Subscriber subscriber) {
        // Skips the network call when the subscriber has already unsubscribed.
        if (!subscriber.isUnsubscribed()) {
            try {
                BannerApi api = new BannerApi(context);
                ApiResponseList<BannerContentVO> data = api.fetchBanners();
                // Emits one item and then completes, so the success action runs at most once per
                // load.
                subscriber.onNext(data);
                subscriber.onCompleted();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from the fetch becomes onError, which reaches onBannerError
                // through BannerErrorAction.
                subscriber.onError(e);
            }
        }
    }


    /**
     * load banner result callback
     */
    public interface BannerCallback {

        /**
         * load success
         *
         * @param start start time in milliseconds
         * @param end   end time in milliseconds
         * @param data  ArrayList
         */
        void onLoadSuccess(Long start,
                           Long end,
                           ArrayList<BannerContentVO> data);

        /**
         * load failed
         *
         * @param start start time in milliseconds
         * @param end   end time in milliseconds
         * @param msg   String
         */
        void onLoadFailed(Long start,
                          Long end,
                          String msg);
    }
}
