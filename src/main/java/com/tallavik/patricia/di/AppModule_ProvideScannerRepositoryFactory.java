/*
 * Supplies an IScannerRepository by passing a BLEScanner to AppModule.provideScannerRepository.
 * The BLEScanner comes from a Provider. The static helper wraps the module call in a null check,
 * so injection fails at once rather than handing out null.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.IScannerRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tallavik.blelib.utils.BLEScanner;

public final class AppModule_ProvideScannerRepositoryFactory
    implements Factory<IScannerRepository> {
  private final AppModule module;

  /**
   * Queried once per get call, never at construction time.
   */
  private final Provider<BLEScanner> scannerProvider;

  public AppModule_ProvideScannerRepositoryFactory(
      AppModule module, Provider<BLEScanner> scannerProvider) {
    this.module = module;
    this.scannerProvider = scannerProvider;
  }

  public static AppModule_ProvideScannerRepositoryFactory create(
      AppModule module, Provider<BLEScanner> scannerProvider) {
    return new AppModule_ProvideScannerRepositoryFactory(module, scannerProvider);
  }

  public static IScannerRepository provideScannerRepository(
      AppModule instance, BLEScanner scanner) {
    return Preconditions.checkNotNull(
        instance.provideScannerRepository(scanner),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public IScannerRepository get() {
    // The scanner is resolved before the module method runs.
    return provideScannerRepository(module, scannerProvider.get());
  }
}
