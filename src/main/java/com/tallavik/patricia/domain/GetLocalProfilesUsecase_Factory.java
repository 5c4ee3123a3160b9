/*
 * Dagger Factory for GetLocalProfilesUsecase, storing providers for the thread executor, the
 * post-execution thread, the profile repository and ProfileDataMapper. get() calls each provider
 * and passes the values to the @Inject constructor, so each call yields a new use case. create()
 * wraps the four providers in a factory. newInstance() constructs from values already resolved by
 * the caller.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetLocalProfilesUsecase_Factory implements Factory<GetLocalProfilesUsecase> {
  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> threadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public GetLocalProfilesUsecase_Factory(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    // Only references are stored; no dependency is resolved at construction time.
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public GetLocalProfilesUsecase get() {
    // Provider calls run left to right in constructor order, so an exception from one provider
    // prevents the later ones from being called.
    return new GetLocalProfilesUsecase(
        executorProvider.get(),
        threadProvider.get(),
        profileRepositoryProvider.get(),
        profileDataMapperProvider.get());
  }

  public static GetLocalProfilesUsecase_Factory create(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    // Static form of the constructor; the provider order must stay aligned with the constructor's
    // parameters.
    return new GetLocalProfilesUsecase_Factory(
        executorProvider, threadProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  public static GetLocalProfilesUsecase newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IProfileRepository profileRepository,
      ProfileDataMapper profileDataMapper) {
    // Constructs without providers, in the same argument order as get().
    return new GetLocalProfilesUsecase(
        threadExecutor, postExecutionThread, profileRepository, profileDataMapper);
  }
}
