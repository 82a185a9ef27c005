/*
 * Receives WXPayModel data, an error message, or a needCheck result flag, each tagged with
 * requestKey and requestNum.
 */
package com.evrilin.android.loan.logic.view;

import com.evrilin.android.loan.logic.model.WXPayModel;

public interface WxPayView {
    void onWxPayError(long requestKey, long requestNum, String message);

    void onWxPayLoaded(long requestKey, long requestNum, WXPayModel data);

    void onWxPayResult(long requestKey, long requestNum, boolean needCheck);
}
