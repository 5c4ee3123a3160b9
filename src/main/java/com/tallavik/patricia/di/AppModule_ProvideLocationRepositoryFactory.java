/*
 * Supplies ILocationRepository by resolving a Context at get() time and passing it to
 * AppModule.provideLocationRepository. Each get() repeats the provider lookup and the module call,
 * and the result is checked for null.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.patricia.repository.ILocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLocationRepositoryFactory implements Factory<ILocationRepository> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_ProvideLocationRepositoryFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ILocationRepository get() {
        return provideLocationRepository(module, contextProvider.get());
    }

    public static AppModule_ProvideLocationRepositoryFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideLocationRepositoryFactory(module, contextProvider);
    }

    /**
     * A caller that already holds a Context can use this method directly. A null repository throws
     * a NullPointerException with the message below.
     */
    public static ILocationRepository provideLocationRepository(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideLocationRepository(context), "Cannot return null from a non-@Nullable @Provides method");
    }

}
