package com.evrilin.android.common.utils.event;

import de.greenrobot.event.c;

/**
 * Single app-wide bus: every post, register and unregister goes through the one wrapped instance.
 */
public class EventBus {

    private c eventBus;

    private static EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    private EventBus(){
        eventBus = c.b().a(false).a();
    }

    public void post(Object event) {
        eventBus.c(event);
    }

    public void register(Object subscriber) {
        eventBus.a(subscriber);
    }

    public void unregister(Object subscriber) {
        eventBus.b(subscriber);
    }
}
