/*
 * Forwards the activity's lifecycle callbacks and activity results to the OOBEPresenter array that
 * subclasses return from getPresenters. Lifecycle events are encoded as integers and delivered to
 * each non-null presenter in array order. Most events are dispatched after the superclass call,
 * while onDestroy is dispatched before it. Results with request code 115 go to only one presenter
 * when the array holds more than one; all other results go to every presenter.
 */
package com.tallavik.android.auth.activity.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tallavik.android.auth.presenter.OOBEPresenter;

public abstract class StatefulBaseActivity extends AppCompatActivity {
    /**
     * Called again on every lifecycle event and result, so it may return a different array each
     * time. A null array and null entries are skipped.
     */
    public abstract OOBEPresenter[] getPresenters();

    private void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        OOBEPresenter[] presenters = getPresenters();
        if (presenters == null)
        {
            return;
        }
        OOBEPresenter lastSigninPresenter = null;
        long lastSigninTime = 0;
        for (OOBEPresenter presenter : presenters) {
            if (presenter != null) {
                // with more than one presenter, a sign-in result (request code 115) goes only to
                // the presenter that executed sign-in last
                if (requestCode == 115 && presenters.length != 1) {
                    // Using >= means a tie goes to the later presenter in the array. For example,
                    // if two presenters both report 0, the second one wins. A presenter whose time
                    // is below the running maximum is passed over, and if every time is negative,
                    // no presenter gets the result.
                    if (presenter.getLastSigninExecute() >= lastSigninTime) {
                        lastSigninTime = presenter.getLastSigninExecute();
                        lastSigninPresenter = presenter;
                    }
                } else {
                    presenter.onActivityResult(requestCode,resultCode,data);
                }
            }
        }
        // deliver the sign-in result to the chosen presenter
        if (lastSigninPresenter != null) {
            lastSigninPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Event codes are 0 create, 1 start, 2 resume, 3 pause, 4 stop and 5 destroy; any other value
     * reaches no presenter.
     */
    private void dispatchLifecycle(int event) {
        OOBEPresenter[] presenters = getPresenters();
        if (presenters == null || presenters.length == 0) {
            return;
        }

        for (OOBEPresenter presenter : presenters) {
            if (presenter == null) {
                continue;
            }
            switch (event) {
                case 0:
                    presenter.onCreate();
                    break;
                case 1:
                    presenter.onStart();
                    break;
                case 2:
                    presenter.onResume();
                    break;
                case 3:
                    presenter.onPause();
                    break;
                case 4:
                    presenter.onStop();
                    break;
                case 5:
                    presenter.onDestroy();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatchLifecycle(0);
    }

    @Override
    protected void onDestroy() {
        // Presenters see onDestroy while the activity is still intact, the reverse of the order
        // used for the other callbacks.
        dispatchLifecycle(5);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycle(3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchLifecycle(2);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycle(4);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycle(1);
    }
}
