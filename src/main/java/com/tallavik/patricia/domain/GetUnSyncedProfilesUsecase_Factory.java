/*
 * Builds GetUnSyncedProfilesUsecase objects for Dagger. The four providers are captured once when
 * the factory is made, and each get() call pulls one value from every provider and passes them to
 * the use case constructor through newInstance. newInstance can also be called directly with
 * dependencies that are already resolved, skipping the providers.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnSyncedProfilesUsecase_Factory implements Factory<GetUnSyncedProfilesUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is resolved until get()
   * runs.
   */
  public GetUnSyncedProfilesUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  public static GetUnSyncedProfilesUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new GetUnSyncedProfilesUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Returns a new use case on every call; nothing is cached in this factory.
   */
  public static GetUnSyncedProfilesUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IProfileRepository profileRepository,
      ProfileDataMapper profileDataMapper) {
    return new GetUnSyncedProfilesUsecase(threadExecutor, postExecutionThread, profileRepository, profileDataMapper);
  }

  @Override
  public GetUnSyncedProfilesUsecase get() {
    // Each call asks every provider again, so whether two results share a repository or mapper
    // depends on how those providers are bound, not on this factory.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }
}
