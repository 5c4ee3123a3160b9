/*
 * Supplies the String bound for the terms-of-service URL through
 * AppModule.provideTermsOfServiceUrl, holding only the module instance.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideTermsOfServiceUrlFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvideTermsOfServiceUrlFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideTermsOfServiceUrlFactory create(AppModule module) {
    return new AppModule_ProvideTermsOfServiceUrlFactory(module);
  }

  public static String provideTermsOfServiceUrl(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideTermsOfServiceUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideTermsOfServiceUrl(module);
  }
}
