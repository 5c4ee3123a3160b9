/*
 * Fills the dependency fields of a DeviceProfileActivity from two providers. injectMembers first
 * hands a BaseViewModelFactory to the base-activity injector, then stores a
 * DeviceProfileViewModelFactory in viewModelFactory2. Each provider's get() runs on every
 * injectMembers call.
 */
package com.tallavik.patricia.presentations.device_profile;

import com.tallavik.patricia.presentations.base.BaseActivity_MembersInjector;
import com.tallavik.patricia.viewmodel.BaseViewModelFactory;
import com.tallavik.patricia.viewmodel.DeviceProfileViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceProfileActivity_MembersInjector implements MembersInjector<DeviceProfileActivity> {
  private final Provider<BaseViewModelFactory> baseViewModelFactoryProvider;

  private final Provider<DeviceProfileViewModelFactory> deviceProfileViewModelFactoryProvider;

  public DeviceProfileActivity_MembersInjector(
      Provider<BaseViewModelFactory> baseViewModelFactoryProvider,
      Provider<DeviceProfileViewModelFactory> deviceProfileViewModelFactoryProvider) {
    this.baseViewModelFactoryProvider = baseViewModelFactoryProvider;
    this.deviceProfileViewModelFactoryProvider = deviceProfileViewModelFactoryProvider;
  }

  public static MembersInjector<DeviceProfileActivity> create(
      Provider<BaseViewModelFactory> baseViewModelFactoryProvider,
      Provider<DeviceProfileViewModelFactory> deviceProfileViewModelFactoryProvider) {
    return new DeviceProfileActivity_MembersInjector(baseViewModelFactoryProvider, deviceProfileViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DeviceProfileActivity instance) {
    // Base-class fields are filled before this class's own field, so the activity's inherited
    // factory is already set when viewModelFactory2 is assigned.
    BaseActivity_MembersInjector.injectFactory(instance, baseViewModelFactoryProvider.get());
    injectFactory(instance, deviceProfileViewModelFactoryProvider.get());
  }

  /**
   * Static, so it can be used without an injector instance. It writes the field directly, so
   * viewModelFactory2 must stay visible to this package.
   */
  public static void injectFactory(DeviceProfileActivity instance,
      DeviceProfileViewModelFactory factory) {
    instance.viewModelFactory2 = factory;
  }
}
