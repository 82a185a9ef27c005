/*
 * Loads, shows and saves employment details and serves the static lists for the form.
 * loadEmploymentInfo reads a locally cached EmploymentData for unauthorized users and otherwise
 * queries the server through Rx adapters. saveEmploymentInfo runs doSaveEmployment in an
 * Observable and routes the response to onSaveResult or onSaveError. Both server calls use the one
 * AuthApi built in the constructor, and the industry helpers resolve a code to a name by searching
 * the cached industry tree.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.calllog.DataCache;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.EmploymentData;
import com.evrilin.android.auth.logic.model.EmploymentInfoResult;
import com.evrilin.android.auth.logic.sms.cache.IndustryResourceCache;
import com.evrilin.android.auth.logic.sms.cache.ServiceResourceCache;
import com.evrilin.android.auth.logic.static_resource.model.IndustryResourceResult;
import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.model.ApiStatusModel;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class EmploymentPresenter extends StaticResourceHelper<EmploymentView> {
    private AuthApi authService;

    public EmploymentPresenter(Context context, EmploymentView view) {
        super(context, view);

        authService = new AuthApi(context);
    }

    @Override
    public void onReset() {

    }

    public ArrayList<StaticResourceResult> getServiceList() {
        ServiceResourceCache cache = ServiceResourceCache.getInstance();

        return cache.getItems();

    }

    /**
     * Only an auth_status of exactly UNAUTHORIZED takes the cache path; a null statusModel or any
     * other status loads from the server with the loading indicator shown. The cache path shows no
     * indicator and updates the view only when a non-null EmploymentData comes back while a view
     * is attached.
     */
    public void loadEmploymentInfo(AuthStatusModel statusModel) {
        if (null != statusModel && "UNAUTHORIZED".equals(statusModel.auth_status)) {
            // 未认证过，可能有缓存数据，直接读取；

            DataCache.loadCacheAsync("WORK_INFO_DATA", EmploymentData.class,
                    new DataCache.CacheCallback() {
                        @Override
                        public void onResult(Object cacheObj) {
                            if (null != cacheObj && null != view && cacheObj instanceof EmploymentData) {
                                view.showEmploymentInfo(toEmploymentInfo((EmploymentData) cacheObj));
                            }
                        }
                    });
        } else {
            showLoading();
            Observable.create(ProcessSubscribeAdapter.create(this))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(ProcessResultAdapter.create(this),
                            ProcessErrorAdapter.create(this));
        }
    }

    public void saveEmploymentInfo(EmploymentData employmentData) {
        showLoading();
        Observable.create(SaveEmploymentOnSubscribe.create(this, employmentData))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(SaveResponseConsumer.create(this),
                        SaveErrorConsumer.create(this));
    }

    /**
     * Emits the upload response to the subscriber, or passes the exception to onError, which
     * SaveErrorConsumer turns into onSaveError.
     */
    void doSaveEmployment(EmploymentData data, Subscriber subscriber) {
        try {
            subscriber.onNext(authService.uploadEmployment(data));
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * A response that parseStatus judges unsuccessful still reaches the view, as null, so the
     * screen is told there is nothing to show.
     */
    void onEmploymentInfoResult(ApiResponseObj result) {
        hideLoading();

        if (null != view) {
            ApiUtils.ApiResult apiResult = ApiUtils.parseStatus(result);
            if (apiResult.success) {
                view.showEmploymentInfo((EmploymentInfoResult) result.data);
            } else {
                view.showEmploymentInfo(null);
            }
        }
    }

    /**
     * Only ends the loading indicator and shows the generic network error; the view gets no
     * showEmploymentInfo call.
     */
    void onEmploymentError(Throwable throwable) {
        hideLoading();
        showNetworkError();
    }

    void fetchEmploymentInfo(Subscriber subscriber) {
        try {
            subscriber.onNext(authService.queryEmploymentInfo());
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }

    /**
     * Returns null for a null code or list, or when no entry in the tree has this code; otherwise
     * returns the matched entry's name.
     */
    public String getIndustryName(ArrayList<IndustryResourceResult> industryList, String code) {
        String name = null;
        if (null != code) {
            StringBuffer buffer = new StringBuffer();
            if (null != industryList) {
                IndustryResourceResult industryModel = findIndustryByCode(industryList, code);
                if (null != industryModel) {
                    buffer.append(industryModel.getName());
                    name = buffer.toString();
                }
            }
        }

        return name;
    }

    /**
     * Depth-first search that checks each entry before its children and finishes a subtree before
     * the next sibling, skipping null entries. For [A code 10 with child B code 1001, C code 20]
     * and code 1001, A fails, B is found among A's children and returned before C is looked at.
     */
    private IndustryResourceResult findIndustryByCode(ArrayList<IndustryResourceResult> items, String code) {
        if (null != items) {
            for (int index = 0; index < items.size(); index++) {
                IndustryResourceResult model = items.get(index);
                if (null == model) {
                    continue;
                }
                if (code.equals(model.getCode())) {
                    return model;
                } else {
                    ArrayList<IndustryResourceResult> children = model.getChildren();
                    if (null != children) {
                        IndustryResourceResult result = findIndustryByCode(children, code);
                        if (null != result) {
                            return result;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Wraps cached EmploymentData in the result field so the cache path can use the same
     * showEmploymentInfo call as onEmploymentInfoResult. Null input gives null.
     */
    private EmploymentInfoResult toEmploymentInfo(EmploymentData employmentData) {
        EmploymentInfoResult infoResult = null;
        if (null != employmentData) {
            infoResult = new EmploymentInfoResult();
            infoResult.result = employmentData;
        }

        return infoResult;
    }

    /**
     * On success the view gets the ApiStatusModel from data and a null message; on failure it gets
     * null and the parsed message, so a non-null first argument signals success.
     */
    void onSaveResult(ApiResponseObj result) {
        hideLoading();
        if (null != view) {
            ApiUtils.ApiResult status = ApiUtils.parseStatus(result);
            if (status.success) {
                view.showEmploymentError((ApiStatusModel) result.data, null);
            } else {
                view.showEmploymentError(null, status.message);
            }
        }
    }

    /**
     * Failures that never produced a response use a fixed network-busy message instead of a server
     * message.
     */
    void onSaveError(Throwable throwable) {
        hideLoading();
        if (null != view) {
            view.showEmploymentError(null, "网络繁忙，请稍后重试");
        }
    }

    public ArrayList<IndustryResourceResult> getIndustryList() {
        IndustryResourceCache cache = IndustryResourceCache.getInstance();

        return cache.getItems();
    }
}
