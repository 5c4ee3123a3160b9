/*
 * Builds DuplicateProfileNameUsecase objects for Dagger from providers of the two executors, the
 * profile repository and the profile mapper. get() resolves all four and forwards them to
 * newInstance(), which invokes the injected constructor. create() only stores the providers.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuplicateProfileNameUsecase_Factory implements Factory<DuplicateProfileNameUsecase> {
  /**
   * The stored providers are asked for values on each get(), not when the factory is constructed.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public DuplicateProfileNameUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public DuplicateProfileNameUsecase get() {
    // A new use case is built on each call. The argument order matches the constructor and must
    // change along with it.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  public static DuplicateProfileNameUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    // Nothing is resolved here, so a provider failure shows only when get() runs.
    return new DuplicateProfileNameUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Direct construction path that bypasses the providers entirely.
   */
  public static DuplicateProfileNameUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IProfileRepository profileRepository,
      ProfileDataMapper profileDataMapper) {
    return new DuplicateProfileNameUsecase(threadExecutor, postExecutionThread, profileRepository, profileDataMapper);
  }
}
