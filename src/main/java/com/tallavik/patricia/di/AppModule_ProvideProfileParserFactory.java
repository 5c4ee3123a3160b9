/*
 * Supplies a ProfileParser by passing two parser dependencies, a ProfileInfoParser and a
 * CathyProfileInfoParser, to AppModule.provideProfileParser. Both dependencies arrive as
 * Providers, so this factory can be created before either of them is resolved; they are obtained
 * only when get runs. The static provideProfileParser holds the module call and the null check, so
 * it can be used with values already in hand.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.parser.CathyProfileInfoParser;
import com.tallavik.patricia.repository.parser.ProfileInfoParser;
import com.tallavik.patricia.repository.parser.ProfileParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideProfileParserFactory
    implements Factory<ProfileParser> {
  private final AppModule module;

  private final Provider<ProfileInfoParser> profileInfoParserProvider;

  private final Provider<CathyProfileInfoParser> cathyProfileInfoParserProvider;

  public AppModule_ProvideProfileParserFactory(
      AppModule module,
      Provider<ProfileInfoParser> profileInfoParserProvider,
      Provider<CathyProfileInfoParser> cathyProfileInfoParserProvider) {
    this.module = module;
    this.profileInfoParserProvider = profileInfoParserProvider;
    this.cathyProfileInfoParserProvider = cathyProfileInfoParserProvider;
  }

  public static AppModule_ProvideProfileParserFactory create(
      AppModule module,
      Provider<ProfileInfoParser> profileInfoParserProvider,
      Provider<CathyProfileInfoParser> cathyProfileInfoParserProvider) {
    return new AppModule_ProvideProfileParserFactory(
        module, profileInfoParserProvider, cathyProfileInfoParserProvider);
  }

  /**
   * Parameter order must match the module method: the ProfileInfoParser comes first and the
   * CathyProfileInfoParser second.
   */
  public static ProfileParser provideProfileParser(
      AppModule instance,
      ProfileInfoParser profileInfoParser,
      CathyProfileInfoParser cathyProfileInfoParser) {
    return Preconditions.checkNotNull(
        instance.provideProfileParser(profileInfoParser, cathyProfileInfoParser),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileParser get() {
    // Arguments resolve left to right, so the ProfileInfoParser provider is queried before the
    // CathyProfileInfoParser provider. An exception from the first stops the second from being
    // called.
    return provideProfileParser(
        module, profileInfoParserProvider.get(), cathyProfileInfoParserProvider.get());
  }
}
