/*
 * Sets a SplashActivity's view-model factory field for Dagger: injectMembers takes one value from
 * the provider on each call and hands it to the static injectFactory, which writes the field
 * directly and can also be called on its own.
 */
package com.tallavik.patricia.presentations.splash;

import com.tallavik.patricia.viewmodel.SplashViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SplashViewModelFactory> factoryProvider;

  public SplashActivity_MembersInjector(Provider<SplashViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<SplashViewModelFactory> factoryProvider) {
    return new SplashActivity_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(SplashActivity instance, SplashViewModelFactory factory) {
    instance.factory = factory;
  }
}
