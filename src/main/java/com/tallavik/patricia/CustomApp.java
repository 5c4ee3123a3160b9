/*
 * Application entry point that, on creation, injects its dependencies, clamps font scale and
 * display density to fixed steps, sets up file logging and the UI and auth libraries, and rewrites
 * the stored controller types on a disk thread. It then watches three event streams: app
 * foreground/background state, Bluetooth on/off broadcasts and the device connection state. These
 * streams share the inForeground flag and one Handler-posted runnable. While the device stays
 * connected, that runnable calls setDriverMode every 60 seconds. Foreground and CONNECTED events
 * start it, and background and DISCONNECTED events cancel it.
 */
package com.tallavik.patricia;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.bosphere.filelogger.FL;
import com.bosphere.filelogger.FLConfig;
import com.cantrowitz.rxbroadcast.RxBroadcast;
import com.jenzz.appstate.AppState;
import com.jenzz.appstate.adapter.rxjava2.RxAppStateMonitor;
import com.tallavik.android.auth.AuthCore;
import com.tallavik.android.auth.base.BaseAuthConfig;
import com.tallavik.android.ui.UiCore;
import com.tallavik.patricia.di.DaggerAppComponent;
import com.tallavik.patricia.domain.GetConnectionStateUsecase;
import com.tallavik.patricia.model.enums.ConnectionState;
import com.tallavik.patricia.presentations.service.SyncService;
import com.tallavik.patricia.presentations.user.UserAccountActivity;
import com.tallavik.patricia.presentations.user.SampleProfileNavActivity;
import com.tallavik.patricia.repository.IDeviceRepository;
import com.tallavik.patricia.repository.db.AppDatabase;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;
import com.tallavik.patricia.utils.AppExecutors;
import com.tallavik.patricia.utils.CustomLogger;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

import io.reactivex.observers.DisposableObserver;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import tallavik.blelib.utils.BLEScanner;

public class CustomApp extends Application implements HasActivityInjector, HasServiceInjector {
    @Inject
    DispatchingAndroidInjector<Activity> activityDispatcher;

    @Inject
    DispatchingAndroidInjector<Service> serviceDispatcher;

    @Inject
    ControllerTypeHelper controllerTypeHelper;

    @Inject
    AppDatabase appDatabase;

    @Inject
    AppExecutors appExecutors;

    @Inject
    IDeviceRepository deviceRepository;

    @Inject
    BLEScanner bleScanner;

    @Inject
    @Named("BUILD")
    boolean debugBuild;

    /**
     * Passed to the auth configuration in onCreate, so injection must have run before
     * AuthCore.init.
     */
    @Inject
    @Named("TWITCH_ID")
    String twitchId;

    @Inject
    GetConnectionStateUsecase connectionStateUsecase;

    //utility
    private static Context appContext;
    /**
     * Clamp offset used by adjustFontScale: a font scale of 0.85 becomes 0.95 and 1.3 becomes
     * 1.05, while exactly 1 is kept.
     */
    float fontScaleStep = 0.05f;

    //background thread
    boolean inForeground = false;
    /**
     * Built on the thread that constructs the application; every post and removal of
     * backgroundChecker goes through this one queue.
     */
    Handler handler = new Handler();
    /**
     * Each run checks whether the repository reports a connection. If it does, the runnable calls
     * setDriverMode and reposts itself 60000 ms later. If not, it does not repost, so the chain
     * ends until a foreground or CONNECTED event posts it again.
     */
    private final Runnable backgroundChecker = new Runnable() {
        @Override
        public void run() {
            if(deviceRepository != null){
                if(deviceRepository.isConnected()){
                    deviceRepository.setDriverMode();
                    handler.postDelayed(backgroundChecker, 60000);
                }
            }
        }
    };

    /**
     * Runs on the diskIO executor. deleteAll and insertAll share one transaction so they commit
     * together, leaving either the old rows or the new ones.
     */
    private void saveControllerTypes(AppDatabase appDatabase, ControllerTypeEntity[] controllerTypeEntities){
        appExecutors.diskIO().execute(() -> appDatabase.runInTransaction(() -> {
            appDatabase.controllerTypeDao().deleteAll();
            appDatabase.controllerTypeDao().insertAll(controllerTypeEntities);
        }));
    }

    /**
     * The inForeground flag set here is later read by the connection observer. Going to the
     * background cancels pending checker runs and enqueues a SyncService job.
     */
    private void onAppStateChanged(AppState newState) throws Exception{
        switch (newState)
        {

            case FOREGROUND:
                inForeground = true;
                CustomLogger.i("Foreground");
                handler.postDelayed(backgroundChecker, 60000);

                break;
            case BACKGROUND:
                inForeground = false;
                CustomLogger.i("Background");
                handler.removeCallbacks(backgroundChecker);
                SyncService.enqueueWork(this, new Intent(this, SyncService.class));
                break;
            default:
                break;
        }
    }

    /**
     * Only the settled STATE_OFF and STATE_ON values refresh the scanner. The turning-on and
     * turning-off states, and a missing extra that defaults to ERROR, fall through the switch.
     */
    private void onBluetoothStateChanged(Intent intent) throws Exception{
        final String action = intent.getAction();
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                case BluetoothAdapter.STATE_ON:
                    bleScanner.update();
                    break;
            }
        }
    }

    /**
     * Null until onCreate has stored it.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityDispatcher;
    }

    /**
     * Mutates the given configuration in place, then applies it with updated metrics to the base
     * context resources.
     */
    public void adjustFontScale(Configuration configuration) {
        if (configuration.fontScale < 1) {
            configuration.fontScale = 1 - fontScaleStep;
        }
        else if (configuration.fontScale > 1) {
            configuration.fontScale = 1 + fontScaleStep;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            int causeInt;

            // The field may be absent at runtime; reading it then throws NoSuchFieldError and 480
            // is used instead.
            try {
                causeInt = DisplayMetrics.DENSITY_DEVICE_STABLE;

            } catch (NoSuchFieldError error) {
                causeInt = 480;
            }

            // For example, with a stable density of 480, a density of 640 becomes 560 and 320
            // becomes 420, while exactly 480 stays.
            if (configuration.densityDpi > causeInt) {
                configuration.densityDpi = 560;
            }
            else if (configuration.densityDpi < causeInt) {
                configuration.densityDpi = 420;
            }
        }
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Keeps text scaling in line with the clamped fontScale: a density of 3.0 with fontScale
        // 1.05 gives 3.15.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        metrics.densityDpi = configuration.densityDpi;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change broadcasts the action <package name>.FINISH_ACT, then reapplies
        // the clamping to the new configuration.
        Intent intent = new Intent(getPackageName() + ".FINISH_ACT");
        sendBroadcast(intent);
        adjustFontScale(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Must come before the steps below, which use appExecutors, appDatabase, twitchId,
        // bleScanner and connectionStateUsecase.
        DaggerAppComponent.builder().application(this).build().inject(this);

        //Adjusts font scale settings
        adjustFontScale(getResources().getConfiguration());

        // Logs go to patricia_logs on external storage under the PATRICIA tag, and logging is
        // enabled unconditionally.
        FL.init(new FLConfig.Builder(this)
                .defaultTag("PATRICIA")
                .dir(new File(Environment.getExternalStorageDirectory(), "patricia_logs"))
                .build());
        FL.setEnabled(true);

        //UI Core initialization
        UiCore.init(this, SampleProfileNavActivity.class, UserAccountActivity.class);

        //Auth Core initialization
        AuthCore.init(this, new BaseAuthConfig.Builder()
                .setIsStaging(false)
                .setFacebookid(getString(R.string.facebook_app_id))
                .setGoogleid(getString(R.string.google_app_id))
                .setTwitchid(twitchId)
                .build());

        //update controller types at startup
        ControllerTypeEntity[] records = new ControllerTypeHelper().get();
        // Asynchronous: onCreate continues before the table is rewritten.
        saveControllerTypes(appDatabase, records);

        ////start monitoring here
        RxAppStateMonitor.monitor(this).subscribe(newState -> onAppStateChanged(newState));
        RxBroadcast.fromBroadcast(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)).subscribe(intent -> onBluetoothStateChanged(intent));

        //setup connection checker
        connectionStateUsecase.execute(new DisposableObserver<ConnectionState>() {
            @Override
            public void onNext(ConnectionState connectionState) {
                // CONNECTED in the foreground removes and then reposts the checker, so only one 60
                // s countdown is pending. CONNECTED in the background and DISCONNECTED both cancel
                // it. Any other value leaves the schedule alone.
                switch(connectionState){
                    case CONNECTED:
                        if(inForeground){
                            handler.removeCallbacks(backgroundChecker);
                            handler.postDelayed(backgroundChecker, 60000);
                        }else{
                            handler.removeCallbacks(backgroundChecker);
                        }
                        break;
                    case DISCONNECTED:
                        handler.removeCallbacks(backgroundChecker);
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        }, GetConnectionStateUsecase.Param.create());

    }

    @Override
    public AndroidInjector<Service> serviceInjector(){
        return serviceDispatcher;
    }
}
