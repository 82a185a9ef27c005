/*
 * Presenter base that adds a lookup of static resources by their code.
 */
package com.evrilin.android.auth.logic.employment;

import android.content.Context;
import android.text.TextUtils;

import com.evrilin.android.auth.logic.static_resource.model.StaticResourceResult;

import java.util.ArrayList;

/**
 * 静态资料辅助类
 */
public class StaticResourceHelper<V extends AuthBaseView> extends AuthBasePresenter<V> {

    public StaticResourceHelper(Context context, V view) {
        super(context, view);
    }

    /**
     * Empty hook; calling it has no effect here.
     */
    public void onReset() {
    }

    /**
     * 按照静态资料的code查找对应的静态资料
     * @param code 静态资料code
     */
    public StaticResourceResult findResourceByCode(ArrayList<StaticResourceResult> voList, String code) {
        // A null or empty code returns null at once. Otherwise the list is scanned in order, null
        // entries are skipped, and the first entry whose getCode() equals code is returned. For
        // example, entries [A, null, B, B] searched for "B" return the first B. No match, or a
        // null or empty list, also returns null.
        StaticResourceResult result = null;
        if (TextUtils.isEmpty(code)) {
            return result;
        }
        if (voList != null && !voList.isEmpty()) {
            for (int index = 0; index < voList.size(); index++) {
                result = voList.get(index);
                if (result == null) {
                    continue;
                }
                if (code.equals(result.getCode())) {
                    return result;
                }
            }
        }
        return null;
    }
}
