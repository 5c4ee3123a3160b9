/*
 * Builds GetBatteryLevelUsecase objects for Dagger from providers of the thread executor, the
 * post-execution thread and the device repository. get() resolves all three and forwards them to
 * newInstance(), which calls the injected constructor. create() only wraps the providers.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetBatteryLevelUsecase_Factory implements Factory<GetBatteryLevelUsecase> {
  /**
   * Providers are kept so that values are fetched at each get() call.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  public GetBatteryLevelUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public GetBatteryLevelUsecase get() {
    // Each call constructs a separate use case, with arguments in constructor order.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get());
  }

  public static GetBatteryLevelUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new GetBatteryLevelUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider);
  }

  /**
   * Builds directly from resolved dependencies, without any provider.
   */
  public static GetBatteryLevelUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository) {
    return new GetBatteryLevelUsecase(threadExecutor, postExecutionThread, deviceRepository);
  }
}
