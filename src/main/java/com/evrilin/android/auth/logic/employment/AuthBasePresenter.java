/*
 * Generic base for auth presenters. It limits the view type to AuthBaseView and passes the context
 * and view straight to BasePresenter.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;

import com.evrilin.android.common.ui.presenter.BasePresenter;

abstract public class AuthBasePresenter<V extends AuthBaseView> extends BasePresenter<V> {

    public AuthBasePresenter(Context context, V view) {
        super(context, view);
    }

}
