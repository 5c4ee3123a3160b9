/*
 * Supplies IControllerRepository by resolving an AppDatabase from its provider on each get() and
 * passing it to AppModule.provideControllerRepository. A null from the module stops the call with
 * a NullPointerException. Otherwise the result goes out unchanged, and no instance is kept here.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.IControllerRepository;
import com.tallavik.patricia.repository.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideControllerRepositoryFactory implements Factory<IControllerRepository> {
    private final AppModule module;
    /**
     * This provider is read only inside get(), so the database is requested when a repository is,
     * not when the factory is built.
     */
    private final Provider<AppDatabase> databaseProvider;

    public AppModule_ProvideControllerRepositoryFactory(AppModule module, Provider<AppDatabase> databaseProvider) {
        this.module = module;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public IControllerRepository get() {
        return provideControllerRepository(module, databaseProvider.get());
    }

    public static AppModule_ProvideControllerRepositoryFactory create(AppModule module, Provider<AppDatabase> databaseProvider) {
        return new AppModule_ProvideControllerRepositoryFactory(module, databaseProvider);
    }

    /**
     * Lets a caller that already holds an AppDatabase build the repository without going through a
     * provider.
     */
    public static IControllerRepository provideControllerRepository(AppModule instance, AppDatabase appDatabase) {
        return Preconditions.checkNotNull(instance.provideControllerRepository(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
    }

}
