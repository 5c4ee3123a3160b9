/*
 * Supplies CloudProfileDataMapper instances to Dagger. It takes a ControllerTypeHelper and a
 * ControllerTypeDataMapper from the two stored providers and passes them to the mapper's
 * constructor.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.patricia.repository.db.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CloudProfileDataMapper_Factory implements Factory<CloudProfileDataMapper> {
  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  private final Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

  public CloudProfileDataMapper_Factory(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    this.controllerTypeDataMapperProvider = controllerTypeDataMapperProvider;
  }

  /**
   * Both providers are asked on every call. Whether helpers and type mappers are shared between
   * mappers depends on how those providers are scoped, not on this factory.
   */
  @Override
  public CloudProfileDataMapper get() {
    return new CloudProfileDataMapper(
        controllerTypeHelperProvider.get(), controllerTypeDataMapperProvider.get());
  }

  /**
   * Only wraps the providers; nothing is fetched until get() runs.
   */
  public static CloudProfileDataMapper_Factory create(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    return new CloudProfileDataMapper_Factory(
        controllerTypeHelperProvider, controllerTypeDataMapperProvider);
  }

  /** Proxies {@link CloudProfileDataMapper#CloudProfileDataMapper(ControllerTypeHelper, ControllerTypeDataMapper)}. */
  public static CloudProfileDataMapper newInstance(
      ControllerTypeHelper controllerTypeHelper, ControllerTypeDataMapper controllerTypeDataMapper) {
    return new CloudProfileDataMapper(controllerTypeHelper, controllerTypeDataMapper);
  }
}
