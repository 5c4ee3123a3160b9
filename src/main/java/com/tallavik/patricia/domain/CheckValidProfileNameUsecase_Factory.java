/*
 * Makes CheckValidProfileNameUsecase available through Dagger. Three providers, for the thread
 * executor, post-execution thread and profile repository, are kept from construction and resolved
 * on each get(). Their values go to newInstance and from there to the use case constructor.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckValidProfileNameUsecase_Factory implements Factory<CheckValidProfileNameUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  public CheckValidProfileNameUsecase_Factory(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public CheckValidProfileNameUsecase get() {
    // Every call yields a new use case object, because the factory holds no instance of its own.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), profileRepositoryProvider.get());
  }

  public static CheckValidProfileNameUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    return new CheckValidProfileNameUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, profileRepositoryProvider);
  }

  /**
   * Static route for building the use case from already-resolved values, in the same order as
   * get(): executor, post-execution thread, repository.
   */
  public static CheckValidProfileNameUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IProfileRepository profileRepository) {
    return new CheckValidProfileNameUsecase(threadExecutor, postExecutionThread, profileRepository);
  }
}
