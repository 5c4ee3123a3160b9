/*
 * Supplies CustomEventUseCase instances to Dagger. It holds one provider per constructor
 * dependency and pulls a fresh value from each whenever get() is called. create() wraps the three
 * providers in a factory, and newInstance() builds the use case from objects that are already
 * resolved, so both paths end in the same constructor call.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.utils.RxEventBus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomEventUseCase_Factory implements Factory<CustomEventUseCase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<RxEventBus> eventBusProvider;

  public CustomEventUseCase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<RxEventBus> eventBusProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.eventBusProvider = eventBusProvider;
  }

  @Override
  public CustomEventUseCase get() {
    // Each call asks every provider again and constructs a new use case, so this factory never
    // keeps a cached instance.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), eventBusProvider.get());
  }

  public static CustomEventUseCase_Factory create(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<RxEventBus> eventBusProvider) {
    return new CustomEventUseCase_Factory(threadExecutorProvider, postExecutionThreadProvider, eventBusProvider);
  }

  public static CustomEventUseCase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, RxEventBus eventBus) {
    return new CustomEventUseCase(threadExecutor, postExecutionThread, eventBus);
  }
}
