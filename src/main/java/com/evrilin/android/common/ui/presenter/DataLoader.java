/*
 * Loads cookies for one page at a time. load cancels any earlier load and runs
 * CookieFetcher.fetchCookies for the url's host inside fromCallable, composed with
 * RxSchedulers.ioToMain. The outcome goes to onLoaded or onFailed. On success the list is saved as
 * JSON through UiHelper.saveCookies before the callback fires, so the cookies are stored by the
 * time onSuccess runs. Every path hands back the same url it was given.
 */
package com.evrilin.android.common.ui.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.api.util.JsonUtils;
import com.evrilin.android.common.ui.cookie.CookieFetcher;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.model.CookieModel;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import rx.Observable;
import rx.Subscription;

/**
 * Fetches the logged-in user's cookies for a page's host, stores them (UiHelper.saveCookies) and
 * hands the page url back, so the WebView can sync them before loading.
 */
public class DataLoader {

    public interface ListCallback {
        void onSuccess(String url);

        void onError(String url);
    }

    private final Context context;
    private ListCallback callback;
    private Subscription subscription;

    public DataLoader(ListCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public void load(final String url) {
        // Only the latest load may report back, so the earlier subscription is dropped first.
        release();
        subscription = Observable.fromCallable(() -> new CookieFetcher(context).fetchCookies(Uri.parse(url).getHost()))
                .compose(RxSchedulers.<ApiResponseList<CookieModel>>ioToMain())
                .subscribe(response -> onLoaded(url, response), throwable -> onFailed(url));
    }

    void onLoaded(String url, ApiResponseList<CookieModel> response) {
        // A null response, any code other than "0", or null data all count as failure. An empty
        // list passes and is saved.
        if (response == null || !TextUtils.equals("0", response.code) || response.data == null) {
            onFailed(url);
            return;
        }
        UiHelper.saveCookies(JsonUtils.toJson(response.data));
        if (callback != null) {
            callback.onSuccess(url);
        }
    }

    void onFailed(String url) {
        if (callback != null) {
            callback.onError(url);
        }
    }

    /**
     * Drops a running load; its result is not delivered.
     */
    public void release() {
        if (subscription != null) {
            // Unsubscribing stops delivery, and clearing the field makes a later release a no-op.
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
