/*
 * Declares an @ActivityScope subcomponent for SettingsActivity built from SettingsActivityModule;
 * the Factory is handed the activity instance and returns an injector whose inject call fills that
 * activity's @Inject members from the parent and module bindings.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.settings.SettingsActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeSettingsActivityInjector.SettingsActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeSettingsActivityInjector {
  private ActivityBuilder_ContributeSettingsActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = SettingsActivityModule.class)
  public interface SettingsActivitySubcomponent extends AndroidInjector<SettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsActivity> {}
  }
}
