/*
 * Drives the bank-card binding flow: sending an SMS code to the reserved phone, uploading the card
 * with that code, and loading existing bank info. sendVerifyCode validates its input and runs
 * submitBankCard; a successful send stores a token and starts the countdown. fetchBankCard then
 * sends that token with the entered code through queryBankInfo. loadBankInfo first shows any
 * cached BANK_INFO_DATA and then queries the server, and onBankInfoLoaded records bankCode and
 * bankName, which the next SMS request sends. setBankData can overwrite those two fields.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.AuthResIds;
import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.calllog.DataCache;
import com.evrilin.android.auth.logic.model.BankCardUploadResult;
import com.evrilin.android.auth.logic.model.BankData;
import com.evrilin.android.auth.logic.model.BaseResult;
import com.evrilin.android.auth.logic.model.OwnBankInfoResult;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.utils.StringUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import rx.Observable;
import rx.Subscriber;

public class BankInfoPresenter extends VerifyCodePresenter<BankInfoView> {

    /**
     * Bank identity sent with the SMS request; it stays null until onBankInfoLoaded or setBankData
     * fills it in.
     */
    private String bankCode, bankName;
    /**
     * Stays null until a send succeeds with non-null data; a fetchBankCard made before then passes
     * null.
     */
    private String token;    // 由提交验证码获取的

    public BankInfoPresenter(Context context, BankInfoView view) {
        super(context, view);
    }

    /**
     * 银行卡提交验证码
     * @param cardNo 银行卡号
     * @param mobile 手机号
     */
    @Override
    public void sendVerifyCode(String cardNo, String mobile) {
        // The phone is checked before the card number, so when both are bad only the phone message
        // appears. Either failure returns before any loading or countdown change.
        if (!StringUtils.isValidPhone(mobile)) {
            showError(getContext().getString(AuthResIds.Ids.TxtMobileFormatError));
            return ;
        }
        if (TextUtils.isEmpty(cardNo)) {
            showError("请填写正确的银行卡号");
            return ;
        }
        // The countdown is marked unfinished before the request, and each failure path sets it
        // back to finished so the user can retry.
        getView().setCountdownFinished(false);
        showLoading();
        Observable.create(CommonPickSubscribeAdapter.create(this, cardNo, mobile))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(CommonPickResultAdapter.create(this), CommonPickErrorAdapter.create(this));
    }

    // region 银行卡验证码
    void submitBankCard(String cardNo, String phone, Subscriber subscriber) {
        try {
            AuthApi service = new AuthApi(getContext());
            Object result = service.sendBankReserveSms(cardNo, bankCode, bankName, phone);
            subscriber.onNext(result);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    void onBankInfoResponse(ApiResponseObj object) {
        hideLoading();
        // A success with null data changes neither the token nor the countdown; loading has
        // already been hidden either way.
        ApiUtils.ApiResult result = ApiUtils.parseStatus(object);
        if (result.success) {
            BaseResult data = (BaseResult) object.data;
            if (data != null) {
                token = data.getResult();
                startCountdown();
            }
        } else {
            showError(result.message);
            if (view != null) {
                view.setCountdownFinished(true);
            }
        }
    }

    void onBankInfoError(Throwable error) {
        hideLoading();
        showNetworkError();
        if (view != null) {
            view.setCountdownFinished(true);
        }
    }
    // endregion

    // region 银行卡上传
    void queryBankInfo(String code, Subscriber subscriber) {
        try {
            AuthApi service = new AuthApi(getContext());
            Object result = service.uploadBankReceipt(token, code);
            subscriber.onNext(result);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens when view is null, so bankCode and bankName are updated only while a view is
     * attached. Here parseStatus receives 1 and 2 as extra arguments, unlike the plain call used
     * for the SMS and upload responses.
     */
    void onBankInfoLoaded(ApiResponseObj object) {
        hideLoading();
        if (view != null) {
            ApiUtils.ApiResult result = ApiUtils.parseStatus(object, 1, 2);
            if (result.success) {
                OwnBankInfoResult data = (OwnBankInfoResult) object.data;
                if (data != null && data.result != null) {
                    bankCode = data.result.bank_code;
                    bankName = data.result.bank_name;
                    view.showBankInfo(data.result);
                }
            } else {
                showError(result.message);    // 最后的错误处理
            }
        }
    }

    public void fetchBankCard(String verifyCode) {
        showLoading();
        // t is taken before subscribing and carried by both the result action and the error
        // action, so the view gets the start time and the finish time rt of the same upload. For
        // example, t=1000 and rt=1350 mean a 350 ms round trip.
        final long t = System.currentTimeMillis();
        Observable.create(BankInfoSubscribeAdapter.create(this, verifyCode))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(BankInfoResultAdapter.create(this, t), BankInfoErrorAdapter.create(this, t));
    }

    void onUploadResponse(long t, ApiResponseObj object) {
        hideLoading();
        long rt = System.currentTimeMillis();
        if (view != null) {
            // A response with null data fails in parseStatus, so it shows an error too.
            ApiUtils.ApiResult result = ApiUtils.parseStatus(object);
            if (result.success) {
                view.showUploadSuccess(t, rt, (BankCardUploadResult) object.data);
            } else {
                // An empty server message falls back to the fixed busy message.
                view.showUploadError(t, rt, TextUtils.isEmpty(result.message) ? "网络繁忙，请稍后重试" : result.message);
            }
        }
    }

    void onUploadError(long t, Throwable error) {
        hideLoading();
        long rt = System.currentTimeMillis();
        if (view != null) {
            view.showUploadError(t, rt, "网络繁忙，请稍后重试");
        }
    }
    // endregion

    // region 银行卡 获取
    void queryBankCard(String cardNo, Subscriber subscriber) {
        try {
            AuthApi service = new AuthApi(getContext());
            Object result = service.queryBankReceipt(cardNo);
            subscriber.onNext(result);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Handles failures of the loadBankInfo query, and it also marks the countdown finished.
     */
    void onBankCardError(Throwable error) {
        if (view != null) {
            view.setCountdownFinished(true);
        }
        hideLoading();
        showNetworkError();
    }

    public void loadBankInfo(String bankCardNo) {
        showLoading();

        // 由缓存处理
        DataCache.loadCacheAsync("BANK_INFO_DATA", OwnBankInfoResult.Result.class, new DataCache.CacheCallback() {
            @Override
            public void onResult(Object data) {
                if (data instanceof OwnBankInfoResult.Result) {
                    OwnBankInfoResult.Result result = (OwnBankInfoResult.Result) data;
                    if (view != null) {
                        view.showBankInfo(result);
                    }
                }
            }
        });

        // 更新数据
        Observable.create(subscriber -> queryBankCard(bankCardNo, subscriber))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(object -> onBankInfoLoaded((ApiResponseObj) object), error -> onBankCardError(error));
    }
    // endregion

    public void setBankData(BankData bankData) {
        // A null bankData keeps any code and name loaded earlier.
        if (bankData != null) {
            this.bankCode = bankData.bankCode;
            this.bankName = bankData.bankName;
        }
    }
}
