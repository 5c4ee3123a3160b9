/*
 * Supplies UpdateProfileUsecase instances as a Dagger Factory from four Providers: thread
 * executor, post-execution thread, profile repository and profile mapper. get resolves each
 * provider and passes the values through newInstance, so every call returns a new use case. create
 * builds the factory without resolving anything.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateProfileUsecase_Factory implements Factory<UpdateProfileUsecase> {
  /**
   * Unlike the device-related factories, this one has no device repository provider.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public UpdateProfileUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public UpdateProfileUsecase get() {
    // The four providers are resolved in constructor order, once per call.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Only stores the providers; resolution waits for get.
   */
  public static UpdateProfileUsecase_Factory create(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new UpdateProfileUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Plain construction from ready values, shared with get.
   */
  public static UpdateProfileUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IProfileRepository profileRepository,
      ProfileDataMapper profileDataMapper) {
    return new UpdateProfileUsecase(threadExecutor, postExecutionThread, profileRepository, profileDataMapper);
  }
}
