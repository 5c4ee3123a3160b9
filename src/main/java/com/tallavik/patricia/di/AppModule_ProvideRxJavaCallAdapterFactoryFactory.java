/*
 * Supplies a Retrofit CallAdapter.Factory for injection, taken from AppModule with no other
 * inputs.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.CallAdapter;

public final class AppModule_ProvideRxJavaCallAdapterFactoryFactory
    implements Factory<CallAdapter.Factory> {
  private final AppModule module;

  public AppModule_ProvideRxJavaCallAdapterFactoryFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideRxJavaCallAdapterFactoryFactory create(AppModule module) {
    return new AppModule_ProvideRxJavaCallAdapterFactoryFactory(module);
  }

  public static CallAdapter.Factory provideRxJavaCallAdapterFactory(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRetrofitCallAdapterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CallAdapter.Factory get() {
    // Each get repeats that call, since nothing is cached in this factory.
    return provideRxJavaCallAdapterFactory(module);
  }
}
