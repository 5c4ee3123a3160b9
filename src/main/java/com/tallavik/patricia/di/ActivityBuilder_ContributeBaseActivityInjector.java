/*
 * Declares the subcomponent that injects BaseActivity, scoped with @ActivityScope and built from
 * BaseActivityModule; the nested Factory makes one subcomponent per activity instance, and its
 * inject call fills BaseActivity's @Inject members.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.base.BaseActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeBaseActivityInjector.BaseActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeBaseActivityInjector {
  private ActivityBuilder_ContributeBaseActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = BaseActivityModule.class)
  public interface BaseActivitySubcomponent extends AndroidInjector<BaseActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseActivity> {}
  }
}
