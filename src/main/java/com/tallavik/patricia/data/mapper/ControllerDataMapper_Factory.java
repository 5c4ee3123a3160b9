/*
 * Supplies ControllerDataMapper instances to Dagger. It reads a ControllerTypeHelper and a
 * ControllerTypeDataMapper from its two providers and passes them to the mapper's constructor.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.patricia.repository.db.ControllerTypeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ControllerDataMapper_Factory implements Factory<ControllerDataMapper> {
  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  private final Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider;

  public ControllerDataMapper_Factory(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    this.controllerTypeDataMapperProvider = controllerTypeDataMapperProvider;
  }

  /**
   * Each call asks both providers again and builds a new mapper. Any sharing of instances comes
   * from how the providers or the surrounding component are scoped.
   */
  @Override
  public ControllerDataMapper get() {
    return new ControllerDataMapper(
        controllerTypeHelperProvider.get(), controllerTypeDataMapperProvider.get());
  }

  /**
   * Stores the providers without calling them; dependencies are resolved only when get() runs.
   */
  public static ControllerDataMapper_Factory create(
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<ControllerTypeDataMapper> controllerTypeDataMapperProvider) {
    return new ControllerDataMapper_Factory(
        controllerTypeHelperProvider, controllerTypeDataMapperProvider);
  }

  /** Proxies {@link ControllerDataMapper#ControllerDataMapper(ControllerTypeHelper, ControllerTypeDataMapper)}. */
  public static ControllerDataMapper newInstance(
      ControllerTypeHelper controllerTypeHelper, ControllerTypeDataMapper controllerTypeDataMapper) {
    return new ControllerDataMapper(controllerTypeHelper, controllerTypeDataMapper);
  }
}
