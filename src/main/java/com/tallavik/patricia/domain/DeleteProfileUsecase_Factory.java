/*
 * Builds DeleteProfileUsecase objects for Dagger from five providers: the two executors, the local
 * profile repository, the cloud repository and the profile mapper. get() resolves each provider
 * and passes the values to newInstance(), which calls the injected constructor. create() just
 * stores the providers in a new factory.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeleteProfileUsecase_Factory implements Factory<DeleteProfileUsecase> {
  /**
   * Each field holds a provider rather than a value, so the dependencies are looked up again on
   * every get().
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public DeleteProfileUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.patriciaCloudRepositoryProvider = patriciaCloudRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public DeleteProfileUsecase get() {
    // The arguments follow the constructor order, with the local profile repository ahead of the
    // cloud repository. Each call constructs a separate use case.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), profileRepositoryProvider.get(), patriciaCloudRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  /**
   * Static entry point that wraps the five providers; nothing is resolved until get() is called,
   * so a provider failure shows up only then.
   */
  public static DeleteProfileUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new DeleteProfileUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, profileRepositoryProvider, patriciaCloudRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * Constructs a use case from dependencies that are already resolved, without going through any
   * provider.
   */
  public static DeleteProfileUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IProfileRepository profileRepository,
      IPatriciaCloudRepository patriciaCloudRepository, ProfileDataMapper profileDataMapper) {
    return new DeleteProfileUsecase(threadExecutor, postExecutionThread, profileRepository, patriciaCloudRepository, profileDataMapper);
  }
}
