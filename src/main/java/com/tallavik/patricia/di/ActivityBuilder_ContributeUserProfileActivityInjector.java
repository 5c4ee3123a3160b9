/*
 * Declares the @ActivityScope subcomponent that injects SampleProfileNavActivity, using
 * UserProfileActivityModule for its own bindings; the Factory builds one subcomponent per activity
 * instance, whose inject call fills the activity's @Inject members.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.user.SampleProfileNavActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeUserProfileActivityInjector.SampleProfileNavActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeUserProfileActivityInjector {
  private ActivityBuilder_ContributeUserProfileActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = UserProfileActivityModule.class)
  public interface SampleProfileNavActivitySubcomponent extends AndroidInjector<SampleProfileNavActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SampleProfileNavActivity> {}
  }
}
