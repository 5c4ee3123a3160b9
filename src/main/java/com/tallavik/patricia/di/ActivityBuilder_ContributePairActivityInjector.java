/*
 * Declares an @ActivityScope subcomponent for PairActivity, configured by PairActivityModule; each
 * PairActivity instance gets its own subcomponent from the Factory, so scoped bindings are not
 * shared between two open pair screens.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.pair.PairActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributePairActivityInjector.PairActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributePairActivityInjector {
  private ActivityBuilder_ContributePairActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = PairActivityModule.class)
  public interface PairActivitySubcomponent extends AndroidInjector<PairActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PairActivity> {}
  }
}
