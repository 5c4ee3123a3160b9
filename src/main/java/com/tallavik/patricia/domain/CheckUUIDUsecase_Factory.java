/*
 * Provides CheckUUIDUsecase to Dagger from five providers: thread executor, post-execution thread,
 * profile repository, preference repository and certificate authentication model. On each get() it
 * resolves all five and hands the values to newInstance, which calls the use case's injected
 * constructor in that order. create() is a static alternative to the public constructor, and
 * nothing here caches the built use case.
 */
package com.tallavik.patricia.domain;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IPrefRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckUUIDUsecase_Factory implements Factory<CheckUUIDUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<IPrefRepository> prefRepositoryProvider;

  /**
   * Supplies the login model that CheckUUIDUsecase queries to choose between the logged-in and
   * logged-out cleanup paths.
   */
  private final Provider<CertAuthenticationModel> certAuthenticationModelProvider;

  public CheckUUIDUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<CertAuthenticationModel> certAuthenticationModelProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.prefRepositoryProvider = prefRepositoryProvider;
    this.certAuthenticationModelProvider = certAuthenticationModelProvider;
  }

  @Override
  public CheckUUIDUsecase get() {
    // All five providers are asked for a value on every call, even if an earlier use case already
    // received one.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), profileRepositoryProvider.get(), prefRepositoryProvider.get(), certAuthenticationModelProvider.get());
  }

  public static CheckUUIDUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<IPrefRepository> prefRepositoryProvider,
      Provider<CertAuthenticationModel> certAuthenticationModelProvider) {
    return new CheckUUIDUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, profileRepositoryProvider, prefRepositoryProvider, certAuthenticationModelProvider);
  }

  /**
   * The profile repository comes before the preference repository, matching CheckUUIDUsecase's
   * parameter list. The use case assigns them to its fields in the opposite order, which does not
   * change behaviour.
   */
  public static CheckUUIDUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IProfileRepository profileRepository,
      IPrefRepository prefRepository, CertAuthenticationModel certAuthenticationModel) {
    return new CheckUUIDUsecase(threadExecutor, postExecutionThread, profileRepository, prefRepository, certAuthenticationModel);
  }
}
