/*
 * Supplies UpdateProfilesUsecase instances as a Dagger Factory. It holds Providers for the two
 * executors, the cloud repository, the profile repository and the profile mapper. get resolves all
 * five and builds a new use case through newInstance on every call. create builds the factory
 * itself without resolving any provider.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateProfilesUsecase_Factory implements Factory<UpdateProfilesUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * In this use case the cloud repository comes before the profile repository in the constructor,
   * and the factory keeps that order throughout.
   */
  private final Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  /**
   * The parameter order mirrors the use case constructor, so the cloud repository provider is
   * third and the profile repository provider is fourth.
   */
  public UpdateProfilesUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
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
  public UpdateProfilesUsecase get() {
    // Each provider is asked once per call, and the values are passed in constructor order.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), patriciaCloudRepositoryProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Only records the providers; no dependency is created here.
   */
  public static UpdateProfilesUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new UpdateProfilesUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, patriciaCloudRepositoryProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Direct constructor call with resolved values, also used by get.
   */
  public static UpdateProfilesUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IPatriciaCloudRepository patriciaCloudRepository,
      IProfileRepository profileRepository, ProfileDataMapper profileDataMapper) {
    return new UpdateProfilesUsecase(threadExecutor, postExecutionThread, patriciaCloudRepository, profileRepository, profileDataMapper);
  }
}
