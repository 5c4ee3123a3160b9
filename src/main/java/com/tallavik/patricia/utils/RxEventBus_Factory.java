/*
 * Dagger Factory for RxEventBus: create hands back one shared factory object, while get and
 * newInstance each build a new bus.
 */
package com.tallavik.patricia.utils;

import dagger.internal.Factory;

public final class RxEventBus_Factory implements Factory<RxEventBus> {
  private static final RxEventBus_Factory INSTANCE = new RxEventBus_Factory();

  @Override
  public RxEventBus get() {
    return new RxEventBus();
  }

  public static RxEventBus_Factory create() {
    return INSTANCE;
  }

  public static RxEventBus newInstance() {
    return new RxEventBus();
  }
}
