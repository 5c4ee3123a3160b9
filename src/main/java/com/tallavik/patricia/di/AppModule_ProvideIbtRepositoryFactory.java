/*
 * Supplies IBTRepository from a Context and a BLEScanner. get() resolves both from their
 * providers, Context first, and passes them to AppModule.provideBTRepository. A null result is
 * rejected, and each get() repeats the whole sequence.
 */
package com.tallavik.patricia.di;

import android.content.Context;

import com.tallavik.patricia.repository.IBTRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import tallavik.blelib.utils.BLEScanner;

public final class AppModule_ProvideIbtRepositoryFactory implements Factory<IBTRepository> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * The scanner is fetched only when get() runs, so building this factory does not request a
     * BLEScanner.
     */
    private final Provider<BLEScanner> bLEScannerProvider;

    public AppModule_ProvideIbtRepositoryFactory(AppModule module, Provider<Context> contextProvider, Provider<BLEScanner> bLEScannerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.bLEScannerProvider = bLEScannerProvider;
    }

    @Override
    public IBTRepository get() {
        return provideIbtRepository(module, contextProvider.get(), bLEScannerProvider.get());
    }

    public static AppModule_ProvideIbtRepositoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<BLEScanner> bLEScannerProvider) {
        return new AppModule_ProvideIbtRepositoryFactory(module, contextProvider, bLEScannerProvider);
    }

    /**
     * The static name uses "Ibt", while the module method is provideBTRepository. The two are
     * linked only by this call, and a null from the module throws a NullPointerException.
     */
    public static IBTRepository provideIbtRepository(AppModule instance, Context context, BLEScanner bLEScanner) {
        return Preconditions.checkNotNull(instance.provideBTRepository(context, bLEScanner), "Cannot return null from a non-@Nullable @Provides method");
    }

}
