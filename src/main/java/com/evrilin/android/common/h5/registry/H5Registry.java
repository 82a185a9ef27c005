/*
 * Maps link names to UrlAction classes and turns a link into a ready action. A link matches when
 * its scheme equals H5Settings.scheme, ignoring case. Its host is the name looked up. A new
 * instance of the registered class receives the full url and its UTF-8 decoded query pairs before
 * handle runs it.
 */
package com.evrilin.android.common.h5.registry;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evrilin.android.common.h5.action.UrlAction;
import com.evrilin.android.common.h5.config.H5Settings;
import com.evrilin.android.common.utils.LogUtils;

import org.apache.http.client.utils.URLEncodedUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

/**
 * H5 跳转注册表：把 H5Settings.scheme://name?参数 形式的链接交给按 name 注册的 UrlAction
 */
public class H5Registry {
    private static final H5Registry instance = new H5Registry();
    /**
     * Registering a name again replaces the class registered earlier.
     */
    private final Map<String, Class<? extends UrlAction>> actions = new HashMap<>();

    public static H5Registry getInstance() {
        return instance;
    }

    public void register(String name, Class<? extends UrlAction> action) {
        actions.put(name, action);
    }

    // 找到链接对应的动作并传入参数，没有注册时返回 null
    public UrlAction find(String url) {
        // Also returns null when no scheme has been configured, whatever the link.
        if (TextUtils.isEmpty(url) || H5Settings.scheme == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!H5Settings.scheme.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Class<? extends UrlAction> actionClass = actions.get(uri.getHost());
        if (actionClass == null) {
            return null;
        }
        try {
            // newInstance needs an accessible no-argument constructor. A failure there, or from
            // URI.create on a string Uri.parse accepted, is logged and reported as null.
            UrlAction action = actionClass.newInstance();
            action.handleParams(url, URLEncodedUtils.parse(URI.create(url), "UTF-8"));
            return action;
        } catch (Exception e) {
            LogUtils.logThrowable(H5Registry.class, e);
            return null;
        }
    }

    // 执行链接对应的动作，返回是否处理了
    public boolean handle(Context context, String url) {
        // false means nothing was run, so the caller can fall back to its own handling of the url.
        UrlAction action = find(url);
        if (action == null) {
            return false;
        }
        action.execute(context);
        return true;
    }
}
