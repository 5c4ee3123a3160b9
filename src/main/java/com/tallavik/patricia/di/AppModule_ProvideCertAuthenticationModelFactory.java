/*
 * Supplies a CertAuthenticationModel to the Dagger graph by calling
 * AppModule.provideCertAuthenticationModel on each get() call. The class keeps only the module
 * reference and caches no result itself.
 */
package com.tallavik.patricia.di;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCertAuthenticationModelFactory implements Factory<CertAuthenticationModel> {
    private final AppModule module;

    public AppModule_ProvideCertAuthenticationModelFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public CertAuthenticationModel get() {
        return provideCertAuthenticationModel(module);
    }

    public static AppModule_ProvideCertAuthenticationModelFactory create(AppModule module) {
        return new AppModule_ProvideCertAuthenticationModelFactory(module);
    }

    /**
     * Static so that component code can reach the module without a factory instance. A null from
     * the module fails here with a NullPointerException that carries the message below.
     */
    public static CertAuthenticationModel provideCertAuthenticationModel(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideCertAuthenticationModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

}
