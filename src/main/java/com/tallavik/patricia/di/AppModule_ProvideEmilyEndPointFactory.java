/*
 * Supplies a String endpoint chosen by a Boolean from the graph. get() resolves the Boolean
 * provider and passes the value to AppModule.providePatriciaEndPoint, which decides the String.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideEmilyEndPointFactory implements Factory<String> {
    private final AppModule module;
    private final Provider<Boolean> booleanProvider;

    public AppModule_ProvideEmilyEndPointFactory(AppModule module, Provider<Boolean> booleanProvider) {
        this.module = module;
        this.booleanProvider = booleanProvider;
    }

    @Override
    public String get() {
        return provideEmilyEndPoint(module, booleanProvider.get());
    }

    public static AppModule_ProvideEmilyEndPointFactory create(AppModule module, Provider<Boolean> booleanProvider) {
        return new AppModule_ProvideEmilyEndPointFactory(module, booleanProvider);
    }

    /**
     * The parameter is a primitive boolean, so a null from booleanProvider fails while unboxing in
     * get(), before the module is reached. A null endpoint fails in checkNotNull.
     */
    public static String provideEmilyEndPoint(AppModule instance, boolean flag) {
        return Preconditions.checkNotNull(instance.providePatriciaEndPoint(flag), "Cannot return null from a non-@Nullable @Provides method");
    }

}
