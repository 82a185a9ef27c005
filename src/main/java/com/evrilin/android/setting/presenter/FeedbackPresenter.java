/*
 * Drives the feedback screen. loadFeedbackTypes and submitFeedback show loading and run a
 * SettingApi call on the io scheduler through a small OnSubscribe helper. Results and errors are
 * delivered on the Android main thread to package-private handlers, which hide loading and update
 * the FeedbackView. The helper classes in this package call requestTypes, sendFeedback and the
 * handle methods, so those must stay reachable from the package.
 */
package com.evrilin.android.setting.presenter;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.scheduler.SchedulerHolder;
import com.evrilin.android.setting.api.SettingApi;
import com.evrilin.android.setting.model.FeedbackTypesModel;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    /**
     * Field initialisers run after the superclass constructor, so getContext() is read only once
     * BasePresenter has been built with the passed context.
     */
    private SettingApi settingApi = new SettingApi(getContext());

    public FeedbackPresenter(Context context, FeedbackView view) {
        super(context, view);
    }

    void handleTypesResult(Object obj) {
        hideLoading();
        // Anything that is not an ApiResponseObj, including null, is reported as a network error
        // rather than a server message.
        if (null == obj || !(obj instanceof ApiResponseObj)) {
            showNetworkError();
            return;
        }
        ApiResponseObj<FeedbackTypesModel> response = (ApiResponseObj<FeedbackTypesModel>) obj;
        // Missing data means the server refused the request, so its msg is shown instead of a type
        // list.
        if (null != response.data) {
            final FeedbackTypesModel model = response.data;
            if (null != getView()) {
                getView().showTypes(model.types);
            }
        } else {
            showError(response.msg);
        }
    }

    public void submitFeedback(String type, String content) {
        showLoading();
        rx.Observable.create(SubmitFeedbackOnSubscribe.create(this, type, content))
                .subscribeOn(SchedulerHolder.io).observeOn(AndroidSchedulers.mainThread())
                .subscribe(SubmitResultAction.create(this), SubmitErrorAction.create(this));
    }

    /**
     * Runs on the io thread and emits exactly one onNext or onError, never onCompleted.
     */
    void sendFeedback(String type, String content, Subscriber subscriber) {
        try {
            BaseApiResponse response = settingApi.addFeedback(type, content);
            subscriber.onNext(response);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * The throwable's detail is ignored; every failure looks the same to the user.
     */
    void handleTypesError(Throwable throwable) {
        hideLoading();
        showNetworkError();
    }

    void requestTypes(Subscriber subscriber) {
        try {
            ApiResponseObj<FeedbackTypesModel> response = settingApi.fetchFeedbackTypes();
            subscriber.onNext(response);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();

        }
    }

    public void loadFeedbackTypes() {
        showLoading();
        rx.Observable.create(TypesOnSubscribe.create(this))
                .subscribeOn(SchedulerHolder.io).observeOn(AndroidSchedulers.mainThread())
                .subscribe(TypesResultAction.create(this), TypesErrorAction.create(this));
    }

    void handleSubmitResult(Object obj) {
        hideLoading();
        // A missing view is reported through showNetworkError as well, since the result cannot be
        // delivered.
        if (null == getView() || null == obj || !(obj instanceof BaseApiResponse)) {
            showNetworkError();
            return;
        }
        final BaseApiResponse response = (BaseApiResponse) obj;
        // Only the code string "0" counts as success; any other code passes the server's msg to
        // the view.
        if (response.code.equals("0")) {
            getView().showSubmitSuccess();
        } else {
            getView().showSubmitError(response.msg);
        }
    }

    void handleSubmitError(Throwable err) {
        hideLoading();
        showNetworkError();
    }

}
