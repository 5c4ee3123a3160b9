/*
 * Dagger members injector that writes AboutActivity.tosUrl directly from a Provider<String>.
 */
package com.tallavik.patricia.presentations.about;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutActivity_MembersInjector implements MembersInjector<AboutActivity> {
  private final Provider<String> tosUrlProvider;

  public AboutActivity_MembersInjector(Provider<String> tosUrlProvider) {
    this.tosUrlProvider = tosUrlProvider;
  }

  public static MembersInjector<AboutActivity> create(Provider<String> tosUrlProvider) {
    return new AboutActivity_MembersInjector(tosUrlProvider);
  }

  @Override
  public void injectMembers(AboutActivity instance) {
    // Fetches a value from the provider on each call and passes it to the static setter, which can
    // also be called on its own.
    injectTosUrl(instance, tosUrlProvider.get());
  }

  public static void injectTosUrl(AboutActivity instance, String tosUrl) {
    instance.tosUrl = tosUrl;
  }
}
