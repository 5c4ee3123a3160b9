/*
 * Dagger members injector that puts the FAQ URL string and the UserProfileViewModelFactory into an
 * InfoActivity's package-visible fields. Each injectMembers call asks each Provider once, so the
 * Providers decide whether instances are shared. The static inject methods set one field each
 * without going through a Provider.
 */
package com.tallavik.patricia.presentations.info;

import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InfoActivity_MembersInjector implements MembersInjector<InfoActivity> {
  private final Provider<String> faqUrlProvider;

  private final Provider<UserProfileViewModelFactory> viewModelFactoryProvider;

  public InfoActivity_MembersInjector(
      Provider<String> faqUrlProvider,
      Provider<UserProfileViewModelFactory> viewModelFactoryProvider) {
    this.faqUrlProvider = faqUrlProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<InfoActivity> create(
      Provider<String> faqUrlProvider,
      Provider<UserProfileViewModelFactory> viewModelFactoryProvider) {
    return new InfoActivity_MembersInjector(faqUrlProvider, viewModelFactoryProvider);
  }

  /**
   * InfoActivity reads both fields only after AndroidInjection.inject runs in its onCreate.
   */
  @Override
  public void injectMembers(InfoActivity instance) {
    injectFaqUrl(instance, faqUrlProvider.get());
    injectFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectFaqUrl(InfoActivity instance, String faqUrl) {
    instance.faqUrl = faqUrl;
  }

  public static void injectFactory(
      InfoActivity instance, UserProfileViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
