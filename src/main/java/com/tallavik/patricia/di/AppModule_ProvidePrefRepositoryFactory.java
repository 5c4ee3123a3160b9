/*
 * Supplies an IPrefRepository by passing a Context and a preference name, each taken from its own
 * Provider, to AppModule.providePrefRepository. The factory keeps no instance of its own, so every
 * get call resolves both providers again and invokes the module method again.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.patricia.repository.IPrefRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePrefRepositoryFactory
    implements Factory<IPrefRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<String> prefNameProvider;

  public AppModule_ProvidePrefRepositoryFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<String> prefNameProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefNameProvider = prefNameProvider;
  }

  public static AppModule_ProvidePrefRepositoryFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<String> prefNameProvider) {
    return new AppModule_ProvidePrefRepositoryFactory(module, contextProvider, prefNameProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here instead of reaching the caller.
   */
  public static IPrefRepository providePrefRepository(
      AppModule instance, Context context, String prefName) {
    return Preconditions.checkNotNull(
        instance.providePrefRepository(context, prefName),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public IPrefRepository get() {
    // Java evaluates arguments left to right, so the Context is resolved before the preference
    // name, and a failure in the first skips the second.
    return providePrefRepository(module, contextProvider.get(), prefNameProvider.get());
  }
}
