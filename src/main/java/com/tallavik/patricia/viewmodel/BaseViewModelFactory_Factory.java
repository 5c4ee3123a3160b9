/*
 * Dagger Factory for BaseViewModelFactory, holding six Providers. get resolves them when called
 * and hands the values to the constructor in its parameter order. create wraps given Providers in
 * a new factory object, and newInstance builds straight from values already in hand. Each get call
 * makes a new BaseViewModelFactory, and whether its dependencies are shared depends on how each
 * Provider is scoped.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import com.tallavik.patricia.domain.GetControllerUsecase;
import com.tallavik.patricia.repository.IBTRepository;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.ILocationRepository;
import com.tallavik.patricia.repository.INetworkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseViewModelFactory_Factory implements Factory<BaseViewModelFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<IBTRepository> btRepositoryProvider;

  private final Provider<ILocationRepository> locationRepositoryProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<INetworkRepository> networkRepositoryProvider;

  /**
   * Only stores the Providers. Nothing is resolved until get, so creating this factory does not
   * build any of its dependencies.
   */
  public BaseViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<ILocationRepository> locationRepositoryProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<INetworkRepository> networkRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.btRepositoryProvider = btRepositoryProvider;
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public BaseViewModelFactory get() {
    // Each Provider's get runs once, in constructor order. If one throws, no factory is returned,
    // although the Providers before it have already produced their values.
    return new BaseViewModelFactory(applicationProvider.get(), deviceRepositoryProvider.get(), btRepositoryProvider.get(), locationRepositoryProvider.get(), getControllerUsecaseProvider.get(), networkRepositoryProvider.get());
  }

  /**
   * Returns a new wrapper on each call, unlike RxEventBus_Factory's shared instance, because this
   * one carries its own Providers.
   */
  public static BaseViewModelFactory_Factory create(
      Provider<Application> applicationProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<IBTRepository> btRepositoryProvider,
      Provider<ILocationRepository> locationRepositoryProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<INetworkRepository> networkRepositoryProvider) {
    return new BaseViewModelFactory_Factory(applicationProvider, deviceRepositoryProvider, btRepositoryProvider, locationRepositoryProvider, getControllerUsecaseProvider, networkRepositoryProvider);
  }

  /**
   * For callers that already hold the dependencies. The argument order is the constructor's, with
   * the device repository before the bt repository.
   */
  public static BaseViewModelFactory newInstance(Application application,
      IDeviceRepository deviceRepository, IBTRepository btRepository,
      ILocationRepository locationRepository, GetControllerUsecase getControllerUsecase,
      INetworkRepository networkRepository) {
    return new BaseViewModelFactory(application, deviceRepository, btRepository, locationRepository, getControllerUsecase, networkRepository);
  }
}
