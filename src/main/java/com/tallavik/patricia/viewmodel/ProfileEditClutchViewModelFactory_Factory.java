/*
 * Supplies ProfileEditClutchViewModelFactory objects through Dagger's Factory interface. It keeps
 * ten providers, one per argument of the target constructor, in that constructor's order. Each get
 * call resolves every provider once, from left to right, and hands the values to newInstance,
 * which invokes the constructor. create is the static way to wrap a set of providers. No value is
 * kept between calls, so any sharing of dependencies comes from the providers supplied.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.domain.GetProfileByNameAndActiveProfileUsecase;
import com.tallavik.patricia.domain.RemapButtonUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SetChromaUsecase;
import com.tallavik.patricia.domain.SetClutchSentivityUsecase;
import com.tallavik.patricia.domain.SetVibrationUsecase;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileEditClutchViewModelFactory_Factory implements Factory<ProfileEditClutchViewModelFactory> {
  private final Provider<Application> applicationProvider;

  /**
   * The order differs from the pair factory: here the repository comes second and ScanUsecase
   * third. Argument lists therefore cannot be copied between these factories unchanged.
   */
  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<ScanUsecase> scanUsecaseProvider;

  private final Provider<GetProfileByNameAndActiveProfileUsecase> getProfileByNameAndActiveProfileUsecaseProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<RemapButtonUsecase> remapButtonUsecaseProvider;

  /**
   * This provider feeds the seventh constructor argument. Its field name and its type name
   * SetClutchSentivityUsecase are spelled differently, so search by the type when tracing where it
   * is bound.
   */
  private final Provider<SetClutchSentivityUsecase> clutchSensitivityUsecaseProvider;

  private final Provider<SetChromaUsecase> setChromaUsecaseProvider;

  private final Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider;

  private final Provider<SetVibrationUsecase> setVibrationUsecaseProvider;

  /**
   * Each provider is stored unchanged, with no null check. A null provider surfaces as a
   * NullPointerException only inside get.
   */
  public ProfileEditClutchViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<ScanUsecase> scanUsecaseProvider,
      Provider<GetProfileByNameAndActiveProfileUsecase> getProfileByNameAndActiveProfileUsecaseProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<RemapButtonUsecase> remapButtonUsecaseProvider,
      Provider<SetClutchSentivityUsecase> clutchSensitivityUsecaseProvider,
      Provider<SetChromaUsecase> setChromaUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<SetVibrationUsecase> setVibrationUsecaseProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.scanUsecaseProvider = scanUsecaseProvider;
    this.getProfileByNameAndActiveProfileUsecaseProvider = getProfileByNameAndActiveProfileUsecaseProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
    this.remapButtonUsecaseProvider = remapButtonUsecaseProvider;
    this.clutchSensitivityUsecaseProvider = clutchSensitivityUsecaseProvider;
    this.setChromaUsecaseProvider = setChromaUsecaseProvider;
    this.getConnectionStateUsecaseProvider = getConnectionStateUsecaseProvider;
    this.setVibrationUsecaseProvider = setVibrationUsecaseProvider;
  }

  @Override
  public ProfileEditClutchViewModelFactory get() {
    // Resolution runs from the Application provider to the SetVibrationUsecase provider. If any
    // provider throws, the providers before it have already been called and no factory is
    // returned. A new ProfileEditClutchViewModelFactory is made on every call.
    return newInstance(applicationProvider.get(), deviceRepositoryProvider.get(), scanUsecaseProvider.get(), getProfileByNameAndActiveProfileUsecaseProvider.get(), getControllerUsecaseProvider.get(), remapButtonUsecaseProvider.get(), clutchSensitivityUsecaseProvider.get(), setChromaUsecaseProvider.get(), getConnectionStateUsecaseProvider.get(), setVibrationUsecaseProvider.get());
  }

  /**
   * Same effect as the constructor, with the same ten providers in the same order.
   */
  public static ProfileEditClutchViewModelFactory_Factory create(
      Provider<Application> applicationProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<ScanUsecase> scanUsecaseProvider,
      Provider<GetProfileByNameAndActiveProfileUsecase> getProfileByNameAndActiveProfileUsecaseProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<RemapButtonUsecase> remapButtonUsecaseProvider,
      Provider<SetClutchSentivityUsecase> clutchSensitivityUsecaseProvider,
      Provider<SetChromaUsecase> setChromaUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<SetVibrationUsecase> setVibrationUsecaseProvider) {
    return new ProfileEditClutchViewModelFactory_Factory(applicationProvider, deviceRepositoryProvider, scanUsecaseProvider, getProfileByNameAndActiveProfileUsecaseProvider, getControllerUsecaseProvider, remapButtonUsecaseProvider, clutchSensitivityUsecaseProvider, setChromaUsecaseProvider, getConnectionStateUsecaseProvider, setVibrationUsecaseProvider);
  }

  /**
   * Takes resolved values in the exact positional order of the ProfileEditClutchViewModelFactory
   * constructor. If that constructor's parameters are reordered, this method and the argument list
   * in get must follow. Otherwise same-typed arguments could end up in the wrong position,
   * although the current ten types are all distinct.
   */
  public static ProfileEditClutchViewModelFactory newInstance(Application application,
      IDeviceRepository deviceRepository, ScanUsecase scanUsecase,
      GetProfileByNameAndActiveProfileUsecase getProfileByNameAndActiveProfileUsecase,
      GetControllerUsecase getControllerUsecase, RemapButtonUsecase remapButtonUsecase,
      SetClutchSentivityUsecase clutchSensitivityUsecase, SetChromaUsecase setChromaUsecase,
      GetConnectionStateUsecase getConnectionStateUsecase, SetVibrationUsecase setVibrationUsecase) {
    return new ProfileEditClutchViewModelFactory(application, deviceRepository, scanUsecase, getProfileByNameAndActiveProfileUsecase, getControllerUsecase, remapButtonUsecase, clutchSensitivityUsecase, setChromaUsecase, getConnectionStateUsecase, setVibrationUsecase);
  }
}
