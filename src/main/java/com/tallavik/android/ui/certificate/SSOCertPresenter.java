/*
 * Runs Legacy2_4Loader through the platform LoaderManager under loader id 1000. onCreate starts
 * the loader, and start() runs it again when CertAuthenticationModel reports a logged-in user with
 * no active authentication certificate. onLoadFinished takes no action on the result, and
 * onLoaderReset is empty.
 */
package com.tallavik.android.ui.certificate;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.Legacy2_4Loader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.view.certificate.LegacyConverterView;

public class SSOCertPresenter extends Presenter<LegacyConverterView> implements LoaderManager.LoaderCallbacks<Object> {
    private LoaderManager loaderManager;
    private SynapseAuthenticationModel authenticationModel;

    public SSOCertPresenter(BaseActivity context, LegacyConverterView view) {
        super(context, view);
        // Loaders are tied to the hosting activity's LoaderManager.
        loaderManager = context.getLoaderManager();
        authenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initLoader reuses a loader with id 1000 if the manager already has one and otherwise
        // calls onCreateLoader.
        loaderManager.initLoader(1000, null, this);
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 1000:
                // 1000 is the only id handled; any other id yields null.
                return new Legacy2_4Loader(mContext);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        switch (loader.getId()) {
            case 1000:
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    public void start(boolean forced) {
        if (CertAuthenticationModel.getInstance().isLoggedInAndNoActiveAuthCert()) {
            // restartLoader discards any existing loader with id 1000 and creates a new one, so
            // the load runs again.
            loaderManager.restartLoader(1000, null, this);
        }
    }
}
