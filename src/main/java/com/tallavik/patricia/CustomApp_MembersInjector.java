/*
 * Fills the ten @Inject fields of CustomApp from ten Providers supplied at construction.
 * injectMembers pulls one value from each provider, in field declaration order, and hands it to a
 * public static setter. Each setter writes the package-private field directly, which works because
 * this class shares CustomApp's package. The static setters can also be called on their own to set
 * a single field.
 */
package com.tallavik.patricia;

import android.app.Activity;
import android.app.Service;

import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.db.AppDatabase;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.utils.AppExecutors;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import tallavik.blelib.utils.BLEScanner;

public final class CustomApp_MembersInjector implements MembersInjector<CustomApp> {
  /**
   * The providers themselves are stored, not their values, so each injectMembers call asks every
   * provider again. Whether that yields a fresh object or a shared one is decided by the provider.
   */
  private final Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider;

  private final Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider;

  private final Provider<ControllerTypeHelper> controllerTypeHelperProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AppExecutors> appExecutorsProvider;

  private final Provider<IDeviceRepository> deviceRepositoryProvider;

  private final Provider<BLEScanner> bleScannerProvider;

  /**
   * Boxed provider for the BUILD-qualified flag. A null from it would throw NullPointerException
   * when unboxed into the primitive boolean parameter of injectDebug.
   */
  private final Provider<Boolean> debugBuildProvider;

  private final Provider<String> twitchIdProvider;

  private final Provider<GetConnectionStateUsecase> connectionStateUsecaseProvider;

  /**
   * Keeps the providers as given, without checking them for null. A null provider only fails when
   * injectMembers calls get on it.
   */
  public CustomApp_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider,
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<BLEScanner> bleScannerProvider,
      Provider<Boolean> debugBuildProvider,
      Provider<String> twitchIdProvider,
      Provider<GetConnectionStateUsecase> connectionStateUsecaseProvider) {
    this.activityDispatcherProvider = activityDispatcherProvider;
    this.serviceDispatcherProvider = serviceDispatcherProvider;
    this.controllerTypeHelperProvider = controllerTypeHelperProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.appExecutorsProvider = appExecutorsProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.debugBuildProvider = debugBuildProvider;
    this.twitchIdProvider = twitchIdProvider;
    this.connectionStateUsecaseProvider = connectionStateUsecaseProvider;
  }

  /**
   * Static factory that only forwards its arguments, in the same order, to the constructor and
   * returns the result typed as the MembersInjector interface.
   */
  public static MembersInjector<CustomApp> create(
      Provider<DispatchingAndroidInjector<Activity>> activityDispatcherProvider,
      Provider<DispatchingAndroidInjector<Service>> serviceDispatcherProvider,
      Provider<ControllerTypeHelper> controllerTypeHelperProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AppExecutors> appExecutorsProvider,
      Provider<IDeviceRepository> deviceRepositoryProvider,
      Provider<BLEScanner> bleScannerProvider,
      Provider<Boolean> debugBuildProvider,
      Provider<String> twitchIdProvider,
      Provider<GetConnectionStateUsecase> connectionStateUsecaseProvider) {
    return new CustomApp_MembersInjector(activityDispatcherProvider, serviceDispatcherProvider, controllerTypeHelperProvider, appDatabaseProvider, appExecutorsProvider, deviceRepositoryProvider, bleScannerProvider, debugBuildProvider, twitchIdProvider, connectionStateUsecaseProvider);
  }

  /**
   * Calls the providers in a fixed order, activity dispatcher first and connection state usecase
   * last, so any side effects of get happen in that order. All ten fields are assigned by the time
   * this returns.
   */
  @Override
  public void injectMembers(CustomApp instance) {
    injectActivityDispatchingAndroidInjector(instance, activityDispatcherProvider.get());
    injectServiceDispatchingAndroidInjector(instance, serviceDispatcherProvider.get());
    injectControllerTypeHelper(instance, controllerTypeHelperProvider.get());
    injectAppDatabase(instance, appDatabaseProvider.get());
    injectAppExecutors(instance, appExecutorsProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectBleScanner(instance, bleScannerProvider.get());
    injectDebug(instance, debugBuildProvider.get());
    injectTwitchID(instance, twitchIdProvider.get());
    injectGetConnectionStateUsecase(instance, connectionStateUsecaseProvider.get());
  }

  /**
   * Each static setter is a plain field assignment with no null check, so passing null clears that
   * CustomApp field.
   */
  public static void injectActivityDispatchingAndroidInjector(CustomApp instance,
      DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    instance.activityDispatcher = activityDispatchingAndroidInjector;
  }

  public static void injectServiceDispatchingAndroidInjector(CustomApp instance,
      DispatchingAndroidInjector<Service> serviceDispatchingAndroidInjector) {
    instance.serviceDispatcher = serviceDispatchingAndroidInjector;
  }

  public static void injectControllerTypeHelper(CustomApp instance,
      ControllerTypeHelper controllerTypeHelper) {
    instance.controllerTypeHelper = controllerTypeHelper;
  }

  public static void injectAppDatabase(CustomApp instance, AppDatabase appDatabase) {
    instance.appDatabase = appDatabase;
  }

  public static void injectAppExecutors(CustomApp instance, AppExecutors appExecutors) {
    instance.appExecutors = appExecutors;
  }

  public static void injectDeviceRepository(CustomApp instance,
      IDeviceRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectBleScanner(CustomApp instance, BLEScanner bleScanner) {
    instance.bleScanner = bleScanner;
  }

  public static void injectDebug(CustomApp instance, boolean debug) {
    instance.debugBuild = debug;
  }

  /**
   * Writes the twitchId field, which onCreate later passes to the auth configuration.
   */
  public static void injectTwitchID(CustomApp instance, String twitchID) {
    instance.twitchId = twitchID;
  }

  /**
   * Writes connectionStateUsecase, the source of the ConnectionState events observed at the end of
   * CustomApp.onCreate.
   */
  public static void injectGetConnectionStateUsecase(CustomApp instance,
      GetConnectionStateUsecase getConnectionStateUsecase) {
    instance.connectionStateUsecase = getConnectionStateUsecase;
  }
}
