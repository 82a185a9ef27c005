/*
 * Looks up a region for a longitude/latitude pair and reports it as province, city and district
 * positions in the cached address tree. queryAddress resets the indices, stamps a start time and
 * subscribes to an Observable that runs fetchAddress. The response reaches onAddressResult and
 * errors reach onAddressError, both with that start time. Each outcome becomes one AddressCallback
 * call.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.api.AuthApi;
import com.evrilin.android.auth.logic.model.AddressModel;
import com.evrilin.android.auth.logic.sms.cache.AddressResourceCache;
import com.evrilin.android.auth.logic.static_resource.model.AddressResourceResult;
import com.evrilin.android.common.api.model.ApiResponseObj;
import com.evrilin.android.common.utils.rx.RxSchedulers;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * 地址查询
 */
public class AddressPicker {
    private final String networkBusyMessage = "网络繁忙，请稍后重试";
    private Context context;

    /**
     * Position of the matched province, or -1 when there is none. All three indices are reset by
     * queryAddress and set by locateAddressIndex.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int districtIndex = -1;

    private AddressCallback callback;

    public AddressPicker(Context context, AddressCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Searches the province → city → district lists for the entry with this code. A match at
     * districts.get(2).get(0).get(5) stores 2, 0 and 5, and no match leaves the -1 values.
     */
    private void locateAddressIndex(String addressCode) {
        ArrayList<ArrayList<ArrayList<AddressResourceResult>>> districts =
                AddressResourceCache.getInstance().getDistricts();

        for (int plvii = 0; plvii < districts.size(); plvii++) {     // 省级
            ArrayList<ArrayList<AddressResourceResult>> cityLevels = districts.get(plvii);
            for (int clvii = 0; clvii < cityLevels.size(); clvii++) {  // 市级
                ArrayList<AddressResourceResult> districtLevels = cityLevels.get(clvii);
                for (int dlvii = 0; dlvii < districtLevels.size(); dlvii++) {
                    AddressResourceResult addressModel = districtLevels.get(dlvii);
                    if (addressModel.getCode().equals(addressCode)) {
                        this.provinceIndex = plvii;
                        this.cityIndex = clvii;
                        this.districtIndex = dlvii;
                        break;
                    }
                }

            }
        }

    }

    /**
     * A usable AddressModel with a non-empty address_code gives onAddressFound. Other data, or an
     * empty code, gives onAddressNotFound with the server msg. A null or non-ApiResponseObj result
     * gives onAddressNotFound with networkBusyMessage. A null callback drops the result.
     */
    void onAddressResult(Long startTimestamp, Object result) {
        // The end time is taken on arrival, so with a start of 1000 and arrival at 1350 the
        // callback receives both values and can derive 350 ms.
        Long endTimestamp = System.currentTimeMillis();

        if (null != callback) {
            if (null != result && result instanceof ApiResponseObj) {
                ApiResponseObj apiResponseObj = (ApiResponseObj) result;
                if (null != apiResponseObj.data && apiResponseObj.data instanceof AddressModel) {
                    AddressModel aindexItemsRespModle = (AddressModel) ((ApiResponseObj) result).data;
                    if (!TextUtils.isEmpty(aindexItemsRespModle.address_code)) {
                        locateAddressIndex(aindexItemsRespModle.address_code);

                        callback.onAddressFound(startTimestamp, endTimestamp, provinceIndex, cityIndex, districtIndex);
                    } else {
                        callback.onAddressNotFound(startTimestamp, endTimestamp, ((ApiResponseObj) result).msg);
                    }
                } else {
                    callback.onAddressNotFound(startTimestamp, endTimestamp, ((ApiResponseObj) result).msg);
                }
            } else {
                callback.onAddressNotFound(startTimestamp, endTimestamp, networkBusyMessage);
            }
        }
    }

    void onAddressError(Long startTimestamp, Throwable throwable) {
        if (null != callback) {
            Long endTimestamp = System.currentTimeMillis();

            callback.onAddressNotFound(startTimestamp, endTimestamp, throwable.getMessage());
        }
    }

    /**
     * Resetting first keeps indices from an earlier query from being reported when this one finds
     * no match.
     */
    public void queryAddress(String lng, String lat) {
        provinceIndex = -1;
        cityIndex = -1;
        districtIndex = -1;

        Long startTimestamp = System.currentTimeMillis();

        Observable.create(AddressQueryOnSubscribe.create(this, lng, lat))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(AddressResultConsumer.create(this, startTimestamp),
                        AddressErrorConsumer.create(this, startTimestamp));
    }

    void fetchAddress(String lng, String lat, Subscriber subscriber) {
        try {
            // No network call is made once the subscriber has unsubscribed. A failing call goes to
            // onError, and through AddressErrorConsumer to onAddressError.
            if (!subscriber.isUnsubscribed()) {
                AuthApi authService = new AuthApi(context);
                subscriber.onNext(authService.queryAddress(lng, lat));
            }
        } catch (Exception e) {
            subscriber.onError(e);
            e.printStackTrace();
        }
    }
}
