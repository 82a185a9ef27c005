package com.evrilin.android.loan.logic.async;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.api.LoanApi;
import com.evrilin.android.loan.logic.model.LoanListModel;
import com.evrilin.android.loan.logic.view.LoanListView;

import rx.Observable;
import rx.Subscriber;

/**
 * Presenter for the paged loan list. pageIndex is 1-based and always holds the page last
 * requested.
 */
public class LoanRecordPresenter extends BasePresenter<LoanListView> {

    private LoanApi repository;
    private int pageIndex = 1;
    private int pageSize = 12;
    private boolean loadingMore = false;

    public LoanRecordPresenter(Context context, LoanListView view) {
        super(context, view);

        repository = new LoanApi(context);
    }

    /**
     * The loading dialog is shown only for requests that ask for it. The pageSize passed in
     * goes to the API unchanged.
     */
    private void loadPage(int page, int pageSize, final boolean showLoading) {

        if (showLoading) {
            showLoading();
        }

        final Long ms = System.currentTimeMillis();

        Observable.create(subscriber -> fetchPage(page, pageSize, subscriber))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(result -> onPageLoaded(ms, (ApiResponseObj<LoanListModel>) result),
                        error -> onLoadError((Throwable) error));

    }

    /**
     * Goes back to page 1 and clears loadingMore, so the view replaces its list instead of
     * appending.
     */
    public void refresh(int pageSize) {
        loadingMore = false;
        pageIndex = 1;
        loadPage(pageIndex, this.pageSize, false);

    }

    void fetchPage(int page, int pageSize, Subscriber subscriber) {
        try {
            if (!subscriber.isUnsubscribed()) {
                ApiResponseObj<LoanListModel> result;

                result = repository.getLoanList(page, pageSize);

                subscriber.onNext(result);
            }
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }



    /**
     * hasMore is data.total_page > pageIndex. For example, total_page 3 at pageIndex 2 gives true,
     * and at pageIndex 3 gives false. loadingMore tells the view whether to append.
     */
    void onPageLoaded(Long startTime, ApiResponseObj<LoanListModel> result) {
        hideLoading();

        if (getView() != null) {

            Long endTime = System.currentTimeMillis();

            if (result.data != null) {
                LoanListModel data = result.data;
                getView().onLoanListLoaded(startTime, endTime,
                        data.contents, loadingMore, data.total_page > pageIndex);
            } else {
                getView().onLoanListError(startTime, endTime, result.msg);
            }

        }

    }


    void onLoadError(Throwable t) {
        hideLoading();

        if (loadingMore) {
            pageIndex = pageIndex - 1;
        }

        if (getView() != null) {
            getView().onListError(t);
        }
    }

    /**
     * Same reset as refresh, but the request shows loading.
     */
    public void loadFirstPage() {
        loadingMore = false;
        pageIndex = 1;
        loadPage(pageIndex, pageSize, true);
    }

    public void loadNextPage(int pageSize) {
        loadingMore = true;

        // Advanced before the request, so the later hasMore check compares against the new index.
        // onLoadError steps it back.
        pageIndex = pageIndex + 1;
        loadPage(pageIndex, this.pageSize, false);
    }
}
