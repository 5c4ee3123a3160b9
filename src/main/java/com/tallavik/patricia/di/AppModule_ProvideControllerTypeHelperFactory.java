/*
 * Supplies the ControllerTypeHelper binding by calling AppModule.provideControllerTypeHelper on
 * every get(). It needs no other graph values and caches nothing.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.db.ControllerTypeHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideControllerTypeHelperFactory implements Factory<ControllerTypeHelper> {
    private final AppModule module;

    public AppModule_ProvideControllerTypeHelperFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ControllerTypeHelper get() {
        return provideControllerTypeHelper(module);
    }

    public static AppModule_ProvideControllerTypeHelperFactory create(AppModule module) {
        return new AppModule_ProvideControllerTypeHelperFactory(module);
    }

    /**
     * A null from the module is rejected with a NullPointerException before any caller sees it.
     */
    public static ControllerTypeHelper provideControllerTypeHelper(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideControllerTypeHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
