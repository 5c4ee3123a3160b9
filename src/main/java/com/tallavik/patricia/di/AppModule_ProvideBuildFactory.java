/*
 * Exposes AppModule.provideBuild as a Factory<Boolean>; get() autoboxes the primitive result,
 * which the module makes false.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;

public final class AppModule_ProvideBuildFactory implements Factory<Boolean> {
  private final AppModule module;

  public AppModule_ProvideBuildFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideBuild(module);
  }

  public static AppModule_ProvideBuildFactory create(AppModule module) {
    return new AppModule_ProvideBuildFactory(module);
  }

  /**
   * No null check here: a primitive boolean cannot be null.
   */
  public static boolean provideBuild(AppModule module) {
    return module.provideBuild();
  }
}
