/*
 * Dagger factory for ProfileParser that holds providers for both info parsers. get() draws one
 * ProfileInfoParser and one CathyProfileInfoParser and passes them to newInstance, which calls the
 * constructor. create() only wraps the two providers in a new factory.
 */
package com.tallavik.patricia.repository.parser;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileParser_Factory implements Factory<ProfileParser> {
  private final Provider<ProfileInfoParser> profileInfoParserProvider;

  private final Provider<CathyProfileInfoParser> cathyProfileInfoParserProvider;

  public ProfileParser_Factory(Provider<ProfileInfoParser> profileInfoParserProvider,
      Provider<CathyProfileInfoParser> cathyProfileInfoParserProvider) {
    this.profileInfoParserProvider = profileInfoParserProvider;
    this.cathyProfileInfoParserProvider = cathyProfileInfoParserProvider;
  }

  @Override
  public ProfileParser get() {
    // Each get() asks both providers for an instance, in the order the constructor takes them.
    return newInstance(profileInfoParserProvider.get(), cathyProfileInfoParserProvider.get());
  }

  public static ProfileParser_Factory create(Provider<ProfileInfoParser> profileInfoParserProvider,
      Provider<CathyProfileInfoParser> cathyProfileInfoParserProvider) {
    return new ProfileParser_Factory(profileInfoParserProvider, cathyProfileInfoParserProvider);
  }

  public static ProfileParser newInstance(ProfileInfoParser profileInfoParser,
      CathyProfileInfoParser cathyProfileInfoParser) {
    return new ProfileParser(profileInfoParser, cathyProfileInfoParser);
  }
}
