/*
 * Supplies SetClutchSentivityUsecase instances as a Dagger Factory by taking each of its five
 * dependencies from a Provider and passing them to the constructor. The factory holds the
 * providers, and get builds a new use case from them on every call. create wraps a set of
 * providers in a new factory, and newInstance is the plain constructor call that get delegates to.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetClutchSentivityUsecase_Factory implements Factory<SetClutchSentivityUsecase> {
  /**
   * Providers are stored instead of resolved values, so every get call asks them again and any
   * scoping is left to the providers.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public SetClutchSentivityUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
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
  public SetClutchSentivityUsecase get() {
    // Arguments follow the constructor's order: thread executor, post-execution thread, device
    // repository, profile repository, mapper. All five types differ, so a misordered call would
    // not compile.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Builds a factory over the given providers without resolving any of them yet.
   */
  public static SetClutchSentivityUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new SetClutchSentivityUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold all five dependencies.
   */
  public static SetClutchSentivityUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository,
      IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
    return new SetClutchSentivityUsecase(threadExecutor, postExecutionThread, deviceRepository, profileRepository, profileDataMapper);
  }
}
