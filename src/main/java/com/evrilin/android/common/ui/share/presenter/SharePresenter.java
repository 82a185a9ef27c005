/*
 * Loads and caches the share channel list for one code at a time and reports the outcome to a
 * ShareCallback. A cache miss builds an Observable whose subscription calls fetchShares under the
 * shared schedulers, drops values for a superseded code, and passes the rest to handleResponse or
 * errors to handleError through small action classes. Only a non-empty list is cached, and any
 * empty or failed result clears it.
 */
package com.evrilin.android.common.ui.share.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.ui.share.api.ShareApi;
import com.evrilin.android.common.ui.share.model.ShareModel;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class SharePresenter {

    private ShareCallback callback;
    private ShareApi api;
    private Context context;
    private ArrayList<ShareModel> shares;   // 缓存的分享信息
    private String code;    // 对应缓存的code, 如果是新的code 则重新加载

    public SharePresenter(ShareCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        api = new ShareApi(context);
    }

    public void loadShares(final String code) {
        // A non-empty cached list for the same code is delivered synchronously with no request;
        // without a callback the check fails and a fetch runs.
        if (shares != null && !shares.isEmpty() && TextUtils.equals(code, this.code) && callback != null) {
            callback.onLoaded(shares);
        } else {
            // The code is stored before the request finishes, and a result that arrives for an
            // earlier code is dropped.
            this.code = code;
            Observable.create(LoadOnSubscribe.create(this, code)).compose(RxSchedulers.applySchedulers())
                    .filter(new Func1<Object, Boolean>() {
                        @Override
                        public Boolean call(Object payload) {
                            // The captured code is compared with the latest one at delivery time;
                            // for example, load "a" and then "b" before "a" returns, and "a"'s
                            // response stops here.
                            return TextUtils.equals(code, SharePresenter.this.code);
                        }
                    })
                    .subscribe(ResultAction.of(this), ErrorAction.of(this));
        }
    }

    void handleError(Throwable e) {
        shares = null;
        if (callback != null) {
            callback.onEmpty();
        }
    }

    void handleResponse(Object payload) {
        // A payload of another type, or a list whose data is null or empty, clears the cache and
        // reports onEmpty, so hasCached stays false and the next load fetches again.
        if (payload instanceof ApiResponseList) {
            ArrayList<ShareModel> result = ((ApiResponseList<ShareModel>) payload).data;
            if (result != null && !result.isEmpty()) {
                shares = result;
                if (callback != null) {
                    callback.onLoaded(result);
                }
            } else {
                shares = null;
                if (callback != null) {
                    callback.onEmpty();
                }
            }
        } else {
            shares = null;
            if (callback != null) {
                callback.onEmpty();
            }
        }
    }

    /**
     * Same test as the cache check in loadShares, minus the callback condition.
     */
    public boolean hasCached(String code) {
        return shares != null && !shares.isEmpty() && TextUtils.equals(code, this.code);
    }

    /**
     * Emits the single response through onNext, or logs the exception and forwards it through
     * onError; no onCompleted is sent.
     */
    void fetchShares(String code, Subscriber subscriber) {
        try {
            subscriber.onNext(api.fetchDetail(code));
        } catch (Exception e) {
            LogUtils.logThrowable(SharePresenter.class, e);
            subscriber.onError(e);
        }
    }

    /**
     * onLoaded receives only a non-empty list, and onEmpty covers both failures and empty
     * responses.
     */
    public interface ShareCallback {
        void onEmpty();

        void onLoaded(@NonNull ArrayList<ShareModel> shareList);
    }

}
