/*
 * Dagger factory for CathyProfileInfoParser. get() takes a ChromaParser from the stored provider
 * on each call and hands it to newInstance, which calls the constructor directly; create() only
 * wraps a provider in a new factory.
 */
package com.tallavik.patricia.repository.parser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CathyProfileInfoParser_Factory implements Factory<CathyProfileInfoParser> {
  private final Provider<ChromaParser> chromaParserProvider;

  public CathyProfileInfoParser_Factory(Provider<ChromaParser> chromaParserProvider) {
    this.chromaParserProvider = chromaParserProvider;
  }

  @Override
  public CathyProfileInfoParser get() {
    return newInstance(chromaParserProvider.get());
  }

  public static CathyProfileInfoParser_Factory create(Provider<ChromaParser> chromaParserProvider) {
    return new CathyProfileInfoParser_Factory(chromaParserProvider);
  }

  public static CathyProfileInfoParser newInstance(ChromaParser chromaParser) {
    return new CathyProfileInfoParser(chromaParser);
  }
}
