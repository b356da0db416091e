/*
 * Process-wide event bus: one serialized PublishSubject carries every event, so concurrent
 * sendEvent calls are serialized, and subscribers see only events sent after they subscribe;
 * getEvent filters by class.
 */
package com.lorrodex.tools.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：sendEvent 发送，getEvent 按类型订阅
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBus() {
    }

    public static RxBus get() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> getEvent(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
