/*
 * Dagger Factory for UserProfileViewModelFactory. It keeps four providers and resolves each one on
 * every get, in the order the target constructor takes them. The resolved values are handed to
 * newInstance, which calls that constructor. create builds an instance from providers, and no
 * result is cached, so sharing depends on the providers supplied.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserProfileViewModelFactory_Factory implements Factory<UserProfileViewModelFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  /**
   * The providers are stored as given, without null checks. A null provider fails only once get is
   * called.
   */
  public UserProfileViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
    this.getConnectionStateUsecaseProvider = getConnectionStateUsecaseProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
  }

  @Override
  public UserProfileViewModelFactory get() {
    // The IDeviceRepository provider is resolved last, matching the factory constructor's last
    // parameter. Each call yields a new UserProfileViewModelFactory, and an exception from any
    // provider propagates out.
    return newInstance(applicationProvider.get(), getControllerUsecaseProvider.get(), getConnectionStateUsecaseProvider.get(), deviceRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same four providers in the same order.
   */
  public static UserProfileViewModelFactory_Factory create(
      Provider<Application> applicationProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider) {
    return new UserProfileViewModelFactory_Factory(applicationProvider, getControllerUsecaseProvider, getConnectionStateUsecaseProvider, deviceRepositoryProvider);
  }

  /**
   * Builds the factory from values that are already resolved. The order here is that of the
   * UserProfileViewModelFactory constructor, not the order in which that factory later passes them
   * to the view model.
   */
  public static UserProfileViewModelFactory newInstance(Application application,
      GetControllerUsecase getControllerUsecase,
      GetConnectionStateUsecase getConnectionStateUsecase,
      IDeviceRepository deviceRepository) {
    return new UserProfileViewModelFactory(application, getControllerUsecase, getConnectionStateUsecase, deviceRepository);
  }
}
