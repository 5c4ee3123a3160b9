/*
 * Declares the @ActivityScope subcomponent that injects ProfileEditClutchActivity through
 * ProfileEditClutchActivityModule; the nested Factory creates it per activity instance, and
 * parent-component bindings stay reachable from it.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.profile_edit_clutch.ProfileEditClutchActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeProfileEditCluctchActivityInjector.ProfileEditClutchActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeProfileEditCluctchActivityInjector {
  private ActivityBuilder_ContributeProfileEditCluctchActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = ProfileEditClutchActivityModule.class)
  public interface ProfileEditClutchActivitySubcomponent extends AndroidInjector<ProfileEditClutchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ProfileEditClutchActivity> {}
  }
}
