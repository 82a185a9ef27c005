/*
 * Keeps on/off switch states in a concurrent map keyed by switch id, seeded with defaults when the
 * eagerly created singleton is built. refresh collects every known id into a comma list and sends
 * it through an Observable: SwitchSubscribeFunc fetches via SwitchApi, and SwitchActionFunc hands
 * the response back to onSwitchesLoaded, which overwrites the matching entries. isSwitchOn reads
 * the map, so it returns the defaults until a response has arrived, and false for any unknown id.
 */
package com.evrilin.android.logic.operator.switches;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.common.api.model.ApiResponseList;
import com.evrilin.android.common.utils.rx.RxSchedulers;
import com.evrilin.android.logic.operator.model.SwitchModel;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;

public class SwitchManager {

    /**
     * A concurrent map, because the response handler writes to it while callers may read through
     * isSwitchOn.
     */
    private ConcurrentHashMap<String, Boolean> switchStates;
    private static final SwitchManager instance;
    static  {
        instance = new SwitchManager();
    }

    private SwitchManager() {
        switchStates = new ConcurrentHashMap<>();
        initDefaults();
    }

    public static SwitchManager getInstance() {
        return instance;
    }

    /**
     * 初始化开关状态
     */
    private void initDefaults() {
        if (switchStates != null) {
            switchStates.put("11", false);
            switchStates.put("12", true);
            switchStates.put("13", false);
        }
    }

    /**
     * Joins all keys as "11,12,13" (in the map's iteration order) and then cuts off the trailing
     * comma. Entries are only ever added, so the three defaults guarantee at least one key and one
     * comma.
     */
    private void requestEnabledSwitches(Context context){
        if (switchStates != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (Map.Entry<String, Boolean> entry : switchStates.entrySet()) {
                stringBuffer.append(entry.getKey()).append(",");
            }
            String switchIds = stringBuffer.substring(0, stringBuffer.toString().lastIndexOf(','));

            if (!TextUtils.isEmpty(switchIds)) {
                requestSwitches(switchIds, context);
            }
        }
    }

    public void refresh(Context context){
        requestEnabledSwitches(context);
    }

    /**
     * Changes nothing unless the value is an ApiResponseList with code "0" and non-empty data.
     * Each item with an id is set to true only when its status is "1", and to false otherwise. Ids
     * missing from the response keep their old value, and new ids are added, so they are requested
     * on the next refresh.
     */
    void onSwitchesLoaded(Object apiResModel) {
        if (apiResModel instanceof ApiResponseList) {
            if (TextUtils.equals("0", ((ApiResponseList) apiResModel).code)) {
                ArrayList<SwitchModel> switchListModels = (ArrayList<SwitchModel>) ((ApiResponseList) apiResModel).data;
                if (switchListModels != null && !switchListModels.isEmpty()) {
                    if (switchStates != null) {
                        for (SwitchModel item : switchListModels) {
                            if (!TextUtils.isEmpty(item.switch_id)) {
                                switchStates.put(item.switch_id, TextUtils.equals("1", item.status));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests only on non-empty ids; the result arrives asynchronously through SwitchActionFunc,
     * so the map is not yet updated when this method returns.
     */
    public void requestSwitches(String switchIds, Context context) {
        if (!TextUtils.isEmpty(switchIds)) {
            Observable
                .create(SwitchSubscribeFunc.create(context, switchIds))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(SwitchActionFunc.create(this));
        }
    }

    /**
     * Returns false for an empty id or an id with no entry; otherwise it returns the stored state.
     */
    public boolean isSwitchOn(String switchId) {
        boolean result = false;
        if (switchStates != null && !TextUtils.isEmpty(switchId)) {
            result = switchStates.get(switchId) != null ? switchStates.get(switchId) : false;
        }

        return result;
    }
}
