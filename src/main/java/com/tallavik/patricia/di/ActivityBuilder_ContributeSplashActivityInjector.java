/*
 * A Dagger module whose only job is to list SplashActivitySubcomponent as a subcomponent, which
 * makes its factory available for injecting SplashActivity. The subcomponent is activity-scoped
 * and draws its extra bindings from SplashActivityModule. The private constructor keeps the class
 * from being instantiated.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.splash.SplashActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Registers the SplashActivity subcomponent; its extra bindings come from
 * SplashActivityModule.
 */
@Module(
    subcomponents = ActivityBuilder_ContributeSplashActivityInjector.SplashActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeSplashActivityInjector {
  private ActivityBuilder_ContributeSplashActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = SplashActivityModule.class)
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * Each create() call yields a fresh subcomponent bound to one activity instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
