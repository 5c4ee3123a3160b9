/*
 * Builds MergeAllProfilesUsecase objects for Dagger. Fourteen providers are held, one for each
 * argument of the use case constructor, in the same positional order as that constructor. Each
 * get() call resolves every provider afresh and passes the values to newInstance, which always
 * returns a new use case. Because wiring is positional, reordering parameters in any of the four
 * signatures without the others would mix up dependencies, and same-typed providers would do so
 * without a compile error.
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

public final class MergeAllProfilesUsecase_Factory implements Factory<MergeAllProfilesUsecase> {
  /**
   * Together with the next provider, this feeds the UseCase base constructor rather than a field
   * of the merge use case.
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

  /**
   * Supplies the repository that the use case asks whether a controller is already paired, which
   * decides between adding a controller and checking the stored one.
   */
  private final Provider<IControllerRepository> controllerRepositoryProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<DeleteControllerUsecase> deleteControllerUsecaseProvider;

  private final Provider<ProfileDataMapper> profileDataMapperProvider;

  private final Provider<ProfileOperations> profileOperationsProvider;

  /**
   * Only assigns the providers; none is called, so creating the factory has no side effects and
   * resolves nothing.
   */
  public MergeAllProfilesUsecase_Factory(Provider<ThreadExecutor> threadExecutorProvider,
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
   * Equivalent to calling the constructor; it adds no validation, so a null provider causes a
   * NullPointerException only when get() reaches it.
   */
  public static MergeAllProfilesUsecase_Factory create(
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
    return new MergeAllProfilesUsecase_Factory(threadExecutorProvider, postExecutionThreadProvider, getOnBoardProfilesUsecaseProvider, getLocalProfilesUsecaseProvider, getCloudProfilesUsecaseProvider, duplicateProfileNameUsecaseProvider, profileRepositoryProvider, addControllerUsecaseProvider, deviceRepositoryProvider, controllerRepositoryProvider, getControllerUsecaseProvider, deleteControllerUsecaseProvider, profileDataMapperProvider, profileOperationsProvider);
  }

  /**
   * Builds the use case from dependencies that are already resolved. It is also the single
   * construction path that get() uses, so a change to the constructor's parameters has to be
   * mirrored here.
   */
  public static MergeAllProfilesUsecase newInstance(ThreadExecutor threadExecutor,
      PostExecutionThread postExecutionThread, GetOnBoardProfilesUsecase getOnBoardProfilesUsecase,
      GetLocalProfilesUsecase getLocalProfilesUsecase,
      GetCloudProfilesUsecase getCloudProfilesUsecase,
      DuplicateProfileNameUsecase duplicateProfileNameUsecase,
      IProfileRepository profileRepository, AddControllerUsecase addControllerUsecase,
      IDeviceRepository deviceRepository, IControllerRepository controllerRepository,
      GetControllerUsecase getControllerUsecase, DeleteControllerUsecase deleteControllerUsecase,
      ProfileDataMapper profileDataMapper, ProfileOperations profileOperations) {
    return new MergeAllProfilesUsecase(threadExecutor, postExecutionThread, getOnBoardProfilesUsecase, getLocalProfilesUsecase, getCloudProfilesUsecase, duplicateProfileNameUsecase, profileRepository, addControllerUsecase, deviceRepository, controllerRepository, getControllerUsecase, deleteControllerUsecase, profileDataMapper, profileOperations);
  }

  @Override
  public MergeAllProfilesUsecase get() {
    // A new use case comes back from every call. Arguments are evaluated left to right, so an
    // exception from one provider leaves the later providers unresolved and builds nothing.
    return newInstance(threadExecutorProvider.get(), postExecutionThreadProvider.get(), getOnBoardProfilesUsecaseProvider.get(), getLocalProfilesUsecaseProvider.get(), getCloudProfilesUsecaseProvider.get(), duplicateProfileNameUsecaseProvider.get(), profileRepositoryProvider.get(), addControllerUsecaseProvider.get(), deviceRepositoryProvider.get(), controllerRepositoryProvider.get(), getControllerUsecaseProvider.get(), deleteControllerUsecaseProvider.get(), profileDataMapperProvider.get(), profileOperationsProvider.get());
  }
}
