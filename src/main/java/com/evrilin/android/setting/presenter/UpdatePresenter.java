/*
 * Runs two settings actions, checking for an update and logging out. Each runs as an Observable
 * whose OnSubscribe helper calls back into a request method, scheduled by
 * RxSchedulers.applySchedulers, with result and error helpers calling the matching on handler.
 * Update handlers hide loading and show either the update or a retry toast. Both logout outcomes
 * end in onLogoutComplete, so the view finishes logout even if the server call fails. Every
 * request builds a fresh SettingApi.
 */
package com.evrilin.android.setting.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.ui.view2.BaseView;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.model.UpdateModel;
import com.evrilin.android.setting.api.SettingApi;

import rx.Observable;
import rx.Subscriber;

public class UpdatePresenter extends BasePresenter<UpdatePresenter.UpdateView> {

    public UpdatePresenter(Context context, UpdateView view) {
        super(context, view);
    }

    void onUpdateResult(Object obj) {
        // With no view attached the result is dropped, and loading is not hidden either.
        if (null == getView()) {
            return;
        }
        getView().hideLoading();
        // Null or an unexpected type gets the same retry toast as a thrown error.
        if (null == obj || !(obj instanceof ApiResponseObj)) {
            getView().showToast("网络繁忙，请稍后重试");
            return;
        }
        ApiResponseObj<UpdateModel> response = (ApiResponseObj<UpdateModel>) obj;
        // Missing update data is shown as the retry toast; the server's msg is not displayed.
        if (null != response.data) {
            if (null != getView()) {
                getView().showUpdate(response.data);
            }
        } else {
            getView().showToast("网络繁忙，请稍后重试");
        }
    }

    void onUpdateError(Throwable throwable) {
        if (null == getView()) {
            return;
        }
        getView().hideLoading();
        getView().showToast("网络繁忙，请稍后重试");
    }

    /**
     * Emits exactly one onNext or onError and never onCompleted.
     */
    void requestUpdate(Subscriber subscriber) {
        try {
            SettingApi settingApi = new SettingApi(getContext());
            ApiResponseObj<UpdateModel> response = settingApi.fetchUpdate();
            subscriber.onNext(response);
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    public interface UpdateView extends BaseView {
        void showUpdate(@NonNull UpdateModel model);
        void onLogoutComplete();
        void showLoading(String msg);
        void hideLoading();
        void showToast(String msg);
    }


    /**
     * Unlike checkUpdate, no loading indicator is shown for logout.
     */
    public void logout() {
        Observable.create(LogoutOnSubscribe.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(LogoutResultAction.create(this), LogoutErrorAction.create(this));
    }

    /**
     * The logout response is not inspected, so any server reply counts as done.
     */
    void onLogoutResult(Object obj) {
        // Reads the view field directly instead of getView(); a null view skips the callback.
        if (null != view) {
            view.onLogoutComplete();
        }
    }

    /**
     * Failure ends the same way as success, so the view can complete logout locally whatever the
     * server did.
     */
    void onLogoutError(Throwable throwable) {
        if (null != view) {
            view.onLogoutComplete();
        }
    }

    void requestLogout(Subscriber subscriber) {
        try {
            SettingApi settingApi = new SettingApi(getContext());
            subscriber.onNext(settingApi.logout());
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    public void checkUpdate() {
        // Loading is shown only when a view is attached; the request still runs without one.
        if (null != getView()) {
            getView().showLoading("");
        }
        Observable.create(UpdateOnSubscribe.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(UpdateResultAction.create(this), UpdateErrorAction.create(this));
    }
}
