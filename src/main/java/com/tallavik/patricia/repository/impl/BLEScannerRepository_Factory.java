/*
 * Supplies BLEScannerRepository to Dagger, building it around a BLEScanner taken from a provider.
 */
package com.tallavik.patricia.repository.impl;

import dagger.internal.Factory;

import javax.inject.Provider;

import tallavik.blelib.utils.BLEScanner;

public final class BLEScannerRepository_Factory implements Factory<BLEScannerRepository> {
  private final Provider<BLEScanner> scannerProvider;

  public BLEScannerRepository_Factory(Provider<BLEScanner> scannerProvider) {
    this.scannerProvider = scannerProvider;
  }

  /**
   * Each call pulls a scanner from the provider and wraps it in a new repository. newInstance does
   * the same with a scanner the caller already holds.
   */
  @Override
  public BLEScannerRepository get() {
    return new BLEScannerRepository(scannerProvider.get());
  }

  public static BLEScannerRepository_Factory create(Provider<BLEScanner> scannerProvider) {
    return new BLEScannerRepository_Factory(scannerProvider);
  }

  public static BLEScannerRepository newInstance(BLEScanner scanner) {
    return new BLEScannerRepository(scanner);
  }
}
