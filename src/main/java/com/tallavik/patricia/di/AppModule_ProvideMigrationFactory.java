/*
 * Hands out the Migration array that AppModule supplies, as a Dagger Factory. get and the static
 * provideMigration both end in the module's provideMigration call. Preconditions.checkNotNull
 * turns a null result into a NullPointerException carrying the given message. create just wraps
 * the constructor.
 */
package com.tallavik.patricia.di;

import androidx.room.migration.Migration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideMigrationFactory implements Factory<Migration[]> {
  private final AppModule module;

  public AppModule_ProvideMigrationFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Migration[] get() {
    return provideMigration(module);
  }

  public static AppModule_ProvideMigrationFactory create(AppModule module) {
    return new AppModule_ProvideMigrationFactory(module);
  }

  public static Migration[] provideMigration(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideMigration(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
