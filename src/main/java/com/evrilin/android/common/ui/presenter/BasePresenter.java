/*
 * Holds a screen's context and view. The loading dialog calls reach the host only when the context
 * is a BaseActivity; otherwise they do nothing. onDestroy clears the view, so subclasses must
 * check getView() for null before using it, as CountdownPresenter does.
 */
package com.evrilin.android.common.ui.presenter;

import android.content.Context;

import com.evrilin.android.common.ui.activity.BaseActivity;
import com.evrilin.android.common.ui.view.toast.ToastManager;
import com.evrilin.android.common.ui.view2.BaseView;

/**
 * Base of the MVP presenters: holds the screen's context and view; the loading dialog is the
 * hosting BaseActivity's.
 */
public class BasePresenter<V extends BaseView> {
    protected Context context;
    protected V view;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Shows the loading dialog for a request about to start.
     */
    protected void showLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showLoading();
        }
    }

    protected void hideLoading() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).hideLoading();
        }
    }

    /**
     * Errors are toasted through the shared ToastManager and do not need the view, so they still
     * work after onDestroy.
     */
    protected void showError(String message) {
        ToastManager.getInstance().showError(message);
    }

    /**
     * One fixed "network busy, try later" message, whatever made the request fail.
     */
    protected void showNetworkError() {
        showError("网络繁忙，请稍后重试");
    }

    public void onDestroy() {
        view = null;
    }
}
