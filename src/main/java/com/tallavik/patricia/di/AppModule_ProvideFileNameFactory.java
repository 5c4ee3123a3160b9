/*
 * Supplies a String binding taken from AppModule.providePrefsFileName on every get(). It needs no
 * graph inputs and caches nothing.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFileNameFactory implements Factory<String> {
    private final AppModule module;

    public AppModule_ProvideFileNameFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideFileName(module);
    }

    public static AppModule_ProvideFileNameFactory create(AppModule module) {
        return new AppModule_ProvideFileNameFactory(module);
    }

    /**
     * Only a null value is rejected, with a NullPointerException. An empty string would be
     * returned unchanged.
     */
    public static String provideFileName(AppModule instance) {
        return Preconditions.checkNotNull(instance.providePrefsFileName(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
