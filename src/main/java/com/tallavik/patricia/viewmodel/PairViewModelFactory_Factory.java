/*
 * Implements Dagger's Factory contract for PairViewModelFactory. It keeps one Provider per
 * constructor argument and resolves all of them each time get is called. get passes the resolved
 * values to newInstance, which calls the PairViewModelFactory constructor directly. create wraps a
 * set of providers in a new instance of this class. Nothing is cached here, so whether two
 * factories share a dependency depends only on the providers handed in.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import com.tallavik.patricia.domain.AuthStateUsecase;
import com.tallavik.patricia.domain.ConnectDeviceUsecase;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.domain.GetControllerTypeUsecase;
import com.tallavik.patricia.domain.MergeAllProfilesUsecase;
import com.tallavik.patricia.domain.ScanUsecase;
import com.tallavik.patricia.domain.SwitchDeviceUsecase;
import com.tallavik.patricia.repository.IDeviceRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairViewModelFactory_Factory implements Factory<PairViewModelFactory> {
  /**
   * Providers are stored rather than values, so no dependency is resolved until get runs.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<ScanUsecase> scanUsecaseProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<AuthStateUsecase> authStateUsecaseProvider;

  private final Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider;

  private final Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider;

  private final Provider<GetControllerTypeUsecase> getControllerTypeUsecaseProvider;

  private final Provider<MergeAllProfilesUsecase> mergeAllProfilesUsecaseProvider;

  private final Provider<SwitchDeviceUsecase> switchDeviceUsecaseProvider;

  /**
   * Providers are stored as given, with no null check. A null provider only fails, with a
   * NullPointerException, when get is called.
   */
  public PairViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<ScanUsecase> scanUsecaseProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<AuthStateUsecase> authStateUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<GetControllerTypeUsecase> getControllerTypeUsecaseProvider,
      Provider<MergeAllProfilesUsecase> mergeAllProfilesUsecaseProvider,
      Provider<SwitchDeviceUsecase> switchDeviceUsecaseProvider) {
    this.applicationProvider = applicationProvider;
    this.scanUsecaseProvider = scanUsecaseProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.authStateUsecaseProvider = authStateUsecaseProvider;
    this.connectDeviceUsecaseProvider = connectDeviceUsecaseProvider;
    this.getConnectionStateUsecaseProvider = getConnectionStateUsecaseProvider;
    this.getControllerTypeUsecaseProvider = getControllerTypeUsecaseProvider;
    this.mergeAllProfilesUsecaseProvider = mergeAllProfilesUsecaseProvider;
    this.switchDeviceUsecaseProvider = switchDeviceUsecaseProvider;
  }

  @Override
  public PairViewModelFactory get() {
    // Java evaluates arguments left to right, so the Application provider is asked first and the
    // SwitchDeviceUsecase provider last. Each call asks every provider again and returns a new
    // PairViewModelFactory. If a provider throws, the exception propagates and no factory is
    // built.
    return newInstance(applicationProvider.get(), scanUsecaseProvider.get(), deviceRepositoryProvider.get(), authStateUsecaseProvider.get(), connectDeviceUsecaseProvider.get(), getConnectionStateUsecaseProvider.get(), getControllerTypeUsecaseProvider.get(), mergeAllProfilesUsecaseProvider.get(), switchDeviceUsecaseProvider.get());
  }

  /**
   * Static equivalent of the constructor; it takes the same nine providers in the same order.
   */
  public static PairViewModelFactory_Factory create(Provider<Application> applicationProvider,
      Provider<ScanUsecase> scanUsecaseProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<AuthStateUsecase> authStateUsecaseProvider,
      Provider<ConnectDeviceUsecase> connectDeviceUsecaseProvider,
      Provider<GetConnectionStateUsecase> getConnectionStateUsecaseProvider,
      Provider<GetControllerTypeUsecase> getControllerTypeUsecaseProvider,
      Provider<MergeAllProfilesUsecase> mergeAllProfilesUsecaseProvider,
      Provider<SwitchDeviceUsecase> switchDeviceUsecaseProvider) {
    return new PairViewModelFactory_Factory(applicationProvider, scanUsecaseProvider, deviceRepositoryProvider, authStateUsecaseProvider, connectDeviceUsecaseProvider, getConnectionStateUsecaseProvider, getControllerTypeUsecaseProvider, mergeAllProfilesUsecaseProvider, switchDeviceUsecaseProvider);
  }

  /**
   * Builds the factory from values that are already resolved, skipping providers. get uses this,
   * and code that already holds the dependencies can call it directly. The nine parameter types
   * are all distinct, so if two arguments are swapped the compiler rejects the call rather than
   * passing the wrong object.
   */
  public static PairViewModelFactory newInstance(Application application,
      ScanUsecase scanUsecase, IDeviceRepository deviceRepository, AuthStateUsecase authStateUsecase,
      ConnectDeviceUsecase connectDeviceUsecase,
      GetConnectionStateUsecase getConnectionStateUsecase,
      GetControllerTypeUsecase getControllerTypeUsecase,
      MergeAllProfilesUsecase mergeAllProfilesUsecase,
      SwitchDeviceUsecase switchDeviceUsecase) {
    return new PairViewModelFactory(application, scanUsecase, deviceRepository, authStateUsecase, connectDeviceUsecase, getConnectionStateUsecase, getControllerTypeUsecase, mergeAllProfilesUsecase, switchDeviceUsecase);
  }
}
