package com.evrilin.android.auth.logic.calllog;

import com.google.gson.Gson;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.PreferenceUtils;

import java.io.Serializable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Drafts of the auth forms, kept as JSON in the preferences under their key until cleared.
 */
public class DataCache {
    public static final String[] KEYS = {"WORK_INFO_DATA", "ABOUTME_INFO_DATA", "BANK_INFO_DATA"};

    public interface CacheCallback {
        void onResult(Object data);
    }

    public static void saveCache(String key, Serializable data) {
        PreferenceUtils.getInstance().putString(key, new Gson().toJson(data));
    }

    /**
     * Reads the draft off the main thread and hands it, or null when there is none, to the
     * callback on the main thread.
     */
    public static void loadCacheAsync(final String key, final Class<?> type, final CacheCallback callback) {
        Observable.fromCallable(() -> {
            String json = PreferenceUtils.getInstance().getString(key, null);
            return json == null ? null : new Gson().fromJson(json, type);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult, e -> LogUtils.logThrowable(DataCache.class, e));
    }

    public static void clearAll() {
        for (String key : KEYS) {
            PreferenceUtils.getInstance().remove(key);
        }
    }
}
