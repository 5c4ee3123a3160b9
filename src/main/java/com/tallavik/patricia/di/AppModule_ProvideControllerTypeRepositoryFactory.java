/*
 * Supplies IControllerTypeRepository from an AppDatabase, which get() resolves through a provider
 * and gives to AppModule.provideControllerTypeRepository. This follows the same pattern as the
 * controller repository factory. Each get() repeats both steps and checks the result for null.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.IControllerTypeRepository;
import com.tallavik.patricia.repository.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideControllerTypeRepositoryFactory implements Factory<IControllerTypeRepository> {
    private final AppModule module;
    /**
     * Holding a Provider instead of the database itself defers the database lookup until get()
     * runs.
     */
    private final Provider<AppDatabase> databaseProvider;

    public AppModule_ProvideControllerTypeRepositoryFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public IControllerTypeRepository get() {
        return provideControllerTypeRepository(module, databaseProvider.get());
    }

    public static AppModule_ProvideControllerTypeRepositoryFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
        return new AppModule_ProvideControllerTypeRepositoryFactory(module, databaseProvider);
    }

    /**
     * Static entry point for direct calls with a ready AppDatabase. A null result throws a
     * NullPointerException with the message below.
     */
    public static IControllerTypeRepository provideControllerTypeRepository(AppModule instance, AppDatabase appDatabase) {
        return Preconditions.checkNotNull(instance.provideControllerTypeRepository(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

}
