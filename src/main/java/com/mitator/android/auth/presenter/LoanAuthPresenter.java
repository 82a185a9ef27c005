/*
 * Loads the platform auth list and reports it to a LoanAuthView. loadAuthList builds an Observable
 * whose subscribe step calls fetch, which runs the CrawlApi request and emits its result or error.
 * The shared schedulers apply to both the work and the callbacks, and ResultAction and ErrorAction
 * route back to handleResponse and handleError. Each handler checks getView() for null before
 * reporting, so a detached view gets nothing.
 */
package com.mitator.android.auth.presenter;

import android.content.Context;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.mitator.android.auth.api.CrawlApi;
import com.mitator.android.auth.model.LoanAuthListModel;
import com.mitator.android.auth.view.LoanAuthView;

import rx.Observable;
import rx.Subscriber;

public class LoanAuthPresenter extends BasePresenter<LoanAuthView> {
    private CrawlApi api;

    public LoanAuthPresenter(Context context, LoanAuthView view) {
        super(context, view);
        api = new CrawlApi(context);
    }


    void handleResponse(Object obj) {
        if (obj instanceof ApiResponseObj && ((ApiResponseObj) obj).data instanceof LoanAuthListModel) {
            LoanAuthListModel listModel = (LoanAuthListModel) ((ApiResponseObj) obj).data;
            // A reply counts as success only when its data is a LoanAuthListModel with at least
            // one item; a null or empty list gets the same busy message as a failed request.
            if (listModel.items != null && listModel.items.size() > 0) {
                if (getView() != null) {
                    getView().onSuccess(listModel);
                }
            } else {
                if (getView() != null) {
                    getView().onError("网络繁忙，请稍后重试");
                }
            }
        } else {
            if (getView() != null) {
                getView().onError("网络繁忙，请稍后重试");
            }
        }
    }

    void handleError(Throwable t) {
        if (getView() != null) {
            getView().onError("网络繁忙，请稍后重试");
        }
    }


    void fetch(Subscriber subscriber) {
        try {
            // The response is emitted once, and an exception from the request goes to onError
            // instead.
            subscriber.onNext(api.fetchCrawlList());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Starts the list fetch through the shared schedulers and routes results to handleResponse
     * and errors to handleError.
     */
    public void loadAuthList() {
        Observable.create(FetchOnSubscribe.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(ResultAction.create(this), ErrorAction.create(this));

    }

}
