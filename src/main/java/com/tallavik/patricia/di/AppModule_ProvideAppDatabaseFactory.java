/*
 * Adapts AppModule.provideAppDatabase to Dagger's Factory interface: get() pulls a Context and the
 * database name from their providers at call time and forwards them along with the module. The
 * static provideAppDatabase rejects a null result with a NullPointerException carrying the message
 * shown. The class keeps no instance, so every get() runs the module method again.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.patricia.repository.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppDatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> nameProvider;

  public AppModule_ProvideAppDatabaseFactory(
      AppModule module, Provider<Context> contextProvider, Provider<String> nameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.nameProvider = nameProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase(module, contextProvider.get(), nameProvider.get());
  }

  public static AppModule_ProvideAppDatabaseFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<String> nameProvider) {
    return new AppModule_ProvideAppDatabaseFactory(module, contextProvider, nameProvider);
  }

  public static AppDatabase provideAppDatabase(AppModule module, Context context, String name) {
    return Preconditions.checkNotNull(
        module.provideAppDatabase(context, name), "Cannot return null from a non-@Nullable @Provides method");
  }
}
