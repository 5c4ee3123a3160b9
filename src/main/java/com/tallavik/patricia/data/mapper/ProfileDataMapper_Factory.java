/*
 * Supplies ProfileDataMapper instances to Dagger. It reads a ControllerTypeHelper and a
 * ControllerTypeDataMapper from its two providers and passes them to the mapper's constructor.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.patricia.repository.db.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileDataMapper_Factory implements Factory<ProfileDataMapper> {
  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  private final Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

  public ProfileDataMapper_Factory(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    this.controllerTypeDataMapperProvider = controllerTypeDataMapperProvider;
  }

  /**
   * Each call fetches both dependencies again and builds a new mapper. Any sharing depends on the
   * providers' scoping, not on this factory.
   */
  @Override
  public ProfileDataMapper get() {
    return new ProfileDataMapper(
        controllerTypeHelperProvider.get(), controllerTypeDataMapperProvider.get());
  }

  /**
   * Only stores the providers; no dependency is requested until get() runs.
   */
  public static ProfileDataMapper_Factory create(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    return new ProfileDataMapper_Factory(
        controllerTypeHelperProvider, controllerTypeDataMapperProvider);
  }

  /** Proxies {@link ProfileDataMapper#ProfileDataMapper(ControllerTypeHelper, ControllerTypeDataMapper)}. */
  public static ProfileDataMapper newInstance(
      ControllerTypeHelper controllerTypeHelper, ControllerTypeDataMapper controllerTypeDataMapper) {
    return new ProfileDataMapper(controllerTypeHelper, controllerTypeDataMapper);
  }
}
