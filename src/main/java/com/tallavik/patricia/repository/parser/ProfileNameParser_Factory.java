package com.tallavik.patricia.repository.parser;

import dagger.internal.Factory;

/**
 * Dagger factory for ProfileNameParser, which takes no dependencies. create() returns a single
 * shared factory object, and each get() or newInstance() call constructs a fresh parser.
 */
public final class ProfileNameParser_Factory implements Factory<ProfileNameParser> {
  private static final ProfileNameParser_Factory INSTANCE = new ProfileNameParser_Factory();

  @Override
  public ProfileNameParser get() {
    return newInstance();
  }

  public static ProfileNameParser_Factory create() {
    return INSTANCE;
  }

  public static ProfileNameParser newInstance() {
    return new ProfileNameParser();
  }
}
