/*
 * Supplies ControllerTypeRepository to Dagger, building it with a ControllerTypeDao taken from a
 * provider.
 */
package com.tallavik.patricia.repository.impl;

import com.tallavik.patricia.repository.ControllerTypeDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerTypeRepository_Factory implements Factory<ControllerTypeRepository> {
  private final Provider<ControllerTypeDao> daoProvider;

  public ControllerTypeRepository_Factory(Provider<ControllerTypeDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  /**
   * The DAO is requested from the provider on every call and not stored here. newInstance accepts
   * a DAO the caller already holds.
   */
  @Override
  public ControllerTypeRepository get() {
    return new ControllerTypeRepository(daoProvider.get());
  }

  public static ControllerTypeRepository_Factory create(Provider<ControllerTypeDao> daoProvider) {
    return new ControllerTypeRepository_Factory(daoProvider);
  }

  public static ControllerTypeRepository newInstance(ControllerTypeDao dao) {
    return new ControllerTypeRepository(dao);
  }
}
