/*
 * Supplies a String from AppModule.provideTwitchId, whose input is an injected Boolean passed in
 * as isProduction.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTwitchIDFactory implements Factory<String> {
  private final AppModule module;

  /**
   * Its value is read on every get, not fixed at construction.
   */
  private final Provider<Boolean> booleanProvider;

  public AppModule_ProvideTwitchIDFactory(
      AppModule module, Provider<Boolean> booleanProvider) {
    this.module = module;
    this.booleanProvider = booleanProvider;
  }

  public static AppModule_ProvideTwitchIDFactory create(
      AppModule module, Provider<Boolean> booleanProvider) {
    return new AppModule_ProvideTwitchIDFactory(module, booleanProvider);
  }

  public static String provideTwitchID(AppModule instance, boolean isProduction) {
    return Preconditions.checkNotNull(
        instance.provideTwitchId(isProduction),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    // The Boolean from the provider is unboxed to boolean here, so a null Boolean throws
    // NullPointerException before the module is reached.
    return provideTwitchID(module, booleanProvider.get());
  }
}
