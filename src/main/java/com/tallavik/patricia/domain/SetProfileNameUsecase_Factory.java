/*
 * Supplies SetProfileNameUsecase instances as a Dagger Factory by resolving five Providers and
 * handing the values to the use case's constructor. The providers are fixed when the factory is
 * built. Each get resolves them all again and returns a new use case, and it goes through
 * newInstance to do so. create is the static way to build the factory.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetProfileNameUsecase_Factory implements Factory<SetProfileNameUsecase> {
  /**
   * The five provider fields match the constructor's parameters one for one and are never
   * reassigned after construction.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public SetProfileNameUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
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
  public SetProfileNameUsecase get() {
    // Resolution order follows the constructor: executors first, then the device and profile
    // repositories, then the mapper.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Stores the providers only; nothing is resolved until get is called.
   */
  public static SetProfileNameUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new SetProfileNameUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Builds the use case directly from ready values, with no provider lookup.
   */
  public static SetProfileNameUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository,
      IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
    return new SetProfileNameUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileDataMapper);
  }
}
