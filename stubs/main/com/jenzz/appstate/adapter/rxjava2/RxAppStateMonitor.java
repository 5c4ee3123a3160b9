// Replacement for an unserved library (com.jenzz.appstate, RxJava 2 adapter), written from its
// callers in this app: watches the activity lifecycle and emits FOREGROUND when the first activity
// starts and BACKGROUND when the last one stops (a configuration change does not count).
package com.jenzz.appstate.adapter.rxjava2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jenzz.appstate.AppState;

import io.reactivex.Observable;

public final class RxAppStateMonitor {

  private RxAppStateMonitor() {
  }

  public static Observable<AppState> monitor(final Application app) {
    return Observable.create(emitter -> {
      final Application.ActivityLifecycleCallbacks callbacks =
          new Application.ActivityLifecycleCallbacks() {
            private int started;
            private boolean changingConfigurations;

            @Override
            public void onActivityStarted(Activity activity) {
              if (++started == 1 && !changingConfigurations) {
                emitter.onNext(AppState.FOREGROUND);
              }
              changingConfigurations = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
              changingConfigurations = activity.isChangingConfigurations();
              if (--started == 0 && !changingConfigurations) {
                emitter.onNext(AppState.BACKGROUND);
              }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
          };
      app.registerActivityLifecycleCallbacks(callbacks);
      emitter.setCancellable(() -> app.unregisterActivityLifecycleCallbacks(callbacks));
    });
  }
}
