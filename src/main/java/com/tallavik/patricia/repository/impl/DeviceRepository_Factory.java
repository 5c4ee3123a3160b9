/*
 * Supplies DeviceRepository to Dagger from six providers: a Context, the BLE manager, parsers for
 * profiles, profile names and serial numbers, and the profile BLE helper. The factory only stores
 * the providers. Each get pulls one value from every provider and passes them to the
 * DeviceRepository constructor in that fixed order.
 */
package com.tallavik.patricia.repository.impl;

import android.content.Context;

import com.tallavik.patricia.repository.helper.ProfileBLEHelper;
import com.tallavik.patricia.repository.parser.ProfileNameParser;
import com.tallavik.patricia.repository.parser.ProfileParser;
import com.tallavik.patricia.repository.parser.SerialNumberParser;

import dagger.internal.Factory;

import javax.inject.Provider;

import tallavik.blelib.services.BLEManager;

public final class DeviceRepository_Factory implements Factory<DeviceRepository> {
  /**
   * One provider per constructor argument, final so the factory's wiring cannot change after
   * construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<BLEManager> bleManagerProvider;

  private final Provider<ProfileParser> profileParserProvider;

  private final Provider<ProfileNameParser> profileNameParserProvider;

  private final Provider<SerialNumberParser> serialNumberParserProvider;

  private final Provider<ProfileBLEHelper> profileBLEHelperProvider;

  public DeviceRepository_Factory(Provider<Context> contextProvider,
      Provider<BLEManager> bleManagerProvider, Provider<ProfileParser> profileParserProvider,
      Provider<ProfileNameParser> profileNameParserProvider,
      Provider<SerialNumberParser> serialNumberParserProvider,
      Provider<ProfileBLEHelper> profileBLEHelperProvider) {
    this.contextProvider = contextProvider;
    this.bleManagerProvider = bleManagerProvider;
    this.profileParserProvider = profileParserProvider;
    this.profileNameParserProvider = profileNameParserProvider;
    this.serialNumberParserProvider = serialNumberParserProvider;
    this.profileBLEHelperProvider = profileBLEHelperProvider;
  }

  /**
   * Calls every provider in argument order each time. Whether a repository receives new or shared
   * dependencies depends on how each provider is scoped, since nothing is cached here.
   */
  @Override
  public DeviceRepository get() {
    return new DeviceRepository(contextProvider.get(), bleManagerProvider.get(), profileParserProvider.get(), profileNameParserProvider.get(), serialNumberParserProvider.get(), profileBLEHelperProvider.get());
  }

  /**
   * Builds a new factory per call, unlike the argument-free factories, because it must keep these
   * six providers.
   */
  public static DeviceRepository_Factory create(Provider<Context> contextProvider,
      Provider<BLEManager> bleManagerProvider, Provider<ProfileParser> profileParserProvider,
      Provider<ProfileNameParser> profileNameParserProvider,
      Provider<SerialNumberParser> serialNumberParserProvider,
      Provider<ProfileBLEHelper> profileBLEHelperProvider) {
    return new DeviceRepository_Factory(contextProvider, bleManagerProvider, profileParserProvider, profileNameParserProvider, serialNumberParserProvider, profileBLEHelperProvider);
  }

  /**
   * Bypasses the providers for callers that already hold all six dependencies. The arguments must
   * be in the DeviceRepository constructor's order.
   */
  public static DeviceRepository newInstance(Context context, BLEManager bleManager,
      ProfileParser profileParser, ProfileNameParser profileNameParser,
      SerialNumberParser serialNumberParser, ProfileBLEHelper profileBLEHelper) {
    return new DeviceRepository(context, bleManager, profileParser, profileNameParser, serialNumberParser, profileBLEHelper);
  }
}
