/*
 * Registers a SyncService subcomponent with Dagger. The module lists the subcomponent, and its
 * nested Factory lets AndroidInjector build injectors for SyncService using SyncServiceModule.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.service.SyncService;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = ServiceBuilder_ContributeSyncServiceInjector.SyncServiceSubcomponent.class)
public abstract class ServiceBuilder_ContributeSyncServiceInjector {
  /**
   * Private constructor, because the class only carries annotations.
   */
  private ServiceBuilder_ContributeSyncServiceInjector() {}

  @ActivityScope
  @Subcomponent(modules = {
      SyncServiceModule.class
  })
  public interface SyncServiceSubcomponent extends AndroidInjector<SyncService> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SyncService> {}
  }
}
