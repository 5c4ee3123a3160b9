/*
 * Declares a per-activity subcomponent for AboutActivity that uses AboutActivityModule and is
 * scoped with @ActivityScope; its Factory creates one subcomponent per activity instance, whose
 * inject call fills that activity's @Inject fields.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.about.AboutActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeAboutActivityInjector.AboutActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeAboutActivityInjector {
  private ActivityBuilder_ContributeAboutActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = AboutActivityModule.class)
  public interface AboutActivitySubcomponent extends AndroidInjector<AboutActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AboutActivity> {}
  }
}
