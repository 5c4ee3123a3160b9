/*
 * Supplies an IProfileRepository built by AppModule.provideProfileRepository from three
 * dependencies: an AppDatabase, a ProfileOperations and a ProfileDataMapper. Each arrives through
 * its own Provider stored at construction. get resolves all three before calling the static
 * helper, which passes them on to the module and rejects a null result. No repository instance is
 * kept here, so each get call reaches the module method again.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.data.mapper.ProfileDataMapper;
import com.tallavik.patricia.domain.ProfileOperations;
import com.tallavik.patricia.repository.IProfileRepository;
import com.tallavik.patricia.repository.db.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideProfileRepositoryFactory
    implements Factory<IProfileRepository> {
  private final AppModule module;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<ProfileOperations> operationsProvider;

  private final Provider<ProfileDataMapper> mapperProvider;

  public AppModule_ProvideProfileRepositoryFactory(
      AppModule module,
      Provider<AppDatabase> databaseProvider,
      Provider<ProfileOperations> operationsProvider,
      Provider<ProfileDataMapper> mapperProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
    this.operationsProvider = operationsProvider;
    this.mapperProvider = mapperProvider;
  }

  public static AppModule_ProvideProfileRepositoryFactory create(
      AppModule module,
      Provider<AppDatabase> databaseProvider,
      Provider<ProfileOperations> operationsProvider,
      Provider<ProfileDataMapper> mapperProvider) {
    return new AppModule_ProvideProfileRepositoryFactory(
        module, databaseProvider, operationsProvider, mapperProvider);
  }

  /**
   * Argument order must match the module method: database, then operations, then mapper.
   */
  public static IProfileRepository provideProfileRepository(
      AppModule instance,
      AppDatabase database,
      ProfileOperations operations,
      ProfileDataMapper mapper) {
    return Preconditions.checkNotNull(
        instance.provideProfileRepository(database, operations, mapper),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public IProfileRepository get() {
    // Providers are queried in argument order, so the database is obtained first. If any provider
    // throws, the module is never called.
    return provideProfileRepository(
        module, databaseProvider.get(), operationsProvider.get(), mapperProvider.get());
  }
}
