/*
 * Supplies SetVibrationUsecase instances as a Dagger Factory from five Providers: thread executor,
 * post-execution thread, device repository, profile repository and profile mapper. get resolves
 * every provider and passes the values through newInstance to the constructor, so each call yields
 * a separate use case. create builds the factory itself from the same five providers.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetVibrationUsecase_Factory implements Factory<SetVibrationUsecase> {
  /**
   * Kept as Providers so that resolution is deferred to each get call.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public SetVibrationUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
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
  public SetVibrationUsecase get() {
    // Each provider is called once per get, in constructor parameter order.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Only wraps the providers; no dependency is created here.
   */
  public static SetVibrationUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new SetVibrationUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Direct construction path, which get also uses after resolving its providers.
   */
  public static SetVibrationUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository,
      IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
    return new SetVibrationUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileDataMapper);
  }
}
