/*
 * Supplies the String bound for the privacy policy URL by calling
 * AppModule.providePrivacyPolicyUrl. It has no dependencies besides the module instance.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidePrivacyPolicyUrlFactory implements Factory<String> {
  private final AppModule module;

  public AppModule_ProvidePrivacyPolicyUrlFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvidePrivacyPolicyUrlFactory create(AppModule module) {
    return new AppModule_ProvidePrivacyPolicyUrlFactory(module);
  }

  /**
   * Throws NullPointerException with the given message when the module yields null, so the
   * injected URL string is never null.
   */
  public static String providePrivacyPolicyUrl(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.providePrivacyPolicyUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return providePrivacyPolicyUrl(module);
  }
}
