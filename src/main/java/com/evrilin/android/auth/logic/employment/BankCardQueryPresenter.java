/*
 * Looks up one bank card by number and hands the result to a BankCardView. loadBankCard uses the
 * loading flag to block overlapping requests, shows the loading state, and runs queryBankCard
 * inside an Observable. The response or error handler then clears the flag, hides loading and
 * calls showBankCard. A failed status or a thrown error passes null to showBankCard, so the view
 * must accept null.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.BankCardResult;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import rx.Observable;
import rx.Subscriber;

public class BankCardQueryPresenter extends BasePresenter<BankCardView> {

    /**
     * True from the start of a query until either handler runs; while it is true, further
     * loadBankCard calls are ignored rather than queued.
     */
    private boolean loading = false;

    public BankCardQueryPresenter(Context context, BankCardView view) {
        super(context, view);
    }

    /**
     * A new AuthApi is built from the presenter's context on every call.
     */
    void queryBankCard(String bankCardNo, Subscriber subscriber) {
        try {
            AuthApi service = new AuthApi(getContext());
            Object result = service.queryBankCard(bankCardNo);
            subscriber.onNext(result);
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    public void loadBankCard(String bankCardNo) {
        if (!loading) {
            loading = true;
            showLoading();

            // 更新数据
            Observable.create(subscriber -> queryBankCard(bankCardNo, subscriber))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(result -> onBankCardResponse((ApiResponseObj) result), error -> onBankCardQueryError(error));
        }
    }

    /**
     * The flag is cleared even when view is null, so a later load can still start. A success with
     * null data or a null result leaves the view unchanged.
     */
    void onBankCardResponse(ApiResponseObj object) {
        hideLoading();
        loading = false;
        if (view != null) {
            ApiUtils.ApiResult result = ApiUtils.parseStatus(object);
            if (result.success) {
                BankCardResult data = (BankCardResult) object.data;
                if (data != null && data.getResult() != null) {
                    view.showBankCard(data.getResult());
                }
            } else {
                showError(result.message);    // 最后的错误处理
                view.showBankCard(null);
            }
        }
    }

    /**
     * Unlike the response path, showNetworkError is called outside the view null check.
     */
    void onBankCardQueryError(Throwable error) {
        loading = false;
        hideLoading();
        if (view != null) {
            view.showBankCard(null);
        }
        showNetworkError();
    }
}
