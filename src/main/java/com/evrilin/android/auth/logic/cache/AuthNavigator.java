/*
 * Base for per-auth-type actions: subclasses implement navigate, and the progress helpers show or
 * hide loading only when the context is a BaseActivity, and otherwise do nothing.
 */
package com.evrilin.android.auth.logic.cache;

import android.content.Context;

import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.common.ui.activity.BaseActivity;

/**
 * 定义一种AuthType对应该做什么操作
 */

public abstract class AuthNavigator {

    /**
     * Default network-busy message available to subclasses.
     */
    protected String busyMessage = "网络繁忙，请稍后再试";

    protected void showProgress(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    protected void hideProgress(Context context) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }

    public abstract void navigate(Context context, AuthStatusModel model);
}
