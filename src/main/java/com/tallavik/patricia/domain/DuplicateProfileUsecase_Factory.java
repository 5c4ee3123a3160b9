/*
 * Builds DuplicateProfileUsecase objects for Dagger from providers of the two executors, the cloud
 * repository, the local profile repository and the profile mapper. get() resolves all five and
 * hands them to newInstance(), which calls the injected constructor. create() only packages the
 * providers into a new factory.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuplicateProfileUsecase_Factory implements Factory<DuplicateProfileUsecase> {
  /**
   * Providers are kept instead of values, so each get() resolves its dependencies at call time.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public DuplicateProfileUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.patriciaCloudRepositoryProvider = patriciaCloudRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public DuplicateProfileUsecase get() {
    // Here the cloud repository comes before the local one, matching this use case's constructor
    // but the reverse of DeleteProfileUsecase. Keep the order aligned if either constructor
    // changes.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), patriciaCloudRepositoryProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Resolves nothing itself, so any provider problem appears only when get() runs.
   */
  public static DuplicateProfileUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new DuplicateProfileUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, patriciaCloudRepositoryProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Constructs a use case from resolved dependencies, so each call yields a separate instance.
   */
  public static DuplicateProfileUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IPatriciaCloudRepository patriciaCloudRepository,
      IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
    return new DuplicateProfileUsecase(threadExecutor, postExecutionThread, patriciaCloudRepository, profileRepository, profileDataMapper);
  }
}
