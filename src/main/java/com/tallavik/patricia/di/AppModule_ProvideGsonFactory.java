/*
 * Supplies the Gson binding by calling AppModule.provideGson on every get(). This factory has no
 * graph inputs and keeps no cached instance.
 */
package com.tallavik.patricia.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGsonFactory implements Factory<Gson> {
    private final AppModule module;

    public AppModule_ProvideGsonFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        return provideGson(module);
    }

    public static AppModule_ProvideGsonFactory create(AppModule module) {
        return new AppModule_ProvideGsonFactory(module);
    }

    /**
     * Other factories here take Provider<Gson>, so the value returned here must not be null;
     * checkNotNull throws if it is.
     */
    public static Gson provideGson(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
