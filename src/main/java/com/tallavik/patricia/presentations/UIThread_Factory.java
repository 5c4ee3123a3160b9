/*
 * Supplies UIThread objects through Dagger's Factory interface: one shared factory instance is
 * handed out, and both get() and newInstance() build a fresh UIThread on every call.
 */
package com.tallavik.patricia.presentations;

import dagger.internal.Factory;

public final class UIThread_Factory implements Factory<UIThread> {
  private static final UIThread_Factory INSTANCE = new UIThread_Factory();

  @Override
  public UIThread get() {
    return new UIThread();
  }

  public static UIThread_Factory create() {
    return INSTANCE;
  }

  public static UIThread newInstance() {
    return new UIThread();
  }
}
