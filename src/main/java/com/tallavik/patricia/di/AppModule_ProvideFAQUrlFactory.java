/*
 * Supplies a String binding taken from AppModule.provideFaqUrl on every get(). It has no graph
 * inputs and keeps no cached value.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideFAQUrlFactory implements Factory<String> {
    private final AppModule module;

    public AppModule_ProvideFAQUrlFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideFAQUrl(module);
    }

    public static AppModule_ProvideFAQUrlFactory create(AppModule module) {
        return new AppModule_ProvideFAQUrlFactory(module);
    }

    /**
     * An empty string is returned as is. Only null is rejected, with a NullPointerException.
     */
    public static String provideFAQUrl(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideFaqUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
