/*
 * Fills a SettingsActivity's FAQ URL string and view-model factory fields for Dagger.
 * injectMembers asks each provider for a value on every call and writes the URL first, then the
 * factory, through the static inject methods, which can also set one field on its own. Both fields
 * are assigned directly from this class, so they cannot be private.
 */
package com.tallavik.patricia.presentations.settings;

import com.tallavik.patricia.viewmodel.UserProfileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<String> faqUrlProvider;

  private final Provider<UserProfileViewModelFactory> factoryProvider;

  public SettingsActivity_MembersInjector(Provider<String> faqUrlProvider,
      Provider<UserProfileViewModelFactory> factoryProvider) {
    this.faqUrlProvider = faqUrlProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Static factory that only wraps the constructor, so callers may use either.
   */
  public static MembersInjector<SettingsActivity> create(Provider<String> faqUrlProvider,
      Provider<UserProfileViewModelFactory> factoryProvider) {
    return new SettingsActivity_MembersInjector(faqUrlProvider, factoryProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    injectFaqUrl(instance, faqUrlProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFaqUrl(SettingsActivity instance, String faqUrl) {
    instance.faqUrl = faqUrl;
  }

  public static void injectFactory(SettingsActivity instance, UserProfileViewModelFactory factory) {
    instance.factory = factory;
  }
}
