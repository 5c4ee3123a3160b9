/*
 * Builds GetActiveProfileUsecase objects for Dagger from providers of the two executors, the
 * profile repository and the profile mapper. get() resolves the four providers and passes the
 * values to newInstance(), which calls the injected constructor. create() only stores the
 * providers.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetActiveProfileUsecase_Factory implements Factory<GetActiveProfileUsecase> {
  /**
   * Each provider is queried on every get(), not once at construction.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public GetActiveProfileUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public GetActiveProfileUsecase get() {
    // Returns a new use case each time. The argument order must stay in step with the use case
    // constructor: executor, post-execution thread, repository, mapper.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Wraps the providers without resolving them.
   */
  public static GetActiveProfileUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new GetActiveProfileUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Direct construction from resolved values, skipping the providers.
   */
  public static GetActiveProfileUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IProfileRepository profileRepository,
      ProfileDataMapper profileDataMapper) {
    return new GetActiveProfileUsecase(threadExecutor, postExecutionThread, profileRepository, profileDataMapper);
  }
}
