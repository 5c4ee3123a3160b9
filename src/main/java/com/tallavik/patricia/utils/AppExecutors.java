/*
 * Bundles the executors that callers use to move work off or onto the main thread. Disk tasks run
 * one at a time on a single thread, in submission order. Network tasks share a pool of
 * THREAD_COUNT (3) threads, and main-thread tasks are posted to the main looper. Each call to the
 * public constructor makes new thread pools.
 */
package com.tallavik.patricia.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private final Executor diskIOExecutor;

    private final Executor networkIOExecutor;

    private final Executor mainThreadExecutor;

    private AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        diskIOExecutor = diskIO;
        networkIOExecutor = networkIO;
        mainThreadExecutor = mainThread;
    }

    public AppExecutors() {
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(THREAD_COUNT), new
                MainThreadExecutor());
    }

    public Executor diskIO() {
        return diskIOExecutor;
    }

    public Executor mainThread() {
        return mainThreadExecutor;
    }

    public Executor networkIO() {
        return networkIOExecutor;
    }

    private static final int THREAD_COUNT = 3;

    private static class MainThreadExecutor implements Executor {
        private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting instead of running inline means a task submitted from the main thread still
            // waits until the current message has finished.
            mainThreadHandler.post(command);
        }
    }
}
