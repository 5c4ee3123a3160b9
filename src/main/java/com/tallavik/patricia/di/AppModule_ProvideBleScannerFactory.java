/*
 * Factory for the BLEScanner binding: get() delegates to the static helper, which calls
 * AppModule.provideBleScanner, so each call yields a fresh scanner, and which throws
 * NullPointerException if the module returns null.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import tallavik.blelib.utils.BLEScanner;

public final class AppModule_ProvideBleScannerFactory implements Factory<BLEScanner> {
  private final AppModule module;

  public AppModule_ProvideBleScannerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public BLEScanner get() {
    return provideBleScanner(module);
  }

  public static AppModule_ProvideBleScannerFactory create(AppModule module) {
    return new AppModule_ProvideBleScannerFactory(module);
  }

  public static BLEScanner provideBleScanner(AppModule module) {
    return Preconditions.checkNotNull(
        module.provideBleScanner(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
