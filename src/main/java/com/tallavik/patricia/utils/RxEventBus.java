/*
 * Singleton event bus over one PublishSubject. post pushes any object to the subscribers present
 * at that moment, with no replay to later ones. filteredObservable narrows the stream to one type,
 * subtypes included.
 */
package com.tallavik.patricia.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RxEventBus {
    private final PublishSubject<Object> subject = PublishSubject.create();

    @Inject
    public RxEventBus() {

    }

    public <T>Observable<T> filteredObservable(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }

    public Observable<Object> observable() {
        return subject;
    }

    public void post(Object event) {
        subject.onNext(event);
    }
}
