/*
 * Exposes one RxJava Scheduler through getScheduler for implementations to supply.
 */
package com.tallavik.patricia.domain.executor;

import io.reactivex.Scheduler;

public interface PostExecutionThread {
    Scheduler getScheduler();
}
