package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.LoanDetailModel;
import com.evrilin.android.loan.logic.view.LoanDetailView;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads one loan's detail on the io thread and reports it to the view on the main thread, along
 * with the request's start and end times.
 */
public class LoanDetailPresenter extends BasePresenter<LoanDetailView> {

    private LoanApi repository;

    public LoanDetailPresenter(Context context, LoanDetailView view) {
        super(context, view);

        repository = new LoanApi(getContext());

    }


    /**
     * Runs on the main thread. The loading indicator is always hidden, even when the view has
     * gone. A response with null data goes to onLoanDetailError with the server message.
     */
    void onDetailLoaded(Long startTime, ApiResponseObj<LoanDetailModel> result) {

        hideLoading();

        Long endTime = System.currentTimeMillis();

        LoanDetailModel data = result.data;

        if (getView() != null) {
            if (data != null) {
                getView().onLoanDetailLoaded(startTime, endTime, data);
            } else {
                getView().onLoanDetailError(startTime, endTime, result.msg);
            }
        }

    }

    public void loadDetail(final String loanId) {
        showLoading();

        // Taken before subscribing, so the view gets the full round-trip time.
        final Long ms = System.currentTimeMillis();


        Observable.create(subscriber -> fetchDetail(loanId, subscriber))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onDetailLoaded(ms, (ApiResponseObj<LoanDetailModel>) result),
                        error -> onLoadError((Throwable) error));

    }

    void fetchDetail(final String loanId, Subscriber subscriber) {
        try {
            // Skips the blocking call once unsubscribed. Emits onNext, then onCompleted.
            if (!subscriber.isUnsubscribed()) {
                ApiResponseObj<LoanDetailModel> result;

                result = repository.getLoanDetail(loanId);

                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions from the API are routed to onLoadError.
            subscriber.onError(e);
        }
    }


    void onLoadError(Throwable t) {
        hideLoading();

        if (getView() != null) {
            getView().onError(t);
        }
    }
}
