/*
 * Shows a splash screen whose logo and title come from the intent or configuration, then acts as
 * the SplashView that SplashPresenter is built with. Its SplashView methods route the user to the
 * landing page, the single sign-on screen, the account selection screen or the start screen, and
 * all but the selection route close the splash. onCreate picks a dark or light layout, fills the
 * logo and title or falls back to a wordmark, and creates the presenter before the base onCreate
 * runs. Server errors are moved to the UI thread and routed by configuration.
 */
package com.tallavik.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.SplashPresenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.SplashView;

public class SplashActivity extends BaseActivity implements SplashView {

    private Intent launchIntent;

    private ImageView logoView;
    private ImageView wordmarkView;
    private AppCompatTextView titleView;
    private SplashPresenter splashPresenter;

    @Override
    public Intent getLandingActivityIntent() {
        return IntentFactory.getLandingPageIntent(this);
    }

    @Override
    protected Presenter getPresenter() {
        return splashPresenter;
    }

    @Override
    public void gotoLanding() {
        // The zero transition makes the landing screen replace the splash without animation.
        baseGotoLanding();
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void gotoSSoScreen() {
        baseGotoSsoScreen();
        finish();
    }

    @Override
    public void gotoSelectionScreen() {
        // Unlike the other routes, this leaves the splash open.
        baseGotoMultipleAccountSwitch();
    }

    @Override
    public void gotoStartScreen() {
        baseGotoStartScreen();
        finish();
    }

    /**
     * Opens the start screen for a result with request code 1, keeping the splash underneath.
     */
    public void launchStartActivity() {
        Intent landingPageIntent = IntentFactory.getLandingPageIntent(this);
        boolean skipLogin = getIntent().getBooleanExtra("com.tallavik.cux.base.IntentFactory.ENABLE_SKIP_BUTTON", false);
        Intent startIntent = IntentFactory.createStartIntent(this);
        startActivityForResult(startIntent, 1);
    }

    @Override
    public void noNetwork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.createNoNetworkSnackbarAndShow(SplashActivity.this, findViewById(android.R.id.content));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_IS_DARK_THEME")) {
            setContentView(R.layout.cux_activity_splash_dark);
        } else {
            setContentView(R.layout.cux_activity_splash_green);
        }
        launchIntent = getIntent();
        // Created before super.onCreate, so getPresenter already returns it while the base class
        // sets up.
        splashPresenter = new SplashPresenter(this,this);
        // A title extra in the intent wins; zero means none, and then the configured title is
        // used.
        int titleResourceId = getIntent().getIntExtra("com.tallavik.cux.base.IntentFactory.TITLE_EXTRA", 0);
        if (titleResourceId == 0) {
            titleResourceId = ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE");
        }
        // The icon falls back the same way: the splash icon first, then the app icon.
        int splashDrawable = ConfigurationHelper.getInstance(this).getInt("KEY_INT_SPLASH_ICON");
        if (splashDrawable == 0) {
            splashDrawable = ConfigurationHelper.getInstance(this).getInt("KEY_INT_APP_ICON");
        }

        try {
            logoView = (ImageView) findViewById(R.id.splash_logo);
            titleView = (AppCompatTextView) findViewById(R.id.splash_title);
            // If either the title or the icon is missing, both are hidden and the wordmark is
            // shown, so a logo never appears without its title; the null checks allow layouts that
            // lack these views.
            if (titleResourceId == 0 || splashDrawable == 0) {
                if (logoView != null && titleView != null) {
                    titleView.setVisibility(View.GONE);
                    logoView.setVisibility(View.GONE);
                }
                wordmarkView = (ImageView) findViewById(R.id.splash_wordmark);
                if (wordmarkView != null) {
                    wordmarkView.setVisibility(View.VISIBLE);
                }
            } else {
                if (logoView != null && titleView != null) {
                    titleView.setText(getString(titleResourceId));
                    logoView.setImageResource(splashDrawable);
                }
            }
        } catch (NoSuchFieldError e) {
            Log.d("SplashFragment", "fields missing. developer chose to customize the whole activity view");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoggedOut() {
        gotoStartScreen();
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the exit animation only when the splash is closing for good.
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void serverError(final Exception ex) {
        // Posted to the UI thread because the presenter may report errors from a background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A SecurityException is reported as a signing-certificate conflict with another
                // installed app, in a long snackbar and in the log.
                if (ex instanceof SecurityException) {
                    Snackbar.make(findViewById(android.R.id.content),
                            "this app conflicts with existing mkit app. check out the log for the URL",Snackbar.LENGTH_LONG).show();
                    for (int i = 0; i < 1000; i++) {
                        Log.e("mkit", i + " certificate used is conflicting with other northwind apps. please " +
                                "visit: https://wiki.northwind.example/wiki/spaces/MD/pages/95568392/Mobile+Kit+Integration#MobileKitIntegration-deploying_to_northwind_phone_without_prod_cert");
                    }
                } else if (ConfigurationHelper.getInstance(SplashActivity.this).getBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST")) {
                    gotoLanding();
                } else {
                    gotoStartScreen();
                }
            }
        });
    }
}
