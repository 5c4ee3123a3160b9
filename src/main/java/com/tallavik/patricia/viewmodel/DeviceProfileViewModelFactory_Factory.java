/*
 * Dagger Factory for DeviceProfileViewModelFactory, whose constructor takes 25 arguments: the
 * application, one device repository and 23 use cases. The class stores one Provider per argument,
 * and get resolves all 25 when called and passes them to the constructor in declared order. create
 * wraps a given set of Providers in a new factory, and newInstance builds directly from resolved
 * values. The fields, the constructor and create parameters, get's calls and newInstance's
 * arguments all follow the same order. A new dependency must therefore go in at the same position
 * in all five places.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import com.tallavik.patricia.domain.AssignProfileUsecase;
import com.tallavik.patricia.domain.AuthStateUsecase;
import com.tallavik.patricia.domain.CheckUUIDUsecase;
import com.tallavik.patricia.domain.CheckValidProfileNameUsecase;
import com.tallavik.patricia.domain.ConnectDeviceUsecase;
import com.tallavik.patricia.domain.CreateProfileUsecase;
import com.tallavik.patricia.domain.CustomEventUseCase;
import com.tallavik.patricia.domain.DeleteProfileUsecase;
import com.tallavik.patricia.domain.DuplicateProfileNameUsecase;
import com.tallavik.patricia.domain.DuplicateProfileUsecase;
import com.tallavik.patricia.domain.GetBatteryLevelUsecase;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetLocalProfilesUsecase;
import com.tallavik.patricia.domain.LocalMergeAllProfilesUsecase;
import com.tallavik.patricia.domain.MergeAllProfilesUsecase;
import com.tallavik.patricia.domain.RenameControllerUsecase;
import com.tallavik.patricia.domain.RenameProfileUsecase;
import com.tallavik.patricia.domain.ResetDeviceUsecase;
import com.tallavik.patricia.domain.ResetProfilesUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SetActiveProfileUsecase;
import com.tallavik.patricia.domain.SwitchDeviceUsecase;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceProfileViewModelFactory_Factory implements Factory<DeviceProfileViewModelFactory> {
  /**
   * Position 1 of 25; the Application comes first here, as it does in
   * BaseViewModelFactory_Factory.
   */
  private final Provider<Application> applicationProvider;

  /**
   * Position 2 holds the only repository passed here, whereas BaseViewModelFactory_Factory passes
   * four. The other repository types never reach DeviceProfileViewModelFactory through this class.
   */
  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  /**
   * From position 3 onward every Provider yields a use case, 23 in all, ending with the
   * battery-level one at position 25.
   */
  private final Provider<ScanUsecase> scanUsecaseProvider;

  /**
   * GetControllerUsecase is also a dependency of BaseViewModelFactory_Factory. Whether both
   * factories get one shared instance or separate ones depends on how this Provider is scoped.
   */
  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider;

  private final Provider<CreateProfileUsecase> createProfileUsecaseProvider;

  private final Provider<DeleteProfileUsecase> deleteProfileUsecaseProvider;

  private final Provider<RenameProfileUsecase> renameProfileUsecaseProvider;

  private final Provider<AssignProfileUsecase> assignProfileUsecaseProvider;

  /**
   * The duplicate-name and duplicate-profile use cases are separate types with separate Providers,
   * at positions 10 and 11, so each is resolved on its own.
   */
  private final Provider<DuplicateProfileNameUsecase> duplicateProfileNameUsecaseProvider;

  private final Provider<DuplicateProfileUsecase> duplicateProfileUsecaseProvider;

  private final Provider<SetActiveProfileUsecase> setActiveProfileUsecaseProvider;

  private final Provider<RenameControllerUsecase> renameControllerUsecaseProvider;

  private final Provider<CheckValidProfileNameUsecase> checkValidProfileNameUsecaseProvider;

  private final Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider;

  /**
   * Positions 16 and 17 hold the two merge use cases. They are distinct types, so each gets its
   * own Provider call in get.
   */
  private final Provider<MergeAllProfilesUsecase> mergeAllProfilesUsecaseProvider;

  private final Provider<LocalMergeAllProfilesUsecase> localMergeAllProfilesUsecaseProvider;

  private final Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider;

  /**
   * Positions 19 and 20 hold the device-reset and profile-reset use cases, again separate types
   * that are resolved separately.
   */
  private final Provider<ResetDeviceUsecase> resetDeviceUsecaseProvider;

  private final Provider<ResetProfilesUsecase> resetProfilesUsecaseProvider;

  private final Provider<CheckUUIDUsecase> checkUUIDUsecaseProvider;

  private final Provider<SwitchDeviceUsecase> switchDeviceUsecaseProvider;

  private final Provider<CustomEventUseCase> customEventUseCaseProvider;

  private final Provider<AuthStateUsecase> authStateUsecaseProvider;

  /**
   * Last position, 25. A dependency added after it must also be appended last in the constructor,
   * create, get and newInstance.
   */
  private final Provider<GetBatteryLevelUsecase> getBatteryLevelUsecaseProvider;

  /**
   * Only stores the 25 Providers. None of them is resolved here, so creating this factory builds
   * no use case or repository.
   */
  public DeviceProfileViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<ScanUsecase> scanUsecaseProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider,
      Provider<CreateProfileUsecase> createProfileUsecaseProvider,
      Provider<DeleteProfileUsecase> deleteProfileUsecaseProvider,
      Provider<RenameProfileUsecase> renameProfileUsecaseProvider,
      Provider<AssignProfileUsecase> assignProfileUsecaseProvider,
      Provider<DuplicateProfileNameUsecase> duplicateProfileNameUsecaseProvider,
      Provider<DuplicateProfileUsecase> duplicateProfileUsecaseProvider,
      Provider<SetActiveProfileUsecase> setActiveProfileUsecaseProvider,
      Provider<RenameControllerUsecase> renameControllerUsecaseProvider,
      Provider<CheckValidProfileNameUsecase> checkValidProfileNameUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<MergeAllProfilesUsecase> mergeAllProfilesUsecaseProvider,
      Provider<LocalMergeAllProfilesUsecase> localMergeAllProfilesUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider,
      Provider<ResetDeviceUsecase> resetDeviceUsecaseProvider,
      Provider<ResetProfilesUsecase> resetProfilesUsecaseProvider,
      Provider<CheckUUIDUsecase> checkUUIDUsecaseProvider,
      Provider<SwitchDeviceUsecase> switchDeviceUsecaseProvider,
      Provider<CustomEventUseCase> customEventUseCaseProvider,
      Provider<AuthStateUsecase> authStateUsecaseProvider,
      Provider<GetBatteryLevelUsecase> getBatteryLevelUsecaseProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.scanUsecaseProvider = scanUsecaseProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
    this.getLocalProfilesUsecaseProvider = getLocalProfilesUsecaseProvider;
    this.createProfileUsecaseProvider = createProfileUsecaseProvider;
    this.deleteProfileUsecaseProvider = deleteProfileUsecaseProvider;
    this.renameProfileUsecaseProvider = renameProfileUsecaseProvider;
    this.assignProfileUsecaseProvider = assignProfileUsecaseProvider;
    this.duplicateProfileNameUsecaseProvider = duplicateProfileNameUsecaseProvider;
    this.duplicateProfileUsecaseProvider = duplicateProfileUsecaseProvider;
    this.setActiveProfileUsecaseProvider = setActiveProfileUsecaseProvider;
    this.renameControllerUsecaseProvider = renameControllerUsecaseProvider;
    this.checkValidProfileNameUsecaseProvider = checkValidProfileNameUsecaseProvider;
    this.getConnectionStateUsecaseProvider = getConnectionStateUsecaseProvider;
    this.mergeAllProfilesUsecaseProvider = mergeAllProfilesUsecaseProvider;
    this.localMergeAllProfilesUsecaseProvider = localMergeAllProfilesUsecaseProvider;
    this.connectDeviceUsecaseProvider = connectDeviceUsecaseProvider;
    this.resetDeviceUsecaseProvider = resetDeviceUsecaseProvider;
    this.resetProfilesUsecaseProvider = resetProfilesUsecaseProvider;
    this.checkUUIDUsecaseProvider = checkUUIDUsecaseProvider;
    this.switchDeviceUsecaseProvider = switchDeviceUsecaseProvider;
    this.customEventUseCaseProvider = customEventUseCaseProvider;
    this.authStateUsecaseProvider = authStateUsecaseProvider;
    this.getBatteryLevelUsecaseProvider = getBatteryLevelUsecaseProvider;
  }

  @Override
  public DeviceProfileViewModelFactory get() {
    // Resolves every Provider once per call, left to right, then builds a new
    // DeviceProfileViewModelFactory. If any Provider throws, no factory is returned, while the
    // ones before it have already produced their values. Unscoped Providers therefore give each
    // new factory fresh use case instances.
    return new DeviceProfileViewModelFactory(applicationProvider.get(), deviceRepositoryProvider.get(), scanUsecaseProvider.get(), getControllerUsecaseProvider.get(), getLocalProfilesUsecaseProvider.get(), createProfileUsecaseProvider.get(), deleteProfileUsecaseProvider.get(), renameProfileUsecaseProvider.get(), assignProfileUsecaseProvider.get(), duplicateProfileNameUsecaseProvider.get(), duplicateProfileUsecaseProvider.get(), setActiveProfileUsecaseProvider.get(), renameControllerUsecaseProvider.get(), checkValidProfileNameUsecaseProvider.get(), getConnectionStateUsecaseProvider.get(), mergeAllProfilesUsecaseProvider.get(), localMergeAllProfilesUsecaseProvider.get(), connectDeviceUsecaseProvider.get(), resetDeviceUsecaseProvider.get(), resetProfilesUsecaseProvider.get(), checkUUIDUsecaseProvider.get(), switchDeviceUsecaseProvider.get(), customEventUseCaseProvider.get(), authStateUsecaseProvider.get(), getBatteryLevelUsecaseProvider.get());
  }

  /**
   * Builds a new wrapper around the given Providers on every call, without resolving any of them.
   */
  public static DeviceProfileViewModelFactory_Factory create(
      Provider<Application> applicationProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<ScanUsecase> scanUsecaseProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<GetLocalProfilesUsecase> getLocalProfilesUsecaseProvider,
      Provider<CreateProfileUsecase> createProfileUsecaseProvider,
      Provider<DeleteProfileUsecase> deleteProfileUsecaseProvider,
      Provider<RenameProfileUsecase> renameProfileUsecaseProvider,
      Provider<AssignProfileUsecase> assignProfileUsecaseProvider,
      Provider<DuplicateProfileNameUsecase> duplicateProfileNameUsecaseProvider,
      Provider<DuplicateProfileUsecase> duplicateProfileUsecaseProvider,
      Provider<SetActiveProfileUsecase> setActiveProfileUsecaseProvider,
      Provider<RenameControllerUsecase> renameControllerUsecaseProvider,
      Provider<CheckValidProfileNameUsecase> checkValidProfileNameUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<MergeAllProfilesUsecase> mergeAllProfilesUsecaseProvider,
      Provider<LocalMergeAllProfilesUsecase> localMergeAllProfilesUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider,
      Provider<ResetDeviceUsecase> resetDeviceUsecaseProvider,
      Provider<ResetProfilesUsecase> resetProfilesUsecaseProvider,
      Provider<CheckUUIDUsecase> checkUUIDUsecaseProvider,
      Provider<SwitchDeviceUsecase> switchDeviceUsecaseProvider,
      Provider<CustomEventUseCase> customEventUseCaseProvider,
      Provider<AuthStateUsecase> authStateUsecaseProvider,
      Provider<GetBatteryLevelUsecase> getBatteryLevelUsecaseProvider) {
    return new DeviceProfileViewModelFactory_Factory(applicationProvider, deviceRepositoryProvider, scanUsecaseProvider, getControllerUsecaseProvider, getLocalProfilesUsecaseProvider, createProfileUsecaseProvider, deleteProfileUsecaseProvider, renameProfileUsecaseProvider, assignProfileUsecaseProvider, duplicateProfileNameUsecaseProvider, duplicateProfileUsecaseProvider, setActiveProfileUsecaseProvider, renameControllerUsecaseProvider, checkValidProfileNameUsecaseProvider, getConnectionStateUsecaseProvider, mergeAllProfilesUsecaseProvider, localMergeAllProfilesUsecaseProvider, connectDeviceUsecaseProvider, resetDeviceUsecaseProvider, resetProfilesUsecaseProvider, checkUUIDUsecaseProvider, switchDeviceUsecaseProvider, customEventUseCaseProvider, authStateUsecaseProvider, getBatteryLevelUsecaseProvider);
  }

  /**
   * Skips Providers and passes the given values straight through, for callers that already hold
   * all 25 dependencies. The argument order matches get's.
   */
  public static DeviceProfileViewModelFactory newInstance(Application application,
      IDeviceRepository deviceRepository, ScanUsecase scanUsecase,
      GetControllerUsecase getControllerUsecase, GetLocalProfilesUsecase getLocalProfilesUsecase,
      CreateProfileUsecase createProfileUsecase, DeleteProfileUsecase deleteProfileUsecase,
      RenameProfileUsecase renameProfileUsecase, AssignProfileUsecase assignProfileUsecase,
      DuplicateProfileNameUsecase duplicateProfileNameUsecase,
      DuplicateProfileUsecase duplicateProfileUsecase,
      SetActiveProfileUsecase setActiveProfileUsecase,
      RenameControllerUsecase renameControllerUsecase,
      CheckValidProfileNameUsecase checkValidProfileNameUsecase,
      GetConnectionStateUsecase getConnectionStateUsecase,
      MergeAllProfilesUsecase mergeAllProfilesUsecase,
      LocalMergeAllProfilesUsecase localMergeAllProfilesUsecase,
      ConnectDeviceUsecase connectDeviceUsecase, ResetDeviceUsecase resetDeviceUsecase,
      ResetProfilesUsecase resetProfilesUsecase, CheckUUIDUsecase checkUUIDUsecase,
      SwitchDeviceUsecase switchDeviceUsecase, CustomEventUseCase customEventUseCase,
      AuthStateUsecase authStateUsecase, GetBatteryLevelUsecase getBatteryLevelUsecase) {
    return new DeviceProfileViewModelFactory(application, deviceRepository, scanUsecase, getControllerUsecase, getLocalProfilesUsecase, createProfileUsecase, deleteProfileUsecase, renameProfileUsecase, assignProfileUsecase, duplicateProfileNameUsecase, duplicateProfileUsecase, setActiveProfileUsecase, renameControllerUsecase, checkValidProfileNameUsecase, getConnectionStateUsecase, mergeAllProfilesUsecase, localMergeAllProfilesUsecase, connectDeviceUsecase, resetDeviceUsecase, resetProfilesUsecase, checkUUIDUsecase, switchDeviceUsecase, customEventUseCase, authStateUsecase, getBatteryLevelUsecase);
  }
}
