/*
 * RxJava Action1 that forwards each value emitted by the switch request to
 * SwitchManager.onSwitchesLoaded, which is package-private, so this class sits in the same
 * package.
 */
package com.evrilin.android.logic.operator.switches;

import rx.functions.Action1;

final class SwitchActionFunc implements Action1 {
    private final SwitchManager manager;

    private SwitchActionFunc(SwitchManager manager) {
        this.manager = manager;
    }

    public static Action1 create(SwitchManager manager){
        return new SwitchActionFunc(manager);
    }

    @Override
    public void call(Object o) {
        manager.onSwitchesLoaded(o);
    }
}
