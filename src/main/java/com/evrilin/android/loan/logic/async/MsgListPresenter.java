/*
 * Pages through a message list for one message type and reports each page to a MsgListListener.
 * refresh and loadMore set the page counter, then start an observable whose OnSubscribe calls
 * emitFirstPage or emitNextPage on the io scheduler. The result comes back on the main thread to
 * the matching success or error method here. Those methods unwrap a MsgListModel and set
 * noMoreData once the current page reaches total_page. They also roll page back after a failed
 * load-more, so the next call asks for the same page again.
 */
package com.evrilin.android.loan.logic.async;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.utils.NumberParser;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.loan.logic.model.MsgListModel;

import rx.Observable;
import rx.Subscriber;

public class MsgListPresenter extends ApiQuery {

    private MsgListListener listener;
    /**
     * One-based number of the last requested page; loadMore raises it before sending the request.
     */
    private int page = 1;
    private String errorMsg = "网络繁忙，请稍后再试";
    /**
     * Only NORMAL_MSG and ACTIVITY_MSG select a request; any other value emits nothing.
     */
    private String msgType;
    private boolean noMoreData = false;

    public MsgListPresenter(Context context, MsgListListener listener, String msgType) {
        super(context);
        this.msgType = msgType;
        this.listener = listener;
    }

    void onLoadMoreSuccess(Object obj) {
        if (obj instanceof ApiResponseObj) {
            if (((ApiResponseObj) obj).data != null && ((ApiResponseObj) obj).data instanceof MsgListModel) {
                MsgListModel model = (MsgListModel) ((ApiResponseObj) obj).data;
                // With total_page "3", the first loadMore after a refresh asks for page 2 and the
                // second asks for page 3, where 3 >= 3 sets noMoreData.
                if (page >= NumberParser.parseInt(model.total_page)) {
                    noMoreData = true;
                }
                if (listener != null) {
                    listener.onLoadMoreSuccess(model);
                }
                return;
            }
        }
        // A response without a MsgListModel counts as a failure, so the page that loadMore
        // advanced is taken back.
        page--;
        if (listener != null) {
            listener.onLoadMoreError(null, errorMsg);
        }
    }

    void onLoadMoreError(Throwable e) {
        page--;
        if (listener != null) {
            listener.onLoadMoreError(e, errorMsg);
        }
    }

    void emitNextPage(Subscriber subscriber) {
        try {
            // For any other msgType nothing is emitted and no error is raised.
            if ("NORMAL_MSG".equals(msgType)) {
                subscriber.onNext(repository.getMsgList(page));
            } else if ("ACTIVITY_MSG".equals(msgType)) {
                subscriber.onNext(repository.getUnreadMsgList(page));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    public void refresh() {
        // Both are reset before the request, so a refresh asks for page 1 and reopens paging even
        // after noMoreData was set.
        page = 1;
        noMoreData = false;
        Observable.create(RefreshPageOnSubscribe.create(this))
                .compose(RxSchedulers.<Object>ioToMainTransformer())
                .subscribe(RefreshSuccessAction.create(this), RefreshErrorAction.create(this));
    }

    void onRefreshSuccess(Object obj) {
        if (obj instanceof ApiResponseObj) {
            if (((ApiResponseObj) obj).data != null && ((ApiResponseObj) obj).data instanceof MsgListModel) {
                MsgListModel model = (MsgListModel) ((ApiResponseObj) obj).data;
                if (page >= NumberParser.parseInt(model.total_page)) {
                    noMoreData = true;
                }
                if (listener != null) {
                    listener.onRefreshSuccess(model);
                }
                return;
            }
        }
        if (listener != null) {
            listener.onRefreshError(null, errorMsg);
        }
    }

    void onRefreshError(Throwable e) {
        if (listener != null) {
            listener.onRefreshError(e, errorMsg);
        }
    }


    void emitFirstPage(Subscriber subscriber) {
        try {
            if ("NORMAL_MSG".equals(msgType)) {
                subscriber.onNext(repository.getMsgList(page));
            } else if ("ACTIVITY_MSG".equals(msgType)) {
                subscriber.onNext(repository.getUnreadMsgList(page));
            }
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    public void loadMore() {
        // Incremented before the request so that emitNextPage, which reads the field on the io
        // thread, fetches the next page. The failure paths decrement it again.
        page++;
        Observable.create(LoadMorePageOnSubscribe.create(this))
                .compose(RxSchedulers.<Object>ioToMainTransformer())
                .subscribe(LoadMoreSuccessAction.create(this), LoadMoreErrorAction.create(this));
    }

    public boolean isNoMoreData() {
        return noMoreData;
    }

    public interface MsgListListener {

        void onRefreshSuccess(@NonNull MsgListModel model);

        void onRefreshError(Throwable e, String errorMsg);

        void onLoadMoreSuccess(@NonNull MsgListModel model);

        void onLoadMoreError(Throwable e, String errorMsg);
    }
}
