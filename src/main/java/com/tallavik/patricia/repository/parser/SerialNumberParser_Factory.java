/*
 * Dagger factory for SerialNumberParser, which has no dependencies. create() always returns the
 * single shared factory object, while get() and newInstance() each build a new parser.
 */
package com.tallavik.patricia.repository.parser;

import dagger.internal.Factory;

public final class SerialNumberParser_Factory implements Factory<SerialNumberParser> {
  private static final SerialNumberParser_Factory INSTANCE = new SerialNumberParser_Factory();

  @Override
  public SerialNumberParser get() {
    return newInstance();
  }

  public static SerialNumberParser_Factory create() {
    return INSTANCE;
  }

  public static SerialNumberParser newInstance() {
    return new SerialNumberParser();
  }
}
