/*
 * Dagger Factory for GetOnBoardProfilesUsecase, holding providers for the thread executor, the
 * post-execution thread, the device repository and the profile repository. get() resolves all four
 * and calls the @Inject constructor, so every call returns a new use case. create() stores
 * providers in a new factory. newInstance() builds from dependencies the caller already has.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetOnBoardProfilesUsecase_Factory implements Factory<GetOnBoardProfilesUsecase> {
  private final Provider<ThreadExecutor> executorProvider;

  private final Provider<PostExecutionThread> threadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  public GetOnBoardProfilesUsecase_Factory(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    // Assignment only; provider calls wait until get().
    this.executorProvider = executorProvider;
    this.threadProvider = threadProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public GetOnBoardProfilesUsecase get() {
    // Device repository comes before profile repository, matching the constructor's parameter
    // order; arguments are evaluated left to right.
    return new GetOnBoardProfilesUsecase(
        executorProvider.get(),
        threadProvider.get(),
        deviceRepositoryProvider.get(),
        profileRepositoryProvider.get());
  }

  public static GetOnBoardProfilesUsecase_Factory create(
      Provider<ThreadExecutor> executorProvider,
      Provider<PostExecutionThread> threadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IProfileRepository> profileRepositoryProvider) {
    // Static entry point equivalent to the public constructor.
    return new GetOnBoardProfilesUsecase_Factory(
        executorProvider, threadProvider, deviceRepositoryProvider, profileRepositoryProvider);
  }

  public static GetOnBoardProfilesUsecase newInstance(
      ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread,
      IDeviceRepository deviceRepository,
      IProfileRepository profileRepository) {
    // Same construction as get(), but from plain values instead of providers.
    return new GetOnBoardProfilesUsecase(
        threadExecutor, postExecutionThread, deviceRepository, profileRepository);
  }
}
