/*
 * Base screen that keeps Bluetooth use possible by observing Bluetooth adapter, GPS, controller
 * and network LiveData from a BaseViewModel. On each change, and on resume, it reruns
 * checkPermission, which shows one reused PermissionFragmentDialog for the first unmet requirement
 * or hides it. Subclasses get onBTEnabled, onBTDisabled and connectionState callbacks and supply
 * the feedback dialog. Shared preferences record the first-connection time so that feedback can be
 * offered after 15 days. Call order matters: injection precedes the ViewModel lookup in onCreate,
 * and isPaused blocks dialogs from onPause/onStop until the next onResume.
 */
package com.tallavik.patricia.presentations.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.ui.UiCore;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.base.UiConfig;
import com.tallavik.patricia.R;
import com.tallavik.patricia.common.ControllerTypeState;
import com.tallavik.patricia.common.Response;
import com.tallavik.patricia.common.VersionUtilsKt;
import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.enums.BlueToothState;
import com.tallavik.patricia.model.enums.GPSLocationState;
import com.tallavik.patricia.model.enums.GoToSettings;
import com.tallavik.patricia.model.enums.NetworkConnectionState;
import com.tallavik.patricia.presentations.customeviews.DialogBuilder;
import com.tallavik.patricia.presentations.customeviews.PermissionFragmentDialog;
import com.tallavik.patricia.presentations.info.InfoActivity;
import com.tallavik.patricia.presentations.settings.SettingsActivity;
import com.tallavik.patricia.presentations.user.SampleProfileNavActivity;
import com.tallavik.patricia.utils.CustomLogger;
import com.tallavik.patricia.viewmodel.BaseViewModelFactory;

import dagger.android.AndroidInjection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import tallavik.blelib.utils.Logger;

public abstract class BaseActivity extends AppCompatActivity {

  @Inject
  BaseViewModelFactory viewModelFactory;
  /**
   * Starts false and changes only on CONNECTED or DISCONNECTED states, so showNoInternetDialog
   * treats a not-yet-reported network as offline.
   */
  protected boolean hasInternet;
  protected boolean isLoggedIn;
  /**
   * Bound to the main looper so the delayed onBTEnabled dispatch runs on the UI thread; onDestroy
   * removes any pending runnable.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  /**
   * The single dialog currently shown, or null; showPermissionDialog reuses it, and hideDialog
   * dismisses it and clears it.
   */
  PermissionFragmentDialog permissionDialog;
  protected SharedPreferences preferences;
  Observer<NetworkConnectionState> networkStateObserver = state -> handleNetworkState(state);
  Runnable btEnabledRunnable = () -> {
    dispatchBtEnabled();
  };
  private BaseViewModel viewModel;
  String logTag = "BASEActivity";
  /**
   * True from onPause/onStop until the next onResume; while true no dialog is created or updated,
   * because the FragmentManager rejects showing a fragment dialog after state is saved.
   */
  private boolean isPaused = false;
  /**
   * Preference key holding the first connection time in epoch milliseconds, written once by
   * checkIsFirstConnect.
   */
  public static final String FEEDBACK_FIRST_CONNECT = "feedback_first_connect";
  /**
   * Preference key whose mere presence, set by setFeedbackAsked, stops the feedback dialog from
   * being offered again.
   */
  public static final String FEEDBACK_ALREADY_ASKED = "feedback_already_asked";


  /**
   * Refreshes the cached login flag that gotoProfile reads; called on every resume.
   */
  private void updateLoginState() {
    isLoggedIn = CertAuthenticationModel.getInstance().isLoggedIn();
  }

  final Observer<BlueToothState> btStateObserver = state -> handleBluetoothState(state);

  Observer<Response<Controller>> controllerObserver = response -> handleControllerResponse(response);

  final Observer<GPSLocationState> gpsStateObserver = state -> handleGpsState(state);


  private void showBluetoothPermissionDialog() {
    showPermissionDialog(R.string.bluetooth_required, R.string.bluetooth_required_desc, R.string.enable_bluetooth, 1);

  }

  private void showLocationDialog() {
    showPermissionDialog(R.string.location_required, R.string.location_required_desc, R.string.enable_location, 3);

  }

  // Shows the permission dialog, or updates it if already shown; skipped while paused
  private void showPermissionDialog(int title, int message, int button, int type) {
    if (!isPaused) {
      // Only one dialog instance ever exists, and later calls change its texts and type in place
      // rather than stacking new dialogs.
      if (permissionDialog == null) {
        permissionDialog = PermissionFragmentDialog.newInstance(getString(title), getString(message), getString(button), type);
        permissionDialog.show(getSupportFragmentManager(), PermissionFragmentDialog.class.getName());
      } else {
        permissionDialog.setupContent(getString(title), getString(message), getString(button), type);
      }
    }
  }

  private void showNearbyPermissionDialog() {
    showPermissionDialog(R.string.permission_required, R.string.nearby_device_permission_desc, R.string.allow, 4);
  }

  private void showLocationPermissionDialog() {
    showPermissionDialog(R.string.location_required, R.string.location_required_desc, R.string.enable_location, 2);
  }

  private void hideDialog() {
    Log.d(logTag, "in hide Dailog ultimate");
    if (permissionDialog != null ) {
      // dismissAllowingStateLoss lets this run from onStop and onDestroy, where state may already
      // be saved.
      permissionDialog.dismissAllowingStateLoss();
      permissionDialog = null;
    }
  }

  /**
   * Other states keep the previous hasInternet value, but the subclass is still notified with it.
   */
  private void handleNetworkState(NetworkConnectionState state) {
    switch (state) {
      case CONNECTED:
        hasInternet = true;
        break;

      case DISCONNECTED:
        hasInternet = false;
        break;

      default:
        break;
    }
    connectionState(hasInternet);
  }

  private void dispatchBtEnabled() {
    onBTEnabled();

  }

  /**
   * Both branches rerun checkPermission. A disabled adapter notifies the subclass at once, while
   * any other state posts onBTEnabled 100 ms later on the main looper.
   */
  private void handleBluetoothState(BlueToothState state) {
    CustomLogger.d(state.name());
    if (state == BlueToothState.DISABLED) {
      checkPermission();
      onBTDisabled();
    } else {
      checkPermission();
      handler.postDelayed(btEnabledRunnable, 100);
    }
  }

  /**
   * Only a SUCCESS controller response triggers a recheck; other statuses are ignored.
   */
  private void handleControllerResponse(Response response) {
    switch (response.status) {
      case SUCCESS:
        checkPermission();
        break;

      default:
        break;
    }
  }

  private void handleGpsState(GPSLocationState state) {
    CustomLogger.d(state.name());
    if (state == GPSLocationState.DISABLED) {
      checkPermission();
    } else {
      checkPermission();
    }
  }

  protected abstract void onBTEnabled();

  protected abstract void onBTDisabled();

  @SuppressLint("MissingPermission")
  public void RequestBluetooth() {
      // Launched with startActivity, so no result comes back here; onResume reruns checkPermission
      // when the user returns.
      Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      startActivity(intent);

  }

  public void RequestGPS() {
    // Opens the system location settings; returning to the activity triggers onResume, which
    // rechecks every requirement.
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startActivity(intent);
  }


  public void RequestLocationPermission() {
    // Request code 99 is one of the two codes that onRequestPermissionsResult reacts to.
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
  }

  protected void checkDaysConnection() {
    boolean hasConnectedBefore = preferences.contains(FEEDBACK_FIRST_CONNECT);
    boolean isSubsequentConnection=false;
    if(hasConnectedBefore) {
      // The default of 0 is never used here, because the key's presence was checked first.
      long timeDifferenceInMilliSeconds = System.currentTimeMillis() - preferences.getLong(FEEDBACK_FIRST_CONNECT, 0);
      long timeDifferenceInSeconds = timeDifferenceInMilliSeconds / 1000;
      long timeDifferenceInMinutes = timeDifferenceInSeconds / 60;
      long timeDifferenceInHours = timeDifferenceInMinutes / 60;
      // Each division truncates, so only whole days count: 1,296,000,000 ms becomes 1,296,000 s,
      // then 21,600 min, then 360 h, then 15 days, which meets the limit; 14 days 23 h gives 359 h
      // and only 14 days.
      int timeDifferenceInDays = (int) (timeDifferenceInHours / 24);

      isSubsequentConnection = timeDifferenceInDays >= 15;
    }
    // All four must hold: this screen allows feedback, a first connection was recorded, the user
    // was never asked, and at least 15 whole days have passed.
    if(showFeedbackHere() && hasConnectedBefore && !preferences.contains(FEEDBACK_ALREADY_ASKED) && isSubsequentConnection){
      showFeedbackDialog();
    }
  }

  /**
   * Writes the current time only when no first-connect time exists, so later connections never
   * move the 15-day window.
   */
  protected void checkIsFirstConnect(){
    if(!preferences.contains(FEEDBACK_FIRST_CONNECT)){
      preferences.edit().putLong(FEEDBACK_FIRST_CONNECT, System.currentTimeMillis()).apply();
    }
  }

  public abstract boolean showFeedbackHere();

  /**
   * Checks in a fixed priority order and shows a dialog only for the first unmet requirement:
   * Bluetooth permission, adapter enabled, location permission, then GPS/network location. Once
   * all four pass, the dialog is hidden. It is called from each observer, from onResume and after
   * permission results.
   */
  public void checkPermission() {
    if (!viewModel.isBluetoothPermissionGranted()) {
      showNearbyPermissionDialog();
    } else if (!viewModel.isBTAdatperEnabled()) {
      showBluetoothPermissionDialog();
    } else if (!viewModel.isLocationPermissionGranted()) {
      showLocationPermissionDialog();
    } else if (viewModel.isGPSNetworkLocationRequired()) {
      showLocationDialog();
    } else {
      hideDialog();
    }
  }

  public String getNoInternetMessage() {
    // Refreshes isLoggedIn before choosing the message, so the text matches the current login
    // state.
    isLoggedIn = CertAuthenticationModel.getInstance().isLoggedIn();
    return getString(isLoggedIn ? R.string.no_internet_msg_signed_in : R.string.no_internet_msg_not_signed_in);
  }

  public void gotoProfile() {
    // Reads the flag cached on the last resume or message lookup, not a fresh query.
    if (isLoggedIn) {
      Intent intent = new Intent(this, SampleProfileNavActivity.class);
      startActivity(intent);
      overridePendingTransition(R.anim.cux_slide_up_from_bottom, R.anim.cux_no_movement);
    } else {
      launchAuthActivity();
    }
  }

  /**
   * True exactly when checkPermission would hide the dialog, since both test the same four
   * conditions.
   */
  public boolean isBLEReady() {
    return viewModel.isBluetoothPermissionGranted() && viewModel.isBTAdatperEnabled()
            && viewModel.isLocationPermissionGranted() && !viewModel.isGPSNetworkLocationRequired();
  }

  /**
   * Called with the current hasInternet value after every network state update.
   */
  public abstract void connectionState(boolean connection);

  protected boolean isViewNotAvailable() {
    return isDestroyed() || isFinishing();
  }

  protected void launchAuthActivity() {
    // The raw video is copied into the cache once under a fixed name, so later launches reuse the
    // file. The copy moves 32 KB chunks until read returns no more bytes.
    File vidCache = new File(this.getCacheDir(), "splashVideo");

    UiConfig.Builder uiConfigBuilder = new UiConfig.Builder(this)
            .setAppInfo(R.string.app_name, R.mipmap.ic_launcher_round);

    uiConfigBuilder.setDarkTheme(true);

    uiConfigBuilder.setSplashInfo(R.drawable.razer_logo2,1000);
    try {
      if (!vidCache.exists()) {
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(vidCache));
        BufferedInputStream bis = new BufferedInputStream(getResources().openRawResource(R.raw.titan));
        byte[] buffer = new byte[32768];
        int bytesRead;
        while ((bytesRead = bis.read(buffer)) > 0) {
          bos.write(buffer, 0, bytesRead);
        }
        bos.flush();
        bos.close();
      }

      uiConfigBuilder.setBgVideoRawResource(Uri.fromFile(vidCache).toString(), false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    uiConfigBuilder.setWebViewLogin(true);
    uiConfigBuilder.setEnableMultipleAccount(false);
    uiConfigBuilder.setEnableGuest(false);
    uiConfigBuilder.setGoInDirectlyWhenGuest(false);
    uiConfigBuilder.setBclearTaskAfterLogin(false);
    uiConfigBuilder.setDarkTheme(true);
    UiCore.setConfig(this, uiConfigBuilder.build());
    Intent intent = IntentFactory.createAuth(this);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    Logger.d("onbackPressed");
    super.onBackPressed();
    // When this was the last activity in its task, pressing back leaves the app's task, so the
    // device connection is dropped.
    if (isTaskRoot()) {
      viewModel.diconnect();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Must run before the ViewModelProviders lookup below, which needs the injected
    // viewModelFactory.
    AndroidInjection.inject(this);
    super.onCreate(savedInstanceState);
    Logger.d("onCreate");
    Log.d(logTag, "on create");

    viewModel = ViewModelProviders.of(this, viewModelFactory).get(BaseViewModel.class);

    // These observers are tied to this activity's lifecycle: they receive values only while it is
    // started and are removed on destroy.
    viewModel.btAdapterStateLiveData().observe(this, btStateObserver);
    viewModel.getGpsLocationStateLiveData().observe(this, gpsStateObserver);
    viewModel.getControllerLiveData().observe(this, controllerObserver);

    viewModel.getNetworkConnectionStateLiveData().observe(this, networkStateObserver);

    // Starts loading controllers after the observer is attached; each response arrives through
    // controllerObserver.
    viewModel.getControllers();


    // Starts the repositories' monitoring; it is paired with viewModel.onDestroy in onDestroy.
    viewModel.onCreate();

    isPaused = false;
    // preferences is assigned only here, so the feedback helpers depend on onCreate having run.
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
  }

  @Override
  protected void onDestroy() {
    Logger.d("onDestroy");
    // Drops any queued onBTEnabled dispatch so it cannot reach a destroyed activity.
    handler.removeCallbacks(btEnabledRunnable);
    viewModel.onDestroy();
    hideDialog();

    super.onDestroy();
  }

  @Override
  protected void onPause() {
    Logger.d("onPause");

    isPaused = true;
    Log.d(logTag, "on pause");
    super.onPause();
  }

  protected void setFeedbackAsked() {
    preferences.edit().putBoolean(FEEDBACK_ALREADY_ASKED, true).apply();
  }

  public abstract void showFeedbackDialog();

  public void onPermissionRequestCancelled() {
    finish();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Handles the codes used by RequestLocationPermission (99) and requestBluetoothPermission
    // (100). Whether granted or denied, checkPermission reruns and moves on to the next unmet
    // requirement.
    if (requestCode == 99 || requestCode == 100) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Log.d(logTag, "success");
        checkPermission();
      } else {
        checkPermission();
      }
    }

  }


  @Override
  protected void onResume() {
    super.onResume();
    Logger.d("onResume");

    // Cleared before checkPermission so that the recheck can show a dialog again.
    isPaused = false;
    Log.d(logTag, "on resume");
    checkPermission();
    updateLoginState();
  }

  @Override
  protected void onStart() {

    Logger.d("onStart");
    super.onStart();
  }

  @Override
  protected void onStop() {
    Logger.d("onStop");

    Log.d(logTag, "on stop");
    // onStop hides the dialog, and onResume shows it again if a requirement is still unmet.
    isPaused = true;
    hideDialog();
    super.onStop();
  }

  public void requestBluetoothPermission() {
    // Where isAboveAndroid31 is false, nothing is requested and no permission result arrives.
    if (VersionUtilsKt.isAboveAndroid31()) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN}, 100);
    }
  }

  public void goToInfoPage(){
    goToInfoPage(GoToSettings.NORMAL);
  }

  public void goToInfoPage(GoToSettings normal){
    // The target screen depends on the UI mode flag; the caller's GoToSettings value is passed as
    // its ordinal under "from_where".
    Intent info = new Intent(this, ControllerTypeState.INSTANCE.isNewUI() ? SettingsActivity.class: InfoActivity.class );
    info.putExtra("from_where", normal.ordinal());
    startActivity(info);
  }

  public void showNoInternetDialog() {
    // Returns early if the activity is finishing or destroyed. Otherwise the dialog shows only
    // when hasInternet is false, and its button just dismisses it.
    if (isViewNotAvailable()) return;


    Log.e("On Received", "onReceive: " + hasInternet);
    if (!hasInternet) {
      DialogBuilder.Builder builder = new DialogBuilder.Builder(this, 3);
      builder.setTitle(getString(R.string.no_internet)).setMessage(getNoInternetMessage()).setPositiveBtnText(getString(R.string.continue_txt))
              .setPositiveBtnColor(7).setPositiveBtnTxtColor(5).setOnPositiveListener(view -> builder.dismissDialog());
      builder.creatBotDialog().show();
    }
  }

}
