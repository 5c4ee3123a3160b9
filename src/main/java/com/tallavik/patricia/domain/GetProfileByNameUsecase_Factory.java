/*
 * Dagger Factory for GetProfileByNameUsecase, holding providers for the thread executor, the
 * post-execution thread, the profile repository and ProfileDataMapper. get() calls each provider
 * and hands the results to the @Inject constructor, so each call returns a new use case. create()
 * returns a factory that only holds the providers. newInstance() builds from dependencies already
 * in hand.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProfileByNameUsecase_Factory implements Factory<GetProfileByNameUsecase> {
  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> threadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  public GetProfileByNameUsecase_Factory(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    // The providers are stored, not called; resolution happens in get().
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
  }

  @Override
  public GetProfileByNameUsecase get() {
    // Arguments are evaluated left to right in the constructor's order, so an exception from an
    // earlier provider skips the later ones.
    return new GetProfileByNameUsecase(
        executorProvider.get(),
        threadProvider.get(),
        profileRepositoryProvider.get(),
        profileDataMapperProvider.get());
  }

  public static GetProfileByNameUsecase_Factory create(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider) {
    // Static counterpart of the constructor with the same provider order.
    return new GetProfileByNameUsecase_Factory(
        executorProvider, threadProvider, profileRepositoryProvider, profileDataMapperProvider);
  }

  public static GetProfileByNameUsecase newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IProfileRepository profileRepository,
      ProfileDataMapper profileDataMapper) {
    // Builds directly from resolved values, bypassing the providers.
    return new GetProfileByNameUsecase(
        threadExecutor, postExecutionThread, profileRepository, profileDataMapper);
  }
}
