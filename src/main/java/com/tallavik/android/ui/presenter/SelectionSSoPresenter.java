/*
 * Decides where the user goes from the sign-on selection screen. startSSO looks up the model's own
 * account, records whether it may use the app, and then either runs the legacy loader or goes
 * straight to the start screen. The loader sends the user to the start screen only when it yields
 * an exception. onLoggedOut takes the same start-screen route.
 */
package com.tallavik.android.ui.presenter;

import android.accounts.Account;
import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.tallavik.android.auth.certificate.Legacy2_4Loader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.view.SSOSwitchView;

public class SelectionSSoPresenter extends Presenter<SSOSwitchView> implements LoaderManager.LoaderCallbacks<Object> {
    private static final String TAG = SelectionSSoPresenter.class.getSimpleName();

    private SynapseAuthenticationModel authModel;

    private LoaderManager loaderManager;
    private BaseActivity activity;
    long startTimeMillis;

    public SelectionSSoPresenter(BaseActivity activity, SSOSwitchView SSOView) {
        super(activity, SSOView);
        this.activity = activity;
        loaderManager = activity.getLoaderManager();
        authModel = ModelCache.getInstance(activity).getAuthenticationModel();
    }

    public void startNextActivity() {
    }


    public void startSSO() {
        Account account = authModel.getOwnAccount();
        // Called before the null check, so the model receives the account even when it is null.
        authModel.setAccountIsPermittedToUseApp(account);

        if (account != null) {
            // restartLoader discards any earlier run, so each call starts the legacy loader
            // afresh.
            loaderManager.restartLoader(1339, null, this);
        } else {
            launchStartActivity();
        }

    }

    public void onLoggedOut() {
        launchStartActivity();
    }

    private void launchStartActivity() {
        // The start screen is launched before this activity finishes without a transition
        // animation.
        mContext.startActivity(IntentFactory.createStartIntent(mContext));
        finishActivity();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        switch (id) {
            // legacy 2.4 loader
            case 1339:
                return new Legacy2_4Loader(mContext);

            default:
                return null;
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        switch (loader.getId()) {
            case 1339:
                // A null result, or one that is not an Exception, leaves this screen as it is.
                if (result != null) {
                    if (result instanceof Exception) {
                        launchStartActivity();
                    }
                } else {
                    System.out.print("");
                }
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
