/*
 * Supplies a ProfileNameParser from AppModule.provideProfileNameParser, which takes no arguments.
 * The module reference set at construction is the factory's only state.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.parser.ProfileNameParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideProfileNameParserFactory
    implements Factory<ProfileNameParser> {
  private final AppModule module;

  public AppModule_ProvideProfileNameParserFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideProfileNameParserFactory create(AppModule module) {
    return new AppModule_ProvideProfileNameParserFactory(module);
  }

  /**
   * Static entry point that does both the module call and the null check; get delegates here.
   */
  public static ProfileNameParser provideProfileNameParser(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideProfileNameParser(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileNameParser get() {
    // Nothing is cached, so each call returns whatever the module method returns at that moment.
    return provideProfileNameParser(module);
  }
}
