/*
 * Supplies BLEManager through the Factory interface by calling AppModule.provideBLEManager with a
 * Context fetched from contextProvider on each get(). No BLEManager is kept here; each call
 * constructs a new one, and a null return fails with NullPointerException.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tallavik.blelib.services.BLEManager;

public final class AppModule_ProvideBLEManagerFactory implements Factory<BLEManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideBLEManagerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BLEManager get() {
    // The Context is read lazily, at get() time rather than when the factory is created.
    return provideBLEManager(module, contextProvider.get());
  }

  public static AppModule_ProvideBLEManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideBLEManagerFactory(module, contextProvider);
  }

  public static BLEManager provideBLEManager(AppModule module, Context context) {
    return Preconditions.checkNotNull(
        module.provideBLEManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
