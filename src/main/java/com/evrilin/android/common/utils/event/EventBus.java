/*
 * Exposes one app-wide greenrobot EventBus instance, built with no-subscriber log messages turned
 * off. post, register and unregister pass straight through to it.
 */
package com.evrilin.android.common.utils.event;

public class EventBus {

    private de.greenrobot.event.EventBus eventBus;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static EventBus instance = new EventBus();

    public static EventBus getInstance() {
        return instance;
    }

    private EventBus(){
        eventBus = de.greenrobot.event.EventBus.builder().logNoSubscriberMessages(false).build();
    }

    public void post(Object event) {
        eventBus.post(event);
    }

    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }
}
