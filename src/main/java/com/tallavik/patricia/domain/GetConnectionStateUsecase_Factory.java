/*
 * Dagger Factory that builds GetConnectionStateUsecase from three providers: thread executor,
 * post-execution thread and device repository. The constructor and create() only store the
 * providers. get() calls each provider and passes the results to the @Inject constructor, so every
 * get() returns a new use case instance. newInstance() builds from values the caller already
 * holds, without any provider.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetConnectionStateUsecase_Factory implements Factory<GetConnectionStateUsecase> {
  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> threadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetConnectionStateUsecase_Factory(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    // No provider is called here; dependencies are resolved only when get() runs.
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetConnectionStateUsecase get() {
    // Java evaluates arguments left to right, so a provider that throws stops construction before
    // the later providers are asked.
    return new GetConnectionStateUsecase(
        executorProvider.get(), threadProvider.get(), deviceRepositoryProvider.get());
  }

  public static GetConnectionStateUsecase_Factory create(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetConnectionStateUsecase_Factory(
        executorProvider, threadProvider, deviceRepositoryProvider);
  }

  public static GetConnectionStateUsecase newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IDeviceRepository deviceRepository) {
    // Same argument order as the constructor: executor, post-execution thread, repository.
    return new GetConnectionStateUsecase(threadExecutor, postExecutionThread, deviceRepository);
  }
}
