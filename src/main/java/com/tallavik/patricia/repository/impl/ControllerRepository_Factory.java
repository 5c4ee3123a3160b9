/*
 * Supplies ControllerRepository to Dagger, constructing it with an AppDatabase obtained from a
 * provider.
 */
package com.tallavik.patricia.repository.impl;

import com.tallavik.patricia.repository.db.AppDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerRepository_Factory implements Factory<ControllerRepository> {
  private final Provider<AppDatabase> databaseProvider;

  public ControllerRepository_Factory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  /**
   * The database is fetched from the provider on each call, not cached here, so the factory holds
   * no repository or database of its own. newInstance takes the database directly.
   */
  @Override
  public ControllerRepository get() {
    return new ControllerRepository(databaseProvider.get());
  }

  public static ControllerRepository_Factory create(Provider<AppDatabase> databaseProvider) {
    return new ControllerRepository_Factory(databaseProvider);
  }

  public static ControllerRepository newInstance(AppDatabase database) {
    return new ControllerRepository(database);
  }
}
