/*
 * Presenter for a personal-info screen that loads, uploads and times requests against AuthApi and
 * reports the outcomes to PersonalInfoView. Network work is wrapped in Observable.create with
 * helper OnSubscribe and action objects and composed with RxSchedulers.applySchedulers. Results
 * return through the package-private on... callbacks, each of which calls hideLoading first.
 * handleAuthStatus chooses between the local cache and a server request based on auth_status.
 * setPersonalData must be called before savePersonalInfo runs, because that method uploads
 * whatever personalData holds.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.AuthStatusModel;
import com.evrilin.android.auth.logic.model.PersonalData;
import com.evrilin.android.auth.logic.model.PersonalInfoResult;
import com.evrilin.android.auth.logic.calllog.DataCache;
import com.evrilin.android.auth.logic.sms.cache.CategoryResourceCache;
import com.evrilin.android.auth.logic.sms.cache.StaticResourceCache;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.api.util.ApiUtils;
import com.evrilin.android.common.api.util.ApiUtils.ApiResult;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

public class PersonalInfoPresenter extends StaticResourceHelper<PersonalInfoView> {

    /**
     * Form data that savePersonalInfo sends; it stays null until setPersonalData is called.
     */
    private PersonalData personalData;

    public PersonalInfoPresenter(Context context, PersonalInfoView view) {
        super(context, view);
    }

    /**
     * Returns this so the setter can be chained onto construction, e.g. new
     * PersonalInfoPresenter(ctx, v).setPersonalData(d).
     */
    public PersonalInfoPresenter setPersonalData(PersonalData data) {
        personalData = data;
        return this;
    }


    @Override
    public void onReset() {
        // Taken before loading is shown and passed to both the success and the error handler, so
        // either outcome can report when the request began.
        final long requestTime = System.currentTimeMillis();
        showLoading();
        Observable
                .create(ViewOnSubscribe.create(this))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(TimedResponseConsumer.create(this, requestTime),
                        UploadTimedErrorAction.create(this, requestTime));
    }


    /**
     * The response time is read here, after hideLoading, so the view gets both ends of the round
     * trip. On a failed status, a null or empty result.message falls back to the fixed fallback
     * message; a non-empty server message is shown as is.
     */
    void onPersonalInfoLoaded(long requestTime, ApiResponseObj r) {
        hideLoading();
        long responseTime = System.currentTimeMillis();
        if (view != null) {
            ApiResult result = ApiUtils.parseStatus(r);
            if (result.success) {
                view.showPersonalSuccess(requestTime, responseTime);
            } else {
                view.showPersonalError(requestTime, responseTime,
                        TextUtils.isEmpty(result.message) ? "网络繁忙，请稍后重试" : result.message);
            }
        }
    }

    /**
     * Like the success path this checks view for null.
     */
    void onPersonalInfoError(long requestTime, Throwable e) {
        hideLoading();
        long responseTime = System.currentTimeMillis();
        if (view != null) {
            // No server message exists on this path, so the view always gets the fixed fallback
            // message.
            view.showPersonalError(requestTime, responseTime, "网络繁忙，请稍后重试");
        }
    }

    public void handleAuthStatus(AuthStatusModel data) {
        // Only the exact string UNAUTHORIZED reads from the cache. A null model or any other
        // status, including a different case, takes the server path. The constant-first equals
        // avoids a NullPointerException when auth_status is null.
        if (data != null && "UNAUTHORIZED".equals(data.auth_status)) {
            // 从缓存读取
            DataCache.loadCacheAsync("ABOUTME_INFO_DATA", PersonalData.class, new DataCache.CacheCallback() {
                @Override
                public void onResult(Object o) {
                    // The callback can arrive after the view is detached and can carry any cached
                    // type, so the view and the type are both checked before conversion.
                    if (o != null && view != null && o instanceof PersonalData) {
                        view.showPersonalInfo(toPersonalInfoResult((PersonalData) o));
                    }
                }
            });

        } else {
            // Loading is shown only on this branch; the cache branch shows no spinner.
            showLoading();
            Observable
                    .create(UploadSubscribe.create(this))
                    .compose(RxSchedulers.applySchedulers())
                    .subscribe(UploadResultAction.create(this), UploadErrorAction.create(this));
        }
    }

    void onPersonalInfoFetched(ApiResponseObj r) {
        hideLoading();
        if (view != null) {
            ApiResult result = ApiUtils.parseStatus(r);
            if (result.success) {
                // A successful status with null data shows nothing and raises no error. Non-null
                // data is cast to PersonalInfoResult.
                if (r.data != null) {
                    view.showPersonalInfo((PersonalInfoResult) r.data);
                }
            } else {
                // The server message is passed as is, without the empty-message fallback that
                // onPersonalInfoLoaded applies.
                showError(result.message);
            }
        }
    }

    void onFetchError(Throwable throwable) {
        hideLoading();
        showNetworkError();
    }

    /**
     * Runs inside an OnSubscribe: it emits the queryPersonalInfo response, or passes the thrown
     * exception to onError.
     */
    void fetchPersonalInfo(Subscriber subscriber) {
        try {
            subscriber.onNext(new AuthApi(getContext()).queryPersonalInfo());
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
        subscriber.onCompleted();
    }

    /**
     * Reads the category items synchronously from the CategoryResourceCache singleton and does
     * nothing if the view is gone.
     */
    public void loadStaticResources() {
        if (view != null) {
            view.showStaticResources(CategoryResourceCache.getInstance().getItems());
        }
    }

    /**
     * Uploads the personalData set through setPersonalData, then emits the response or passes the
     * exception to onError.
     */
    void savePersonalInfo(Subscriber subscriber) {
        try {
            subscriber.onNext(new AuthApi(getContext()).uploadPersonal(personalData));
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the server result shape from cached form data so the cache path can reuse
     * view.showPersonalInfo. Each of the two contacts is added only if its name, number and code
     * are all non-empty. For example, a contact with a name and number but an empty code is
     * dropped, so the list holds zero, one or two entries.
     */
    private PersonalInfoResult toPersonalInfoResult(PersonalData data) {
        if (data == null) {
            return null;
        }
        PersonalInfoResult r = new PersonalInfoResult();
        r.result = new PersonalInfoResult.Result();
        r.result.address = data.getAddress();
        r.result.address_code = data.getAddress_code();
        r.result.degree_code = data.getDegree_code();
        r.result.marriage_code = data.getMarriage_code();
        // The list is always created, so the view receives an empty list rather than null when no
        // contact qualifies.
        r.result.relationships = new ArrayList<>();
        if (!TextUtils.isEmpty(data.getRelationship1_name())
                && !TextUtils.isEmpty(data.getRelationship1_number())
                && !TextUtils.isEmpty(data.getRelationship1_code())) {
            PersonalInfoResult.Relationships ship = new PersonalInfoResult.Relationships();
            ship.name = data.getRelationship1_name();
            ship.mobile_number = data.getRelationship1_number();
            ship.relationship_code = data.getRelationship1_code();
            r.result.relationships.add(ship);
        }
        if (!TextUtils.isEmpty(data.getRelationship2_name())
                && !TextUtils.isEmpty(data.getRelationship2_number())
                && !TextUtils.isEmpty(data.getRelationship2_code())) {
            PersonalInfoResult.Relationships ship = new PersonalInfoResult.Relationships();
            ship.name = data.getRelationship2_name();
            ship.mobile_number = data.getRelationship2_number();
            ship.relationship_code = data.getRelationship2_code();
            r.result.relationships.add(ship);
        }
        return r;
    }

    /**
     * Shows the StaticResourceCache items, a different cache from the CategoryResourceCache used
     * by loadStaticResources.
     */
    public void loadCachedRelationInfo() {
        if (view != null) {
            view.showCachedStaticResources(StaticResourceCache.getInstance().getItems());
        }
    }
}
