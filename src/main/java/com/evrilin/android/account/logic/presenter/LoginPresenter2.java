/*
 * Drives the login screen. login shows a loading state and creates an Observable whose
 * subscription runs doLogin, with schedulers from RxSchedulers. ResponseAction sends each emitted
 * response, with the mobile number, to handleLoginResponse, and ThrowableAction sends errors to
 * onError. On a reply with status 1, the user name is stored, the session is saved, the Activity
 * finishes with RESULT_OK and a TokenChangeEvent is posted.
 */
package com.evrilin.android.account.logic.presenter;

import android.app.Activity;
import android.content.Context;

import com.evrilin.android.account.logic.api.AccountApi;
import com.evrilin.android.account.logic.model.AccountResult;
import com.evrilin.android.account.logic.session.SessionManager;
import com.evrilin.android.account.logic.view.LoginView;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.event.EventBus;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.event.TokenChangeEvent;

import rx.Observable;
import rx.Subscriber;

public class LoginPresenter2 extends VerifyCodePresenter<LoginView> {

    public LoginPresenter2(Context context, LoginView view) {
        super(context, view);
    }

    /**
     * The context is cast to Activity, so the presenter must be built with an Activity or this
     * throws ClassCastException; the session is saved before finishing and before the event is
     * posted.
     */
    private void finishWithResult(AccountResult result) {
        SessionManager.saveSession(getContext(), result.getResult());

        ((Activity) getContext()).setResult(Activity.RESULT_OK);
        ((Activity) getContext()).finish();
        EventBus.getInstance().post(new TokenChangeEvent(3));
    }

    void handleLoginResponse(String username, Object result) {
        hideLoading();
        // A null result, a value that is not an ApiResponseObj, or a reply with null data all
        // count as a network error, apart from server-side failures.
        if (result == null || !(result instanceof ApiResponseObj) || ((ApiResponseObj) result).data == null) {
            showNetworkError();
            return;
        }

        AccountResult accountResult = ((ApiResponseObj<AccountResult>) result).data;
        // Only status 1 counts as success; any other status shows the server's own message and
        // stores nothing.
        if (accountResult.getStatus() != 1) {
            showError(accountResult.getMessage());
            return;
        }

        // The user name is written only after a successful reply; SessionManager.logout clears it
        // again.
        PreferenceUtils.getInstance().putString("USER_NAME", username);

        finishWithResult(accountResult);

    }

    /**
     * The arguments arrive as (mobile, verifyCode, password), but CreateSubscription and doLogin
     * take (mobile, password, verifyCode), so changing either order needs care.
     */
    public void login(String mobile, String verifyCode, String password) {
        showLoading();
        Observable.create(CreateSubscription.create(this, mobile, password, verifyCode))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(ResponseAction.create(this, mobile), ThrowableAction.create(this));
    }

    /**
     * Runs on the subscribing thread and emits onNext only, never onCompleted; an exception is
     * sent to onError and then printed.
     */
    void doLogin(String mobile, String password, String verifyCode, Subscriber<? super ApiResponseObj<AccountResult>> subscriber) {
        try {
            AccountApi request = new AccountApi(getContext());
            ApiResponseObj<AccountResult> result = request.resetPassword(mobile, password, verifyCode);
            subscriber.onNext(result);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * The kind of throwable is ignored; every failure hides the loading state and shows the same
     * network error.
     */
    void onError(Throwable throwable) {
        hideLoading();
        showNetworkError();
    }

}
