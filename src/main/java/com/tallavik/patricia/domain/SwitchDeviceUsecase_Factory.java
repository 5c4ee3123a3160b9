/*
 * Supplies SwitchDeviceUsecase instances as a Dagger Factory. It holds Providers for the two
 * executors and for the device, controller and profile repositories. get resolves all five and
 * builds a new use case through newInstance on every call. create constructs the factory from the
 * providers without resolving them.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SwitchDeviceUsecase_Factory implements Factory<SwitchDeviceUsecase> {
  /**
   * Unlike the profile-setting factories there is no mapper provider here, because the reset use
   * case needs the controller repository instead.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  /**
   * The provider parameters keep the constructor's order: device repository, then controller
   * repository, then profile repository.
   */
  public SwitchDeviceUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public SwitchDeviceUsecase get() {
    // A new use case is built on each call, with each provider asked once.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get(), controllerRepositoryProvider.get(), profileRepositoryProvider.get());
  }

  /**
   * Only records the providers; no dependency is resolved here.
   */
  public static SwitchDeviceUsecase_Factory create(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    return new SwitchDeviceUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider, controllerRepositoryProvider, profileRepositoryProvider);
  }

  /**
   * Constructs the use case from already resolved values.
   */
  public static SwitchDeviceUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository,
      IControllerRepository controllerRepository, IProfileRepository profileRepository) {
    return new SwitchDeviceUsecase(threadExecutor, postExecutionThread, deviceRepository, controllerRepository, profileRepository);
  }
}
