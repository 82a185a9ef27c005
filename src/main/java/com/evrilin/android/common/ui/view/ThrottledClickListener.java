/*
 * Click listener that drops clicks arriving within 300 ms of the last accepted one and passes the
 * rest to onSingleClick. Only accepted clicks move lastAcceptedTime, so rapid taps get through at
 * most about once every 300 ms.
 */
package com.evrilin.android.common.ui.view;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {
    // 两次点击间隔不能少于300ms
    private static final int MIN_INTERVAL_MILLIS = 300;
    private int intervalMillis = MIN_INTERVAL_MILLIS;
    private long clickTime;
    private long lastAcceptedTime;

    @Override
    public void onClick(View v) {
        clickTime = System.currentTimeMillis();
        // The comparison is strict: with the last accepted click at t=1000, a click at 1300 is
        // dropped and one at 1301 is accepted. lastAcceptedTime starts at 0, so the first click
        // passes.
        if (clickTime - lastAcceptedTime > intervalMillis) {
            lastAcceptedTime = clickTime;
            onSingleClick(v);
        }
    }

    /**
     * 单次点击事件，请重写该方法代理 OnClickListener.onClick 方法
     */
    public abstract void onSingleClick(View v);
}
