/*
 * Supplies ChromaMapper objects to dependency injection through one shared factory object. Its
 * get, like newInstance, builds a fresh mapper on every call.
 */
package com.tallavik.patricia.data.mapper;

import dagger.internal.Factory;

public final class ChromaMapper_Factory implements Factory<ChromaMapper> {
  private static final ChromaMapper_Factory INSTANCE = new ChromaMapper_Factory();

  @Override
  public ChromaMapper get() {
    return new ChromaMapper();
  }

  public static ChromaMapper_Factory create() {
    return INSTANCE;
  }

  public static ChromaMapper newInstance() {
    return new ChromaMapper();
  }
}
