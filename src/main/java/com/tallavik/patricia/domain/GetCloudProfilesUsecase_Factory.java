/*
 * Builds GetCloudProfilesUsecase objects for Dagger from providers of the two executors and the
 * cloud repository. get() resolves the three providers and passes them to newInstance(), which
 * calls the injected constructor. create() only stores the providers.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IPatriciaCloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetCloudProfilesUsecase_Factory implements Factory<GetCloudProfilesUsecase> {
  /**
   * Providers are held so that resolution happens at get() time.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider;

  public GetCloudProfilesUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.patriciaCloudRepositoryProvider = patriciaCloudRepositoryProvider;
  }

  @Override
  public GetCloudProfilesUsecase get() {
    // This factory keeps no instance of its own and builds a new use case on every call, even
    // though the class is Singleton-scoped; any sharing of one instance does not happen inside
    // this factory.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), patriciaCloudRepositoryProvider.get());
  }

  public static GetCloudProfilesUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IPatriciaCloudRepository> patriciaCloudRepositoryProvider) {
    return new GetCloudProfilesUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, patriciaCloudRepositoryProvider);
  }

  /**
   * Direct construction path from values that are already resolved.
   */
  public static GetCloudProfilesUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IPatriciaCloudRepository patriciaCloudRepository) {
    return new GetCloudProfilesUsecase(threadExecutor, postExecutionThread, patriciaCloudRepository);
  }
}
