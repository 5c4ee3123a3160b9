/*
 * Dagger factory for ProfileInfoParser. get() draws a ChromaParser from the stored provider each
 * time and passes it to newInstance, which calls the constructor; create() just wraps the provider
 * in a new factory.
 */
package com.tallavik.patricia.repository.parser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileInfoParser_Factory implements Factory<ProfileInfoParser> {
  private final Provider<ChromaParser> chromaParserProvider;

  public ProfileInfoParser_Factory(Provider<ChromaParser> chromaParserProvider) {
    this.chromaParserProvider = chromaParserProvider;
  }

  @Override
  public ProfileInfoParser get() {
    return newInstance(chromaParserProvider.get());
  }

  public static ProfileInfoParser_Factory create(Provider<ChromaParser> chromaParserProvider) {
    return new ProfileInfoParser_Factory(chromaParserProvider);
  }

  public static ProfileInfoParser newInstance(ChromaParser chromaParser) {
    return new ProfileInfoParser(chromaParser);
  }
}
