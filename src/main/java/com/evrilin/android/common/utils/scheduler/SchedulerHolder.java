package com.evrilin.android.common.utils.scheduler;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The scheduler that background work (network, disk) subscribes on.
 */
public class SchedulerHolder {
    public static final Scheduler io = Schedulers.io();
}
