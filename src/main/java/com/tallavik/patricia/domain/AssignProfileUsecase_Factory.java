/*
 * Supplies AssignProfileUsecase to Dagger by holding five providers and resolving them only when
 * get() is called. The providers cover the thread executor, post-execution thread, device
 * repository, profile repository and profile data mapper. get() forwards their current values to
 * newInstance, which calls the use case constructor in that same order. create() wraps the public
 * constructor so wiring code can build the factory as a static call.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssignProfileUsecase_Factory implements Factory<AssignProfileUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public AssignProfileUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public AssignProfileUsecase get() {
    // Each call reads all five providers again and builds a new use case; nothing is cached in
    // this factory. Two calls may therefore yield use cases that share or differ in dependencies,
    // depending on each provider's scope.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  public static AssignProfileUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new AssignProfileUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * The device repository comes before the profile repository. Their types differ, so passing them
   * in the wrong order would fail to compile rather than mix them up silently.
   */
  public static AssignProfileUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository,
      IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
    return new AssignProfileUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileDataMapper);
  }
}
