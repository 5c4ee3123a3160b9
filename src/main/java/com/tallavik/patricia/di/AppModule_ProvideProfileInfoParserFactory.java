/*
 * Supplies a ProfileInfoParser built by AppModule.provideProfileInfoParser from a ChromaParser.
 * The ChromaParser comes from a Provider held by the factory, so it is obtained when get runs
 * rather than when the factory is created.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.parser.ChromaParser;
import com.tallavik.patricia.repository.parser.ProfileInfoParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideProfileInfoParserFactory implements Factory<ProfileInfoParser> {
  private final AppModule module;

  /**
   * Resolved only inside get, once per call.
   */
  private final Provider<ChromaParser> chromaParserProvider;

  public AppModule_ProvideProfileInfoParserFactory(
      AppModule module, Provider<ChromaParser> chromaParserProvider) {
    this.module = module;
    this.chromaParserProvider = chromaParserProvider;
  }

  public static AppModule_ProvideProfileInfoParserFactory create(
      AppModule module, Provider<ChromaParser> chromaParserProvider) {
    return new AppModule_ProvideProfileInfoParserFactory(module, chromaParserProvider);
  }

  public static ProfileInfoParser provideProfileInfoParser(
      AppModule instance, ChromaParser chromaParser) {
    return Preconditions.checkNotNull(
        instance.provideProfileInfoParser(chromaParser),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileInfoParser get() {
    return provideProfileInfoParser(module, chromaParserProvider.get());
  }
}
