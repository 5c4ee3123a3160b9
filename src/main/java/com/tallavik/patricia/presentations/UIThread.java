/*
 * Supplies one RxJava Scheduler, built once for this injected singleton, that runs every task it
 * receives on the main Looper.
 */
package com.tallavik.patricia.presentations;

import android.os.Handler;
import android.os.Looper;

import com.tallavik.patricia.domain.executor.PostExecutionThread;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Delivers use-case results on the Android main thread.
 */
@Singleton
public class UIThread implements PostExecutionThread {

    private final Scheduler scheduler;

    @Inject
    public UIThread() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Schedulers.from wraps mainHandler::post as an Executor, so each task is posted to the
        // main thread's queue and runs there in posting order.
        scheduler = Schedulers.from(mainHandler::post);
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }
}
