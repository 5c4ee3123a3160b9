/*
 * Supplies a second ChromaMode array binding, built by AppModule.provideCathyChromaModes from a
 * Context that get() resolves at call time. It stores only the module and the provider, and it
 * repeats the module call on every get().
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.chromakit.models.ChromaMode;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideChromaModesNewFactory implements Factory<ChromaMode[]> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideChromaModesNewFactory(AppModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChromaMode[] get() {
    return provideChromaModesNew(module, contextProvider.get());
  }

  public static AppModule_ProvideChromaModesNewFactory create(AppModule module,
      Provider<Context> contextProvider) {
    return new AppModule_ProvideChromaModesNewFactory(module, contextProvider);
  }

  /**
   * A null from the module raises a NullPointerException with the message below. Any other array,
   * an empty one included, is returned as it is.
   */
  public static ChromaMode[] provideChromaModesNew(AppModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideCathyChromaModes(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
