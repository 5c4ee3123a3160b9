/*
 * Lets Dagger obtain AuthStateUsecase instances from three stored providers: thread executor,
 * post-execution thread and device repository. None of them is called until get(). get() reads
 * them and passes their values straight to newInstance, which invokes the use case constructor.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthStateUsecase_Factory implements Factory<AuthStateUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public AuthStateUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public AuthStateUsecase get() {
    // No instance is kept; every call builds a new AuthStateUsecase from whatever the providers
    // return at that moment.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get());
  }

  public static AuthStateUsecase_Factory create(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new AuthStateUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider);
  }

  /**
   * Builds the use case directly from already-resolved dependencies, bypassing the providers, in
   * the same order as get().
   */
  public static AuthStateUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository) {
    return new AuthStateUsecase(threadExecutor, postExecutionThread, deviceRepository);
  }
}
