/*
 * Dagger factory for ChromaParser, which has no dependencies. create() returns one shared factory
 * instance, while get() and newInstance() each construct a new parser.
 */
package com.tallavik.patricia.repository.parser;

import dagger.internal.Factory;

public final class ChromaParser_Factory implements Factory<ChromaParser> {
  private static final ChromaParser_Factory INSTANCE = new ChromaParser_Factory();

  @Override
  public ChromaParser get() {
    return newInstance();
  }

  public static ChromaParser_Factory create() {
    return INSTANCE;
  }

  public static ChromaParser newInstance() {
    return new ChromaParser();
  }
}
