/*
 * Runs background work for the app's ThreadExecutor interface on one shared thread pool, created
 * once per injection graph as a @Singleton. Each Runnable passed to execute goes straight to the
 * pool. When the core threads are busy, tasks wait in an unbounded queue in arrival order.
 */
package com.tallavik.patricia.repository.executor;

import androidx.annotation.NonNull;

import com.tallavik.patricia.domain.executor.ThreadExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class JobExecutor implements ThreadExecutor
{
    private final ThreadPoolExecutor threadPoolExecutor;

    @Inject
    JobExecutor()
    {
        // Idle threads above the core count of 3 stop after 10 seconds. The queue has no capacity
        // limit, so submissions are not turned away for volume while the pool runs.
        int maxThreadSize = 5;
        int coreThreadSize = 3;
        int keepAliveTime = 10;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        NamedThreadFactory namedThreadFactory = new NamedThreadFactory();
        LinkedBlockingQueue shareReadJobQueue = new LinkedBlockingQueue();

        this.threadPoolExecutor = new ThreadPoolExecutor(coreThreadSize, maxThreadSize,
                keepAliveTime, timeUnit, shareReadJobQueue, namedThreadFactory);
    }

    @Override
    public void execute(@NonNull Runnable runnable)
    {
        this.threadPoolExecutor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory
    {
        private int threadIndex = 0;

        @Override
        public Thread newThread(@NonNull Runnable runnable)
        {
            // Names threads android_0, android_1 and so on. The counter belongs to this factory
            // instance, so numbering restarts only with a new pool.
            return new Thread(runnable, "android_" + (threadIndex++));
        }
    }
}
