/*
 * Backs splash screens with a SplashPresenter created in onCreate and marks the activity as
 * logging in. Each resume asks the presenter to start the next screen unless a logout was reported
 * while resuming.
 */
package com.tallavik.android.ui.activity.base;

import android.os.Bundle;

import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.SplashPresenter;
import com.tallavik.android.ui.view.SplashView;

public abstract class BaseSplashActivity extends BaseActivity implements SplashView {
    private SplashPresenter splashPresenter;
    private boolean loggedOut;

    @Override
    protected Presenter getPresenter() {
        return splashPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        splashPresenter = new SplashPresenter(this, this);
        setLoggingIn(true);
    }

    @Override
    protected void onLoggedOut() {
        splashPresenter.onLoggedOut();
        loggedOut = true;
    }

    @Override
    protected void onResume() {
        // Reset before super.onResume; if onLoggedOut runs during it, the flag turns true and the
        // next activity is not started.
        loggedOut = false;
        super.onResume();
        if (!loggedOut)
            splashPresenter.startNextActivity();
    }
}
