/*
 * Supplies the ThreadExecutor binding by passing a JobExecutor, taken from a Provider, to
 * AppModule.provideThreadExecutor. The module method decides how the JobExecutor becomes the
 * ThreadExecutor; this factory only resolves the input and checks the output for null.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.executor.JobExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideThreadExecutorFactory implements Factory<ThreadExecutor> {
  private final AppModule module;

  private final Provider<JobExecutor> executorProvider;

  public AppModule_ProvideThreadExecutorFactory(
      AppModule module, Provider<JobExecutor> executorProvider) {
    this.module = module;
    this.executorProvider = executorProvider;
  }

  public static AppModule_ProvideThreadExecutorFactory create(
      AppModule module, Provider<JobExecutor> executorProvider) {
    return new AppModule_ProvideThreadExecutorFactory(module, executorProvider);
  }

  public static ThreadExecutor provideThreadExecutor(AppModule instance, JobExecutor executor) {
    return Preconditions.checkNotNull(
        instance.provideThreadExecutor(executor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ThreadExecutor get() {
    // The JobExecutor provider is queried on each call, before the module method runs.
    return provideThreadExecutor(module, executorProvider.get());
  }
}
