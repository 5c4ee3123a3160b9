/*
 * Sets the five injectable fields of a SyncService from providers. injectMembers draws one value
 * from each provider, in a fixed order, and assigns it through the matching static inject method.
 * Those methods can also set a single field on their own, for example in tests. The assignments
 * are direct, so the SyncService fields must be visible within this package.
 */
package com.tallavik.patricia.presentations.service;

import com.tallavik.patricia.domain.CustomEventUseCase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetUnSyncedProfilesUsecase;
import com.tallavik.patricia.domain.UpdateProfilesUsecase;
import com.tallavik.patricia.repository.helper.NetworkHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyncService_MembersInjector implements MembersInjector<SyncService> {
  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<UpdateProfilesUsecase> updateProfilesUsecaseProvider;

  private final Provider<GetUnSyncedProfilesUsecase> unSyncedProfilesUsecaseProvider;

  private final Provider<CustomEventUseCase> customEventUseCaseProvider;

  /**
   * Stores the providers without calling get. Values are drawn only when injectMembers runs, so
   * each injection asks the providers afresh.
   */
  public SyncService_MembersInjector(Provider<NetworkHelper> networkHelperProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<UpdateProfilesUsecase> updateProfilesUsecaseProvider,
      Provider<GetUnSyncedProfilesUsecase> unSyncedProfilesUsecaseProvider,
      Provider<CustomEventUseCase> customEventUseCaseProvider) {
    this.networkHelperProvider = networkHelperProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
    this.updateProfilesUsecaseProvider = updateProfilesUsecaseProvider;
    this.unSyncedProfilesUsecaseProvider = unSyncedProfilesUsecaseProvider;
    this.customEventUseCaseProvider = customEventUseCaseProvider;
  }

  /**
   * Static factory equivalent to the constructor, with the providers in the same order.
   */
  public static MembersInjector<SyncService> create(
      Provider<NetworkHelper> networkHelperProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<UpdateProfilesUsecase> updateProfilesUsecaseProvider,
      Provider<GetUnSyncedProfilesUsecase> unSyncedProfilesUsecaseProvider,
      Provider<CustomEventUseCase> customEventUseCaseProvider) {
    return new SyncService_MembersInjector(networkHelperProvider, getControllerUsecaseProvider, updateProfilesUsecaseProvider, unSyncedProfilesUsecaseProvider, customEventUseCaseProvider);
  }

  /**
   * Each call reads every provider exactly once and writes all five fields. Until this runs, the
   * service's fields stay null.
   */
  @Override
  public void injectMembers(SyncService instance) {
    injectNetworkHelper(instance, networkHelperProvider.get());
    injectGetControllerUsecase(instance, getControllerUsecaseProvider.get());
    injectUpdateProfilesUsecase(instance, updateProfilesUsecaseProvider.get());
    injectGetUnSyncedProfilesUsecase(instance, unSyncedProfilesUsecaseProvider.get());
    injectCustomEventUseCase(instance, customEventUseCaseProvider.get());
  }

  /**
   * Direct field assignment; it does no null check, so a null from a provider is stored as is.
   */
  public static void injectNetworkHelper(SyncService instance, NetworkHelper networkHelper) {
    instance.networkHelper = networkHelper;
  }

  public static void injectGetControllerUsecase(SyncService instance,
      GetControllerUsecase getControllerUsecase) {
    instance.getControllerUsecase = getControllerUsecase;
  }

  public static void injectUpdateProfilesUsecase(SyncService instance,
      UpdateProfilesUsecase updateProfilesUsecase) {
    instance.updateProfilesUsecase = updateProfilesUsecase;
  }

  /**
   * Sets the use case that onHandleWork queries for profiles still waiting to be uploaded.
   */
  public static void injectGetUnSyncedProfilesUsecase(SyncService instance,
      GetUnSyncedProfilesUsecase unSyncedProfilesUsecase) {
    instance.unSyncedProfilesUsecase = unSyncedProfilesUsecase;
  }

  /**
   * Sets the use case that SyncService uses to post the upload success and failure events.
   */
  public static void injectCustomEventUseCase(SyncService instance,
      CustomEventUseCase customEventUseCase) {
    instance.customEventUseCase = customEventUseCase;
  }
}
