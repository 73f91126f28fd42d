package com.selmevia.sparrows.Data.rxbus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app-wide event bus. One instance is kept by SparrowApplication (getRxBusSingleton()).
 * Events are delivered only to subscribers present when they are sent; nothing is replayed.
 */
public class RxBus {

    private final Subject<Object> _bus = PublishSubject.create().toSerialized();

    /**
     * Safe to call from any thread; events from different threads are delivered one at a time.
     */
    public void send(Object o) {
        _bus.onNext(o);
    }

    /**
     * Callers usually publish() this and connect() after subscribing. Events are buffered for a
     * slow subscriber instead of being dropped.
     */
    public Flowable<Object> asFlowable() {
        return _bus.toFlowable(BackpressureStrategy.BUFFER);
    }
}
