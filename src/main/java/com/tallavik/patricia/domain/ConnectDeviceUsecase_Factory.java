/*
 * Provides ConnectDeviceUsecase to Dagger from seven providers. Two feed the UseCase base: the
 * thread executor and post-execution thread. The rest are the device and controller repositories,
 * the controller data mapper, GetLocalProfilesUsecase and ProfileOperations. On every get(), each
 * provider is resolved and the values are passed to newInstance in that order, which calls the
 * injected constructor. create() is a static wrapper around the public constructor, and
 * newInstance can be used on its own with ready values.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ControllerDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectDeviceUsecase_Factory implements Factory<ConnectDeviceUsecase> {
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<ControllerDataMapper> controllerDataMapperProvider;

  /**
   * Supplies the nested use case whose observable ConnectDeviceUsecase blocks on to load local
   * profiles before an unforced connection.
   */
  private final Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider;

  /**
   * Supplies the helper that narrows the loaded profiles to the assigned ones passed to connect.
   */
  private final Provider<ProfileOperations> profileOperationsProvider;

  public ConnectDeviceUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider,
      Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.controllerDataMapperProvider = controllerDataMapperProvider;
    this.getLocalProfilesUsecaseProvider = getLocalProfilesUsecaseProvider;
    this.profileOperationsProvider = profileOperationsProvider;
  }

  @Override
  public ConnectDeviceUsecase get() {
    // The nested use case is obtained through its provider, so each ConnectDeviceUsecase may
    // receive a new or a shared GetLocalProfilesUsecase, depending on how that provider is bound.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), deviceRepositoryProvider.get(), controllerRepositoryProvider.get(), controllerDataMapperProvider.get(), getLocalProfilesUsecaseProvider.get(), profileOperationsProvider.get());
  }

  public static ConnectDeviceUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<ControllerDataMapper> controllerDataMapperProvider,
      Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    return new ConnectDeviceUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, deviceRepositoryProvider, controllerRepositoryProvider, controllerDataMapperProvider, getLocalProfilesUsecaseProvider, profileOperationsProvider);
  }

  /**
   * Parameter order follows ConnectDeviceUsecase's constructor exactly. The two repositories have
   * different types, so swapping them would not compile.
   */
  public static ConnectDeviceUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, IDeviceRepository deviceRepository,
      IControllerRepository controllerRepository, ControllerDataMapper controllerDataMapper,
      GetLocalProfilesUsecase getLocalProfilesUsecase, ProfileOperations profileOperations) {
    return new ConnectDeviceUsecase(threadExecutor, postExecutionThread, deviceRepository, controllerRepository, controllerDataMapper, getLocalProfilesUsecase, profileOperations);
  }
}
