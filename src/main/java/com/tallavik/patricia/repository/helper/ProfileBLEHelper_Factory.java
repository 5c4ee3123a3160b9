/*
 * Supplies ProfileBLEHelper to Dagger. The helper takes no arguments, so one stateless factory is
 * shared through create, while get and newInstance each construct a new helper.
 */
package com.tallavik.patricia.repository.helper;

import dagger.internal.Factory;

public final class ProfileBLEHelper_Factory implements Factory<ProfileBLEHelper> {
  private static final ProfileBLEHelper_Factory INSTANCE = new ProfileBLEHelper_Factory();

  @Override
  public ProfileBLEHelper get() {
    return new ProfileBLEHelper();
  }

  public static ProfileBLEHelper_Factory create() {
    return INSTANCE;
  }

  public static ProfileBLEHelper newInstance() {
    return new ProfileBLEHelper();
  }
}
