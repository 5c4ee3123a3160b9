/*
 * Turns the Application from the graph into the Context binding. get() resolves the Application
 * provider, passes the Application to AppModule.provideContext and rejects a null result. The
 * Application is fetched on each get() call, not when the factory is built.
 */
package com.tallavik.patricia.di;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
    private final AppModule module;
    private final Provider<Application> applicationProvider;

    public AppModule_ProvideContextFactory(AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Context get() {
        return provideContext(module, applicationProvider.get());
    }

    public static AppModule_ProvideContextFactory create(AppModule module, Provider<Application> applicationProvider) {
        return new AppModule_ProvideContextFactory(module, applicationProvider);
    }

    /**
     * Whatever Context the module returns is passed on unchanged. Only null is turned into a
     * NullPointerException, which carries the message below.
     */
    public static Context provideContext(AppModule instance, Application application) {
        return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
    }

}
