/*
 * Registers a child subcomponent for DeviceProfileActivity that installs
 * DeviceProfileActivityModule; @ActivityScope bindings live as long as one such subcomponent does.
 */
package com.tallavik.patricia.di;

import com.tallavik.patricia.presentations.device_profile.DeviceProfileActivity;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Module(
    subcomponents = ActivityBuilder_ContributeDeviceProfileActivityInjector.DeviceProfileActivitySubcomponent.class
)
public abstract class ActivityBuilder_ContributeDeviceProfileActivityInjector {
  private ActivityBuilder_ContributeDeviceProfileActivityInjector() {}

  @ActivityScope
  @Subcomponent(modules = DeviceProfileActivityModule.class)
  public interface DeviceProfileActivitySubcomponent extends AndroidInjector<DeviceProfileActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeviceProfileActivity> {}
  }
}
