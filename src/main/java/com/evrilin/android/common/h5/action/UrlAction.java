/*
 * Base for in-app link actions. handleParams must be called before execute, because execute
 * implementations read the url and params it stores.
 */
package com.evrilin.android.common.h5.action;

import android.content.Context;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * H5 跳转动作：H5Registry 按链接名创建，先传入链接参数，再执行
 */
public abstract class UrlAction {
    protected String url;
    protected List<NameValuePair> params;

    public void handleParams(String url, List<NameValuePair> params) {
        this.url = url;
        this.params = params;
    }

    public abstract void execute(Context context);
}
