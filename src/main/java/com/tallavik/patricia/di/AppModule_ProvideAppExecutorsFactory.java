/*
 * Wraps AppModule.provideAppExecutors as a Factory: create and the constructor only store the
 * module, and each get() calls the static helper, which invokes the module method anew and throws
 * NullPointerException if it returns null.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.utils.AppExecutors;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppExecutorsFactory implements Factory<AppExecutors> {
  private final AppModule module;

  public AppModule_ProvideAppExecutorsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppExecutors get() {
    return provideAppExecutors(module);
  }

  public static AppModule_ProvideAppExecutorsFactory create(AppModule module) {
    return new AppModule_ProvideAppExecutorsFactory(module);
  }

  public static AppExecutors provideAppExecutors(AppModule module) {
    return Preconditions.checkNotNull(
        module.provideAppExecutors(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
