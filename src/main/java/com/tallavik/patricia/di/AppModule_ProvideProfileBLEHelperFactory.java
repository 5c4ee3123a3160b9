/*
 * Supplies a ProfileBLEHelper from AppModule.provideProfileBLEHelper, which takes no arguments, so
 * the only state this factory holds is the module.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.repository.helper.ProfileBLEHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideProfileBLEHelperFactory
    implements Factory<ProfileBLEHelper> {
  private final AppModule module;

  public AppModule_ProvideProfileBLEHelperFactory(AppModule module) {
    this.module = module;
  }

  public static AppModule_ProvideProfileBLEHelperFactory create(AppModule module) {
    return new AppModule_ProvideProfileBLEHelperFactory(module);
  }

  public static ProfileBLEHelper provideProfileBLEHelper(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideProfileBLEHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ProfileBLEHelper get() {
    // Nothing is cached here: each get invokes the module method again, with the same null check.
    return provideProfileBLEHelper(module);
  }
}
