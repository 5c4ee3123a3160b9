/*
 * Hands Dagger new ControllerTypeDataMapper instances. The mapper needs no dependencies, so one
 * static factory object is reused.
 */
package com.tallavik.patricia.data.mapper;

import dagger.internal.Factory;

public final class ControllerTypeDataMapper_Factory implements Factory<ControllerTypeDataMapper> {
  private static final ControllerTypeDataMapper_Factory INSTANCE = new ControllerTypeDataMapper_Factory();

  @Override
  public ControllerTypeDataMapper get() {
    return new ControllerTypeDataMapper();
  }

  /**
   * Returns the same INSTANCE every time, while get() still builds a new mapper on each call.
   */
  public static ControllerTypeDataMapper_Factory create() {
    return INSTANCE;
  }

  /** Proxies {@link ControllerTypeDataMapper#ControllerTypeDataMapper()}. */
  public static ControllerTypeDataMapper newInstance() {
    return new ControllerTypeDataMapper();
  }
}
