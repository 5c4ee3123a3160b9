/*
 * Supplies INetworkRepository by resolving a Context at get() time and passing it to
 * AppModule.provideNetworkRepository. It follows the same pattern as the location repository
 * factory: no caching, and a null check on every result.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.patricia.repository.INetworkRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNetworkRepositoryFactory implements Factory<INetworkRepository> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModule_ProvideNetworkRepositoryFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public INetworkRepository get() {
        return provideNetworkRepository(module, contextProvider.get());
    }

    public static AppModule_ProvideNetworkRepositoryFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModule_ProvideNetworkRepositoryFactory(module, contextProvider);
    }

    /**
     * A caller with a Context in hand can call this method directly. A null from the module throws
     * a NullPointerException with the message below.
     */
    public static INetworkRepository provideNetworkRepository(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideNetworkRepository(context), "Cannot return null from a non-@Nullable @Provides method");
    }

}
