/*
 * Declares an @ActivityScope subcomponent for InfoActivity built from InfoActivityModule; its
 * Factory receives the activity instance and returns the injector whose inject call fills
 * InfoActivity's @Inject fields.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.info.InfoActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeInfoActivityInjector.InfoActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeInfoActivityInjector {
  private ActivityBuilder_ContributeInfoActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = InfoActivityModule.class)
  public interface InfoActivitySubcomponent extends AndroidInjector<InfoActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InfoActivity> {}
  }
}
