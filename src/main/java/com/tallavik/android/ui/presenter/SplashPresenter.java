/*
 * Decides where the app goes after the splash screen, based on the stored certificate state.
 * onCreate reads that state from CertAuthenticationModel on a background thread and picks one of
 * several paths: the selection, SSO, start or landing screen, a certificate refresh, or generation
 * of an anonymous certificate. Every view call is posted to a main-looper Handler, so it runs on
 * the UI thread whichever thread made the choice. After CertRefreshTask runs, the validate loader
 * is restarted, and onLoadFinished turns its result, or the anonymous-certificate loader's result,
 * into the next screen.
 */
package com.tallavik.android.ui.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertModel;
import com.tallavik.android.auth.certificate.GeneratOldTokens;
import com.tallavik.android.auth.certificate.GenerateAnonCertificateLoader;
import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.content_provider.RazerContentTokenProvider;
import com.tallavik.android.ui.view.SplashView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter extends Presenter<SplashView> implements LoaderManager.LoaderCallbacks<Object> {

    private static final String logTag = SplashPresenter.class.getSimpleName();

    /**
     * Distinct ids let onCreateLoader and onLoadFinished tell the two loaders apart through the
     * same callbacks.
     */
    private static final int LOADER_ID_VALIDATE_CERT = 1338;
    private static final int LOADER_ID_GET_ANON_CERT = 1340;

    /**
     * Passed unchanged as the duration argument to updateCert when an expired certificate is
     * refreshed.
     */
    private static final long UPDATE_CERT_EXPIRY_DURATION = 30758400L;

    private BaseActivity activity;
    /**
     * Bound to the main looper, so work posted from the background thread or the task pool reaches
     * the view on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private LoaderManager loaderManager;

    private SynapseAuthenticationModel authenticationModel;

    /**
     * Reference time in milliseconds for the minimum splash duration; compared with
     * System.currentTimeMillis().
     */
    long startTime;


    /**
     * Provides presentation logic for initializing a splashview
     *
     * @param context context of the splashview activity
     * @param view    an instance of SplashView
     */
    public SplashPresenter(BaseActivity context, SplashView view) {
        super(context, view);
        this.activity = context;
        this.loaderManager = context.getLoaderManager();
        this.authenticationModel = ModelCache.getInstance(context).getAuthenticationModel();
    }

    private void postGotoStartScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mView.gotoStartScreen();
            }
        });
    }

    private void postGotoSelectionScreen() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                mView.gotoSelectionScreen();
            }
        });
    }

    /**
     * Delays landing by the time still missing from the minimum: with a minimum of 2000 and 500
     * elapsed, landing is posted 1500 ms later.
     */
    private void gotoLandingAfterMinimumTime() {
        // Keep the splash visible for at least the configured minimum time
        long timeTaken = System.currentTimeMillis() - startTime;
        long minSplashTime = ConfigurationHelper.getInstance(mContext).getLong("KEY_LONG_MINIMUM_SPLASH_TIME");
        // A configured minimum of zero or less, or one already reached, sends the user to landing
        // at once.
        if (minSplashTime > 0 && timeTaken < minSplashTime) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mView.gotoLanding();
                }
            }, minSplashTime - timeTaken);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mView.gotoLanding();
                }
            });
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The certificate checks run off the main thread; every outcome is handed back through the
        // handler or through an AsyncTask.
        new Thread("SplashPresenterThread") {
            @Override
            public void run() {
                super.run();
                // These three states are read once; hasActiveAuthCert is reused below as
                // hasAuthCert.
                boolean goSSO = CertAuthenticationModel.getInstance().isLoggedInAndNoActiveAuthCert();
                boolean appAllowedToUseIt = CertAuthenticationModel.getInstance().isAppAllowedToUseThisApp();
                boolean hasActiveAuthCert = CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert();

                // The checks run in priority order: an authenticated certificate that is not
                // active wins first, then SSO when the user is logged in without an active
                // certificate or the app is not allowed while one is active.
                if (CertAuthenticationModel.getInstance().hasAuthenticatedCertNoActive()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoSelectionScreen();
                        }
                    });
                } else if (goSSO || (!appAllowedToUseIt && hasActiveAuthCert)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoSSoScreen();
                        }
                    });
                } else {

                    boolean hasAnon = CertAuthenticationModel.getInstance().hasAnon();
                    boolean hasAuthCert = hasActiveAuthCert;
                    // An active authenticated certificate takes precedence over an anonymous one.
                    if (hasAuthCert || hasAnon) {
                        if (hasAuthCert) {
                            //has auth cert, refresh the token
                            (new CertRefreshTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (hasAnon) {
                            // A guest with both skip flags set skips the refresh. They go to
                            // landing, or to the start screen when the content token provider
                            // exists and has pendingAuth set.
                            if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_HAS_SKIP") &&
                                    ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST")) {

                                if(RazerContentTokenProvider.getProviderInstance()!=null &&
                                        RazerContentTokenProvider.getProviderInstance().pendingAuth)
                                {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.gotoStartScreen();
                                        }
                                    });
                                }
                                else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mView.gotoLanding();
                                        }
                                    });
                                }
                            } else {
                                (new CertRefreshTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    } else {
                        // Reached only when neither an active authenticated certificate nor the
                        // first hasAnon check was found; the state is queried again here.
                        if (CertAuthenticationModel.getInstance().hasAnon()) {
                            postGotoStartScreen();
                        } else if (CertAuthenticationModel.getInstance().hasAuthenticatedCert()) {
                            postGotoSelectionScreen();
                        } else {
                            // Posted so that restartLoader runs on the main thread, where
                            // LoaderManager is meant to be used.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loaderManager.restartLoader(LOADER_ID_GET_ANON_CERT, null, SplashPresenter.this);
                                }
                            });
                        }
                    }
                }
            }
        }.start();

    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Unknown ids fall through and produce no loader.
        switch (id) {

            case LOADER_ID_GET_ANON_CERT:
                Loader<Object> loader = new GenerateAnonCertificateLoader(mContext);
                return loader;
            case LOADER_ID_VALIDATE_CERT:
                loader = new GeneratOldTokens(mContext);
                return loader;
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        switch (loader.getId()) {
            case LOADER_ID_GET_ANON_CERT:
                // The anonymous-certificate result only matters when both skip flags are set.
                // Otherwise the start screen follows whatever the loader returned.
                if (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_HAS_SKIP") &&
                        ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST")) {
                    // Boolean results and any other non-exception data both lead to landing; only
                    // an Exception is shown as a server error.
                    if (data instanceof Boolean) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.gotoLanding();
                            }
                        });

                    } else if (data instanceof Exception) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.serverError((Exception) data);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mView.gotoLanding();
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoStartScreen();
                        }
                    });
                }
                break;
            case LOADER_ID_VALIDATE_CERT:
                // An UnauthorizedException sends the user back to the start screen. Otherwise
                // landing is reached only if the model now reports an active authenticated
                // certificate.
                if (data != null && data instanceof UnauthorizedException) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoStartScreen();
                        }
                    });
                } else if (CertAuthenticationModel.getInstance().hasActiveAuthenticatedCert()) {
                    gotoLandingAfterMinimumTime();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.gotoStartScreen();
                        }
                    });
                }
                break;
        }

    }

    @Override
    public void onLoaderReset(Loader loader) {

    }


    public void startNextActivity() {

    }

    /**
     * Navigation is posted so that this can be called from any thread.
     */
    public void onLoggedOut() {
        postGotoStartScreen();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * restartLoader drops the earlier loader and its result and builds a new
     * GenerateAnonCertificateLoader.
     */
    public void retryGenerateAnonCert() {
        loaderManager.restartLoader(LOADER_ID_GET_ANON_CERT, null, this);
    }

    /**
     * Returns null when nothing needs refreshing, TRUE after storing a new certificate, or the
     * caught exception. onPostExecute ignores the value, and the validate loader decides what
     * follows.
     */
    private class CertRefreshTask extends AsyncTask<String,Void,Object> {
        @Override
        protected Object doInBackground(String... strings) {
            // Captured before the account lookups; it is the time compared against the stored
            // expiry.
            long currTime = System.currentTimeMillis();
            Account acc = CertAuthenticationModel.getInstance().getActiveAccountWithCert();
            if (acc == null) {
                //error
                return null;
            } else if(CertAuthenticationModel.getInstance().isCertLoggedInAnon()){
                //quit now. no worries.
                return null;
            } else {
                //read the stored cert expiry from the account manager.
                AccountManager mgr = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);
                // The stored expiry is compared with currentTimeMillis, so it is kept in epoch
                // milliseconds. With expiry 1000 and current time 900, the refresh is skipped.
                long expiry = Long.parseLong(mgr.getUserData(acc, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY"));
                if (currTime < expiry) {
                    //quit now. no worries.
                    return null;
                } else {
                    CertModel certModel = new CertModel(mgr, acc);
                    try {
                        String jwtToken = CertAuthenticationModel.getInstance().getLoggedInJWTToken();
                        // updateCert returns JSON text. Its "cert" field holds the new signed
                        // certificate, and a missing field raises JSONException.
                        String newCertText = CertAuthenticationModel.getInstance().updateCert(jwtToken,
                                UPDATE_CERT_EXPIRY_DURATION, true, true, false, null);
                        JSONObject newCertJSONObj = new JSONObject(newCertText);
                        String newSignedCert = newCertJSONObj.getString("cert");
                        certModel.setSignedCert(newSignedCert);

                        mgr.setUserData(acc, "com.tallavik.account.sso.cert.signedcert", certModel.getSignedCert());
                        mgr.setUserData(acc, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(certModel.getPaddedExpiry()));
                        mgr.setUserData(acc, "com.tallavik.cux.base.LONG_LAST_CERT_REFRESH", String.valueOf(System.currentTimeMillis()));
                        return Boolean.TRUE;
                    } catch (WSException | JSONException | IOException e) {
                        Log.e(logTag, Log.getStackTraceString(e));
                        // Returned rather than thrown, so onPostExecute still runs and the
                        // validate loader still starts.
                        return new CannotGenerateCertException(e.getMessage());
                    } catch (UsageException e) {
                        Log.e(logTag, Log.getStackTraceString(e));
                        // This exception leaves doInBackground, so onPostExecute does not run and
                        // the validate loader is not restarted.
                        throw new CustomRuntimeException("Taronga dong");
                    } catch (UnauthorizedException e) {
                        Log.e(logTag, Log.getStackTraceString(e));
                        return e;
                    }
                }
            }
        }


        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Runs after every normal return from doInBackground, including the early null
            // returns.
            loaderManager.restartLoader(LOADER_ID_VALIDATE_CERT, null, SplashPresenter.this);
        }


    }


}
