/*
 * Presenter that builds a CrawlApi for its context and runs load through an Observable on the
 * shared RxSchedulers. It uses the shared singleton subscribe step and callback objects from this
 * package.
 */
package com.mitator.android.auth.presenter;

import android.content.Context;

import com.evrilin.android.common.ui.presenter.BasePresenter;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.mitator.android.auth.api.CrawlApi;
import com.mitator.android.auth.view.CrawlView;

import rx.Observable;

public class CrawlPresenter extends BasePresenter<CrawlView> {
    private CrawlApi crawlApi;


    public CrawlPresenter(Context context, CrawlView view) {
        super(context, view);
        crawlApi = new CrawlApi(context);
    }

    /**
     * 加载
     *
     * @param type        类型
     * @param username    用户名
     * @param password    登录密码
     * @param codeContent 验证码内容
     */
    public void load(int type, String username, String password, String codeContent) {
        // The same single instances are reused on every call to load, since each singleton class
        // creates its instance only once.
        Observable.create(SingletonSubscribe.instance())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(SingletonResultAction.instance(), SingletonErrorAction.instance());
    }


}
