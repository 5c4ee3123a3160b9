/*
 * Builds LocalMergeAllProfilesUsecase objects for Dagger from fourteen providers, one for each
 * argument of the use case constructor. The providers are captured once when the factory is made,
 * and every get() call resolves each one and hands the results to newInstance, which calls the use
 * case constructor. Arguments are passed by position. The order in the constructor, create,
 * newInstance and get must therefore match the use case's own parameter list exactly. Swapping two
 * providers of the same type, such as the two use-case fetchers, would still compile but would
 * wire them into the wrong fields.
 */
package com.tallavik.patricia.domain;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.domain.executor.ThreadExecutor;
import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.IProfileRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalMergeAllProfilesUsecase_Factory implements Factory<LocalMergeAllProfilesUsecase> {
  /**
   * The thread executor and post-execution thread providers feed the UseCase base constructor; the
   * other twelve become fields of the use case.
   */
  private final Provider<ThreadExecutor> threadExecutorProvider;

  private final Provider<PostExecutionThread> postExecutionThreadProvider;

  private final Provider<GetOnBoardProfilesUsecase> getOnBoardProfilesUsecaseProvider;

  private final Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider;

  private final Provider<GetCloudProfilesUsecase> getCloudProfilesUsecaseProvider;

  private final Provider<DuplicateProfileNameUsecase> duplicateProfileNameUsecaseProvider;

  private final Provider<IProfileRepository> profileRepositoryProvider;

  private final Provider<AddControllerUsecase> addControllerUsecaseProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<DeleteControllerUsecase> deleteControllerUsecaseProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  private final Provider<ProfileOperations> profileOperationsProvider;

  /**
   * Only stores the providers. Building the factory creates none of the dependencies; that work is
   * deferred until get() is called.
   */
  public LocalMergeAllProfilesUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<GetOnBoardProfilesUsecase> getOnBoardProfilesUsecaseProvider,
      Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider,
      Provider<GetCloudProfilesUsecase> getCloudProfilesUsecaseProvider,
      Provider<DuplicateProfileNameUsecase> duplicateProfileNameUsecaseProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<AddControllerUsecase> addControllerUsecaseProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<DeleteControllerUsecase> deleteControllerUsecaseProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    this.threadExecutorProvider = threadExecutorProvider;
    this.postExecutionThreadProvider = postExecutionThreadProvider;
    this.getOnBoardProfilesUsecaseProvider = getOnBoardProfilesUsecaseProvider;
    this.getLocalProfilesUsecaseProvider = getLocalProfilesUsecaseProvider;
    this.getCloudProfilesUsecaseProvider = getCloudProfilesUsecaseProvider;
    this.duplicateProfileNameUsecaseProvider = duplicateProfileNameUsecaseProvider;
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.addControllerUsecaseProvider = addControllerUsecaseProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.controllerRepositoryProvider = controllerRepositoryProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
    this.deleteControllerUsecaseProvider = deleteControllerUsecaseProvider;
    this.profileDataMapperProvider = profileDataMapperProvider;
    this.profileOperationsProvider = profileOperationsProvider;
  }

  /**
   * Static entry point that matches the constructor. It does no checks, so a null provider is
   * noticed only when get() dereferences it and throws a NullPointerException.
   */
  public static LocalMergeAllProfilesUsecase_Factory create(
      Provider<ThreadExecutor> threadExecutorProvider,
      Provider<PostExecutionThread> postExecutionThreadProvider,
      Provider<GetOnBoardProfilesUsecase> getOnBoardProfilesUsecaseProvider,
      Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider,
      Provider<GetCloudProfilesUsecase> getCloudProfilesUsecaseProvider,
      Provider<DuplicateProfileNameUsecase> duplicateProfileNameUsecaseProvider,
      Provider<IProfileRepository> profileRepositoryProvider,
      Provider<AddControllerUsecase> addControllerUsecaseProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IControllerRepository> controllerRepositoryProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<DeleteControllerUsecase> deleteControllerUsecaseProvider,
      Provider<ProfileDataMapper> profileDataMapperProvider,
      Provider<ProfileOperations> profileOperationsProvider) {
    return new LocalMergeAllProfilesUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, getOnBoardProfilesUsecaseProvider, getLocalProfilesUsecaseProvider, getCloudProfilesUsecaseProvider, duplicateProfileNameUsecaseProvider, profileRepositoryProvider, addControllerUsecaseProvider, deviceRepositoryProvider, controllerRepositoryProvider, getControllerUsecaseProvider, deleteControllerUsecaseProvider, profileDataMapperProvider, profileOperationsProvider);
  }

  /**
   * Lets callers that already hold resolved dependencies build the use case without providers.
   * get() also goes through here, so both paths construct it the same way.
   */
  public static LocalMergeAllProfilesUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, GetOnBoardProfilesUsecase getOnBoardProfilesUsecase,
      GetLocalProfilesUsecase getLocalProfilesUsecase,
      GetCloudProfilesUsecase getCloudProfilesUsecase,
      DuplicateProfileNameUsecase duplicateProfileNameUsecase,
      IProfileRepository profileRepository, AddControllerUsecase addControllerUsecase,
      IDeviceRepository deviceRepository, IControllerRepository controllerRepository,
      GetControllerUsecase getControllerUsecase, DeleteControllerUsecase deleteControllerUsecase,
      ProfileDataMapper profileDataMapper, ProfileOperations profileOperations) {
    return new LocalMergeAllProfilesUsecase(threadExecutor, postExecutionThread, getOnBoardProfilesUsecase, getLocalProfilesUsecase, getCloudProfilesUsecase, duplicateProfileNameUsecase, profileRepository, addControllerUsecase, deviceRepository, controllerRepository, getControllerUsecase, deleteControllerUsecase, profileDataMapper, profileOperations);
  }

  @Override
  public LocalMergeAllProfilesUsecase get() {
    // Resolves all fourteen providers on every call and returns a new use case each time. Java
    // evaluates arguments left to right, so if one provider throws, the providers after it are not
    // resolved and no use case is built.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), getOnBoardProfilesUsecaseProvider.get(), getLocalProfilesUsecaseProvider.get(), getCloudProfilesUsecaseProvider.get(), duplicateProfileNameUsecaseProvider.get(), profileRepositoryProvider.get(), addControllerUsecaseProvider.get(), deviceRepositoryProvider.get(), controllerRepositoryProvider.get(), getControllerUsecaseProvider.get(), deleteControllerUsecaseProvider.get(), profileDataMapperProvider.get(), profileOperationsProvider.get());
  }
}
