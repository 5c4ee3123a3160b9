/*
 * Dagger Factory for GetProfileByNameAndActiveProfileUsecase that supplies its two inner use cases
 * along with the thread executor and post-execution thread. get() calls all four providers and
 * builds a new composite use case, and the inner use cases come from whatever
 * profileByNameUsecaseProvider and activeProfileUsecaseProvider return. create() stores providers.
 * newInstance() builds from values already resolved.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetProfileByNameAndActiveProfileUsecase_Factory implements Factory<GetProfileByNameAndActiveProfileUsecase> {
  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> threadProvider;

  private final Provider<GetProfileByNameUsecase> profileByNameUsecaseProvider;

  private final Provider<GetActiveProfileUsecase> activeProfileUsecaseProvider;

  public GetProfileByNameAndActiveProfileUsecase_Factory(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<GetProfileByNameUsecase> profileByNameUsecaseProvider,
      Provider<GetActiveProfileUsecase> activeProfileUsecaseProvider) {
    // The constructor's parameter order is profile-by-name then active-profile, and get() must
    // keep that order.
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.profileByNameUsecaseProvider = profileByNameUsecaseProvider;
    this.activeProfileUsecaseProvider = activeProfileUsecaseProvider;
  }

  @Override
  public GetProfileByNameAndActiveProfileUsecase get() {
    // Providers are called left to right; a throwing provider stops construction before the
    // remaining ones run.
    return new GetProfileByNameAndActiveProfileUsecase(
        executorProvider.get(),
        threadProvider.get(),
        profileByNameUsecaseProvider.get(),
        activeProfileUsecaseProvider.get());
  }

  public static GetProfileByNameAndActiveProfileUsecase_Factory create(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<GetProfileByNameUsecase> profileByNameUsecaseProvider,
      Provider<GetActiveProfileUsecase> activeProfileUsecaseProvider) {
    // Static equivalent of the constructor, taking the providers in the same order.
    return new GetProfileByNameAndActiveProfileUsecase_Factory(
        executorProvider, threadProvider, profileByNameUsecaseProvider, activeProfileUsecaseProvider);
  }

  public static GetProfileByNameAndActiveProfileUsecase newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      GetProfileByNameUsecase profileByNameUsecase,
      GetActiveProfileUsecase activeProfileUsecase) {
    // No providers here; the caller passes the two inner use cases directly.
    return new GetProfileByNameAndActiveProfileUsecase(
        threadExecutor, postExecutionThread, profileByNameUsecase, activeProfileUsecase);
  }
}
