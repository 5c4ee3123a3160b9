/*
 * Bridges RxEventBus for CustomEvent values. post() pushes an event onto the bus, and
 * buildUseCaseObservable returns the bus's observable filtered to the CustomEvent class. Param
 * carries no data and only fills the UseCase type parameter.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.common.arch.UseCase;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.model.enums.CustomEvent;
import com.tallavik.patricia.utils.RxEventBus;

import io.reactivex.Observable;

import javax.inject.Inject;

public class CustomEventUseCase extends UseCase<CustomEvent, CustomEventUseCase.Param> {

    RxEventBus eventBus;

    @Inject
    public CustomEventUseCase(ThreadExecutor executor,
                              PostExecutionThread postExecutionThread,
                              RxEventBus eventBus) {
        super(executor, postExecutionThread);
        this.eventBus = eventBus;
    }

    public void post(CustomEvent customEvent) {
        eventBus.post(customEvent);
    }

    @Override
    public Observable<CustomEvent> buildUseCaseObservable(Param parameters) {
        return eventBus.filteredObservable(CustomEvent.class);
    }

    /**
     * Empty holder; create() is the only way to obtain one because the constructor is private.
     */
    public static class Param {

        private Param() {
        }

        public static Param create() {
            return new Param();
        }
    }
}
