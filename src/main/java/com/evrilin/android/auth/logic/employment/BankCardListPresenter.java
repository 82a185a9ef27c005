/*
 * Loads the user's bank cards and deletes a single card through AuthApi, reporting each outcome to
 * a BankCardListView. Each operation has three steps: a blocking call that pushes the raw API
 * result or its exception into an Rx Subscriber, a response handler that checks the ApiResponseObj
 * envelope, and an error handler. loadBankCards and deleteBankCard wire these steps into an
 * Observable through small factory-built helper objects. Load outcomes end in showBankCards or
 * showLoadError, and delete outcomes end in showLoading or showSubmitError. Every view call is
 * skipped when getView() returns null.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.LogUtils;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.model.BankCardItemModel;
import com.evrilin.android.logic.model.BankCardListModel;

import rx.Observable;
import rx.Subscriber;

/**
 * 查询银行卡列表
 */
public class BankCardListPresenter extends BasePresenter<BankCardListView> {

    /**
     * Created once in the constructor and shared by both the list call and the delete call.
     */
    private AuthApi cardService;

    public BankCardListPresenter(Context context, BankCardListView view) {
        super(context, view);
        cardService = new AuthApi(context);
    }

    // region 银行卡 获取
    void queryBankCards(Subscriber subscriber) {
        // Runs synchronously inside the subscribe call; any exception is logged and turned into
        // onError, so the error handler deals with it.
        try {
            Object result = cardService.listBankCards();
            subscriber.onNext(result);
        } catch (Exception e) {
            LogUtils.logThrowable(BankCardListPresenter.class, e);
            subscriber.onError(e);
        }
    }

    void onBankCardsResponse(Object result) {
        // Success needs all three conditions: an ApiResponseObj, a code of exactly "0", and
        // non-null data. For example, code "1" with a server message still shows the fixed busy
        // message, because the else branch ignores msg.
        if (result instanceof ApiResponseObj && TextUtils.equals("0", ((ApiResponseObj) result).code)
                && ((ApiResponseObj) result).data != null) {
            BankCardListModel cards = (BankCardListModel) ((ApiResponseObj) result).data;
            // Only a non-null card list is shown, and the return stops the empty-data branch below
            // from also running. A "0" response whose result or card list is null shows the
            // server's msg instead.
            if (cards != null && cards.result != null && cards.result.cards != null) {
                if (getView() != null) {
                    getView().showBankCards(cards.result);
                }
                return;
            }
            // 空数据
            if (getView() != null) {
                getView().showLoadError(null, ((ApiResponseObj) result).msg);
            }
        } else {
            if (getView() != null) {
                getView().showLoadError(null, "网络繁忙，请稍后重试");
            }
        }
    }

    /**
     * Thrown failures pass the Throwable on so the view can inspect it, together with the fixed
     * busy message.
     */
    void onBankCardsError(Throwable error) {
        if (getView() != null) {
            getView().showLoadError(error, "网络繁忙，请稍后重试");
        }
    }

    public void loadBankCards() {
        Observable.create(BankCardQueryOnSubscribe.of(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(BankCardNextAction.of(this), BankCardErrorAction.of(this));
    }
    // endregion

    // region delete 银行卡
    void deleteBankCard(BankCardItemModel card, Subscriber subscriber) {
        try {
            Object result = cardService.deleteBankReceipt(card.no);
            subscriber.onNext(result);
        } catch (Exception e) {
            LogUtils.logThrowable(BankCardListPresenter.class, e);
            subscriber.onError(e);
        }
    }

    /**
     * Success is decided by ApiUtils.parseStatus with the extra argument 1. A failed status shows
     * that status's message, and a result that is not an envelope shows the fixed busy message.
     */
    void onDeleteResponse(Object result) {
        if (result instanceof ApiResponseObj) {
            ApiUtils.ApiResult apiResult = ApiUtils.parseStatus((ApiResponseObj) result, 1);
            if (apiResult.success) {
                if (getView() != null) {
                    getView().showLoading();
                }
            } else {
                if (getView() != null) {
                    getView().showSubmitError(null, apiResult.message);
                }
            }
        } else {
            if (getView() != null) {
                getView().showSubmitError(null, "网络繁忙，请稍后重试");
            }
        }
    }

    void onDeleteError(Throwable error) {
        if (getView() != null) {
            getView().showSubmitError(error, "网络繁忙，请稍后重试");
        }
    }

    /**
     * Builds the delete Observable for this card; card.no is the value that the two-argument
     * deleteBankCard sends to AuthApi.
     */
    public void deleteBankCard(BankCardItemModel cardItemModel) {
        Observable.create(BankCardSubmitOnSubscribe.of(this, cardItemModel))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(BankCardLoadedAction.of(this), BankCardFailedAction.of(this));
    }
    // endregion

}
