/*
 * Dagger Factory for SplashViewModelFactory. It holds three providers, resolves all three on each
 * get in constructor order, and passes the values to newInstance, which calls the constructor.
 * create wraps providers in a new instance, and nothing is cached between calls.
 */
package com.tallavik.patricia.viewmodel;

import android.app.Application;

import com.tallavik.patricia.domain.CheckUUIDUsecase;
import com.tallavik.patricia.domain.GetControllerUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModelFactory_Factory implements Factory<SplashViewModelFactory> {
  private final Provider<Application> applicationProvider;

  private final Provider<GetControllerUsecase> getControllerUsecaseProvider;

  private final Provider<CheckUUIDUsecase> checkUUIDUsecaseProvider;

  /**
   * The providers are stored without null checks. A missing one shows up only when get runs.
   */
  public SplashViewModelFactory_Factory(Provider<Application> applicationProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<CheckUUIDUsecase> checkUUIDUsecaseProvider) {
    this.applicationProvider = applicationProvider;
    this.getControllerUsecaseProvider = getControllerUsecaseProvider;
    this.checkUUIDUsecaseProvider = checkUUIDUsecaseProvider;
  }

  @Override
  public SplashViewModelFactory get() {
    // The providers are called left to right: Application, then GetControllerUsecase, then
    // CheckUUIDUsecase. Each call returns a new SplashViewModelFactory.
    return newInstance(applicationProvider.get(), getControllerUsecaseProvider.get(), checkUUIDUsecaseProvider.get());
  }

  public static SplashViewModelFactory_Factory create(Provider<Application> applicationProvider,
      Provider<GetControllerUsecase> getControllerUsecaseProvider,
      Provider<CheckUUIDUsecase> checkUUIDUsecaseProvider) {
    return new SplashViewModelFactory_Factory(applicationProvider, getControllerUsecaseProvider, checkUUIDUsecaseProvider);
  }

  /**
   * Lets callers that already hold the three dependencies build the factory without providers.
   */
  public static SplashViewModelFactory newInstance(Application application,
      GetControllerUsecase getControllerUsecase, CheckUUIDUsecase checkUUIDUsecase) {
    return new SplashViewModelFactory(application, getControllerUsecase, checkUUIDUsecase);
  }
}
