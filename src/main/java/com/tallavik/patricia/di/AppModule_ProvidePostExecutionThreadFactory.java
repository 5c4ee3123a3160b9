/*
 * Supplies a PostExecutionThread for injection by calling AppModule.providePostExecutionThread
 * with a UIThread taken from an injected Provider. The container builds the factory through create
 * or the constructor and then calls get. get resolves the UIThread first and passes it to the
 * static method, which rejects a null result.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.domain.executor.PostExecutionThread;
import com.tallavik.patricia.presentations.UIThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvidePostExecutionThreadFactory
    implements Factory<PostExecutionThread> {
  private final AppModule module;

  private final Provider<UIThread> uiThreadProvider;

  public AppModule_ProvidePostExecutionThreadFactory(
      AppModule module, Provider<UIThread> uiThreadProvider) {
    this.module = module;
    this.uiThreadProvider = uiThreadProvider;
  }

  public static AppModule_ProvidePostExecutionThreadFactory create(
      AppModule module, Provider<UIThread> uiThreadProvider) {
    return new AppModule_ProvidePostExecutionThreadFactory(module, uiThreadProvider);
  }

  /**
   * Usable without a factory instance. It throws NullPointerException with the given message if
   * the module returns null.
   */
  public static PostExecutionThread providePostExecutionThread(
      AppModule instance, UIThread uiThread) {
    return Preconditions.checkNotNull(
        instance.providePostExecutionThread(uiThread),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PostExecutionThread get() {
    return providePostExecutionThread(module, uiThreadProvider.get());
  }
}
