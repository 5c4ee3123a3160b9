/*
 * Fills BaseActivity's viewModelFactory field: injectMembers asks the provider for a factory on
 * every call and passes it to injectFactory, which writes the package-private field directly. The
 * class therefore sits in BaseActivity's package, and injection must finish before onCreate looks
 * up the ViewModel.
 */
package com.tallavik.patricia.presentations.base;

import com.tallavik.patricia.viewmodel.BaseViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<BaseViewModelFactory> viewModelFactoryProvider;

  public BaseActivity_MembersInjector(Provider<BaseViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<BaseViewModelFactory> viewModelFactoryProvider) {
    return new BaseActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    injectFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectFactory(BaseActivity instance, BaseViewModelFactory factory) {
    instance.viewModelFactory = factory;
  }
}
