/*
 * Supplies a String binding whose value comes from AppModule.provideDbName on each get(). It takes
 * no inputs from the graph.
 */
package com.tallavik.patricia.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideDbNameFactory implements Factory<String> {
    private final AppModule module;

    public AppModule_ProvideDbNameFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideDbName(module);
    }

    public static AppModule_ProvideDbNameFactory create(AppModule module) {
        return new AppModule_ProvideDbNameFactory(module);
    }

    /**
     * An empty string passes through. Only null is rejected, with a NullPointerException.
     */
    public static String provideDbName(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideDbName(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
