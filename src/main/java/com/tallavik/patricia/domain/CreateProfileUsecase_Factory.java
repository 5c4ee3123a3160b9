/*
 * Provides CreateProfileUsecase to Dagger from five providers: thread executor, post-execution
 * thread, cloud repository, profile repository and profile data mapper. They are stored untouched
 * at construction and resolved together on each get(). get() passes the values to newInstance and
 * thus to the use case constructor. create() offers the same construction as a static call.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateProfileUsecase_Factory implements Factory<CreateProfileUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  /**
   * Supplies the cloud repository that CreateProfileUsecase calls first. The local profile
   * repository is reached only after a successful cloud response.
   */
  private final Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public CreateProfileUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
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
  public CreateProfileUsecase get() {
    // Every call resolves all five providers and builds a new use case; this factory keeps no
    // instance.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), patriciaCloudRepositoryProvider.get(), profileRepositoryProvider.get(), profileDataMapperProvider.get());
  }

  public static CreateProfileUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    return new CreateProfileUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, patriciaCloudRepositoryProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  /**
   * The cloud repository comes before the local profile repository here, the reverse of the order
   * the use case assigns them to fields. Only the parameter order matters for the call.
   */
  public static CreateProfileUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IPatriciaCloudRepository patriciaCloudRepository, IProfileRepository profileRepository,
      ProfileDataMapper profileDataMapper) {
    return new CreateProfileUsecase(threadExecutor, postExecutionThread, patriciaCloudRepository, profileRepository, profileDataMapper);
  }
}
