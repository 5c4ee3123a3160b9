/*
 * Supplies the Retrofit Converter.Factory binding. get() resolves a Gson from its provider and
 * passes it to AppModule.provideConverterFactory. This is the type that the ICloudRepository
 * factory in this package takes as its converter input.
 */
package com.tallavik.patricia.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Converter;

public final class AppModule_ProvideFactoryFactory implements Factory<Converter.Factory> {
    private final AppModule module;
    private final Provider<Gson> gsonProvider;

    public AppModule_ProvideFactoryFactory(AppModule module, Provider<Gson> gsonProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Converter.Factory get() {
        return provideFactory(module, gsonProvider.get());
    }

    public static AppModule_ProvideFactoryFactory create(AppModule module, Provider<Gson> gsonProvider) {
        return new AppModule_ProvideFactoryFactory(module, gsonProvider);
    }

    /**
     * The Gson is only handed to the module, and how it configures the converter is left to the
     * module. A null result throws a NullPointerException here.
     */
    public static Converter.Factory provideFactory(AppModule instance, Gson gson) {
        return Preconditions.checkNotNull(instance.provideConverterFactory(gson), "Cannot return null from a non-@Nullable @Provides method");
    }

}
