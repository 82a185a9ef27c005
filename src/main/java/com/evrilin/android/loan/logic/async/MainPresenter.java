package com.evrilin.android.loan.logic.async;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.BaseApiResponse;
import com.evrilin.android.common.ui.helper.UiHelper;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.PreferenceUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.CommonApi;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.AdsFloatModel;
import com.evrilin.android.loan.logic.model.MainAdModel;
import com.evrilin.android.loan.logic.model.RceiptMakeDetail;
import com.evrilin.android.loan.logic.model.StartupModel;
import com.evrilin.android.loan.logic.model.UserInfoModel;
import com.evrilin.android.logic.model.UpdateModel;
import com.evrilin.android.loan.logic.view.MainView;

import rx.Observable;
import rx.Subscriber;

/**
 * Presenter for the main screen: startup data, ads, user info, receipt detail and the update
 * check. Each request runs on the io thread and delivers on the main thread.
 */
public class MainPresenter extends BasePresenter<MainView> {

    private CommonApi repository;
    private final String successCode = "0";
    private boolean updateChecked = false;

    public MainPresenter(Context context, MainView view) {
        super(context, view);

        repository = new CommonApi(getContext());
    }

    /**
     * A null result or one that is not an ApiResponseObj is dropped silently. Success needs code
     * "0" and non-null data, and anything else goes to onMainDataError. A null code throws on
     * equals.
     */
    private void onStartupLoaded(Long startTime, boolean showLoading, Object result) {

        if (showLoading) {
            hideLoading();
        }

        if (getView() != null) {
            Long endTime = System.currentTimeMillis();

            if (result != null && (result instanceof ApiResponseObj)) {
                ApiResponseObj<StartupModel> res = (ApiResponseObj<StartupModel>) result;

                if (res.code.equals(successCode) && res.data != null) {
                    getView().onStartupLoaded(startTime, endTime, res.data);
                } else {
                    getView().onMainDataError(startTime, endTime, res.msg);
                }
            }
        }
    }


    public void loadByKey(String key) {

        // There is no error handler, because fetchLocal never calls onError. In RxJava 1 an
        // onError with no handler raises OnErrorNotImplementedException.
        Observable.create(subscriber -> fetchLocal(key, subscriber))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onMainAdLoaded(result));
    }

    /**
     * Code "0" with data goes to onReceiptDetailLoaded. Code "100" goes to onReceiptDetailError.
     * Any other code, or "0" without data, goes to onUserCheckError.
     */
    void onRceiptLoaded(Long startTime, ApiResponseObj<RceiptMakeDetail> result) {

        hideLoading();

        if (getView() != null) {
            Long endTime = System.currentTimeMillis();

            if (result.code.equals("0")) {
                RceiptMakeDetail data = result.data;
                if (data != null) {
                    getView().onReceiptDetailLoaded(startTime, endTime, data);
                } else {
                    getView().onUserCheckError(startTime, endTime, result.msg);
                }
            } else if (result.code.equals("100")) {
                getView().onReceiptDetailError(startTime, endTime, result.msg);
            } else {
                getView().onUserCheckError(startTime, endTime, result.msg);
            }
        }
    }

    /**
     * Every thrown error shows the fixed busy-network message, not the exception text.
     */
    void onRceiptError(Long startTime, Throwable error) {
        hideLoading();

        Long endTime = System.currentTimeMillis();

        String errMsg = "网络繁忙，请稍后重试";

        if (getView() != null) {
            getView().onUserCheckError(startTime, endTime, errMsg);
        }
    }

    public void loadByType(String loanId, final int actionId) {
        showLoading();

        final Long ms = System.currentTimeMillis();

        Observable.create(subscriber -> fetchByType(loanId, actionId, subscriber))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onRceiptLoaded(ms, (ApiResponseObj<RceiptMakeDetail>) result),
                        error -> onRceiptError(ms, (Throwable) error));
    }

    void fetchByType(String loanId, final int actionId, Subscriber subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                ApiResponseObj<RceiptMakeDetail> result;

                // A new LoanApi is built for each call, on the io thread.
                LoanApi api = new LoanApi(getContext());
                result = api.getReceiptMakeDetail(loanId, actionId);
                subscriber.onNext(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    void fetchLocal(String key, Subscriber subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                ApiResponseObj<MainAdModel> result;

                result = repository.getMainAd(key);

                subscriber.onNext(result);
            }
        } catch (Exception e) {
            // The exception is only printed. The subscriber gets neither onNext nor onError, so
            // loadByKey gets no callback.
            e.printStackTrace();
        }
    }

    void onStartupResult(Long startTime, boolean showLoading, Object result) {
        onStartupLoaded(startTime, showLoading, result);
    }

    /**
     * On failure the view still gets startup data from getDefaultStartupInfo. If that also throws,
     * onStartupLoaded never runs and the indicator is not hidden.
     */
    void onStartupError(Long startTime, boolean showLoading, Throwable t) {
        try {
            onStartupLoaded(startTime, showLoading, repository.getDefaultStartupInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no unsubscribe check and no onError here, to match the subscribe in
     * loadUserInfoIfNeeded, which has no error handler.
     */
    void fetchUserInfo(Subscriber subscriber) {
        try {
            subscriber.onNext(repository.getUserInfo());

        } catch (Exception e) {
            LogUtils.logThrowable(MainPresenter.class, e);
        }
    }

    /**
     * Only code "0" with a UserInfoModel payload reaches the view. TextUtils.equals tolerates a
     * null code.
     */
    void onUserInfoLoaded(Object result) {
        if (result instanceof ApiResponseObj) {
            if (TextUtils.equals(((ApiResponseObj<UserInfoModel>) result).code, "0")) {
                if (((ApiResponseObj<UserInfoModel>) result).data instanceof UserInfoModel) {
                    UserInfoModel model = ((ApiResponseObj<UserInfoModel>) result).data;

                    if (getView() != null) {
                        getView().onUserInfoLoaded(model);
                    }

                }
            }
        }
    }

    public void loadUserInfoIfNeeded() {
        // Fetches only when logged in and no USER_HEAD_ICON preference is stored yet.
        if (UiHelper.isLoggedIn() && TextUtils.isEmpty(PreferenceUtils.getInstance().getString("USER_HEAD_ICON", ""))) {

            Observable.create(subscriber -> fetchUserInfo(subscriber))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(result -> onUserInfoLoaded(result));
        }
    }


    /**
     * showLoading decides both whether the indicator is shown here and whether it is hidden when
     * the result arrives.
     */
    public void loadStartup(final boolean showLoading) {
        if (showLoading) {
            showLoading();
        }

        final Long ms = System.currentTimeMillis();

        Observable.create(subscriber -> fetchMainAd(subscriber))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onStartupResult(ms, showLoading, result),
                        error -> onStartupError(ms, showLoading, (Throwable) error));
    }

    /**
     * Reloads startup data, with loading shown, only when the user status code is "0". Failures
     * and other codes do nothing.
     */
    public void checkUserAndReload() {
        // 用户状态检查成功后重新加载启动数据
        Observable.create(subscriber -> fetchAuthState(subscriber))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onAuthChecked(result));

    }

    void onAuthChecked(Object result) {
        if (result != null && (result instanceof BaseApiResponse)) {
            if (((BaseApiResponse) result).code.equals("0")) {
                loadStartup(true);
            }

        }
    }

    void fetchAuthState(Subscriber subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(repository.getUserStatus());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onMainAdLoaded(Object result) {
        if (result != null && (result instanceof ApiResponseObj)) {
            MainAdModel data = ((ApiResponseObj<MainAdModel>) result).data;

            if (getView() != null && data != null) {
                getView().onMainAdLoaded(data);
            }
        }
    }


    void fetchMainAd(Subscriber subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                ApiResponseObj<StartupModel> result;

                result = repository.getStartupInfo();

                subscriber.onNext(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
        }
    }

    public void loadAdFloat() {
        Observable.create(subscriber -> fetchAdFloat(subscriber))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onAdFloatLoaded(result));

    }

    /**
     * Like fetchUserInfo, this never calls onError, because loadAdFloat subscribes without an
     * error handler.
     */
    void fetchAdFloat(Subscriber subscriber) {
        try {
            subscriber.onNext(repository.getAdsFloat());
        } catch (Exception e) {
            LogUtils.logThrowable(MainPresenter.class, e);
        }
    }

    void onAdFloatLoaded(Object result) {
        if (result instanceof ApiResponseObj) {
            // The instanceof check also rejects null data.
            if (((ApiResponseObj<AdsFloatModel>) result).data instanceof AdsFloatModel) {
                AdsFloatModel model = ((ApiResponseObj<AdsFloatModel>) result).data;
                if (model != null) {

                    if (getView() != null) {
                        getView().onAdsFloatLoaded(model);
                    }
                }
            }
        }
    }

    /**
     * 软件升级检测
     */
    public void loadUpdate() {
        // The flag is set only when a result arrives. A fetch that throws leaves it false, so the
        // next call tries again. Calls made before the first result each start a request.
        if (!updateChecked) {
            Observable.create(subscriber -> fetchUpdate(subscriber))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(result -> onUpdateLoaded(result));
        }
    }

    void fetchUpdate(Subscriber subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(repository.getUpdateInfo());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onUpdateLoaded(Object result) {
        if (result != null && (result instanceof ApiResponseObj)) {
            // Set for any ApiResponseObj, even one with null data, so later loadUpdate calls do
            // nothing.
            updateChecked = true;

            ApiResponseObj response = (ApiResponseObj) result;
            if (response.data != null && getView() != null) {
                getView().onUpdateLoaded((UpdateModel) response.data);
            }
        }
    }

}
