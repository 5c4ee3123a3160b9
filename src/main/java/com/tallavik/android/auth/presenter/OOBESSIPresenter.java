/*
 * Runs third-party sign-in for an onboarding screen and leaves Facebook, Google and
 * activity-result handling to subclasses. It implements Twitch sign-in itself, inside a WebView.
 * The WebView loads an OAuth authorize page and watches each navigation for the callback URL that
 * carries an access token. The token passes through handleSSI to loginWithThirdParyProvider, which
 * logs in to the backend and saves credentials on a worker thread. consumeSSIResult then turns the
 * returned object into one view callback. When the backend first requires terms acceptance, the
 * session token is stored here, and onTOSAccepted later resumes the login with it.
 */
package com.tallavik.android.auth.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Locale;

public abstract class OOBESSIPresenter extends OOBECommonPresenter {
    /**
     * Recorded by handleSSI for the most recent sign-in attempt.
     */
    private String ssiToken;
    private String ssiProvider;

    /**
     * These gate startGoogleLogin and startTwitchLogin: while a flag is false, that method throws
     * instead of starting a login.
     */
    private boolean hasGoogleId;
    private boolean hasTwitchId;
    private boolean ssiEnabled = true;
    private int requestCode = 33;

    protected String twitchId;

    /**
     * Filled from a RequiresTOSException in consumeSSIResult; tosSessionToken is the value
     * onTOSAccepted resumes with.
     */
    private String tosScope;
    private String tosSessionToken;

    public OOBESSIPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
        // The check is on the view, not the context, and it fails at construction time rather than
        // partway through a login.
        if (!(view instanceof StatefulBaseActivity)) {
            throw new CustomRuntimeException("View should be StatefulBaseActivity");
        }
    }

    private OOBEiSSIView getSSILoginView() {
        return (OOBEiSSIView) mView;
    }

    @Override
    public abstract void onCreate();

    @Override
    public void onStart() {
        super.onStart();
    }

    public abstract boolean startFacebookLogin();

    /**
     * Tells the view that Google sign-in is starting and hands the rest to the subclass's
     * loginGoogle; it returns true once started, and the result arrives later through the view.
     */
    public boolean startGoogleLogin() {
        if (!hasGoogleId) {
            throw new CustomRuntimeException("You have not passed Google id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        }
        getSSILoginView().onGoogleStart();
        loginGoogle();

        return true;
    }

    abstract void loginGoogle();

    /**
     * Sets up the given WebView, installs a client that watches navigations for the token or an
     * error, then loads the authorize URL; it returns true as soon as loading begins.
     */
    public boolean startTwitchLogin(WebView webView) {
        if (!hasTwitchId) {
            throw new CustomRuntimeException("You have not passed Twitch id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        }
        getSSILoginView().onTwitchStart();

        webView.getSettings().setJavaScriptEnabled(true);

        String manufacturer = Build.MANUFACTURER;

        // Blanks the reused WebView before it is reconfigured, so a page from an earlier attempt
        // is not left showing.
        webView.loadUrl("about:blank");

        // When the manufacturer name contains this substring, the page is zoomed out to fit the
        // viewport width.
        if (manufacturer != null && manufacturer.toLowerCase().contains("razer")) {
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);

        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // With no cache and a cleared history, every attempt fetches a fresh authorize page, and
        // Back cannot return to an earlier one.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearHistory();

        // The configured callback URL with provider=twitch appended; this is the page the provider
        // redirects to after the user signs in.
        String redirectURI = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_SSI_CALLBACK") + "?provider=twitch";
        Locale.getDefault().getISO3Language();
        // Only Chinese gets a region, lowercased: a zh_CN locale sends lang=zh-cn, while en_US
        // sends just en.
        String lang = Locale.getDefault().getLanguage();
        if (lang != null && lang.toLowerCase().equals("zh")) {
            lang = lang + "-" + Locale.getDefault().getCountry().toLowerCase();
        }

        // response_type=token asks for the token directly in the redirect URL's fragment, with no
        // code exchange.
        String shortcut = "https://api.twitch.tv/kraken/oauth2/authorize?response_type=token&client_id=" + twitchId + "&redirect_uri=" + redirectURI + "&scope=user_read&lang=" + lang;

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Turns fragment parameters into query parameters so Uri can read them:
                // cb?provider=twitch#access_token=abc becomes cb?provider=twitch&access_token=abc,
                // and getQueryParameter("access_token") gives abc.
                url = url.replace("#", "&");
                Uri res = Uri.parse(url);
                // A callback URL without access_token does not stop here and falls through to the
                // error check.
                if (url.contains("thirdparty_callback")) {
                    if (url.contains("access_token")) {
                        webView.setVisibility(View.GONE);
                        String tokenHash = res.getQueryParameter("access_token");

                        handleTwitch(tokenHash);
                        // Blanking after the hand-off stops the callback page itself from
                        // rendering.
                        webView.loadUrl("about:blank");
                        return;
                    }
                }

                // An error parameter on any started page ends the flow as a failure to get the
                // Twitch account.
                String errorMessage = res.getQueryParameter("error");
                if (errorMessage != null) {
                    webView.loadUrl("about:blank");
                    webView.setVisibility(View.GONE);
                    getSSILoginView().onSSIFailedToGetTwitchAccount();
                    return;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL; returning false lets it
                // load, so onPageStarted then sees it.
                super.shouldOverrideUrlLoading(view, url);

                Uri u = Uri.parse(url);

                // On a callback from a host containing this substring, a callback without a token
                // is blocked, and one with a token is allowed to load so onPageStarted can pick
                // the token up.
                if (u.getHost() != null && u.getHost().contains("razer") && url.contains("thirdparty_callback")) {
                    //check error message here
                    String errorMessage = u.getQueryParameter("error");
                    if (errorMessage != null) {
                        webView.loadUrl("about:blank");
                        webView.setVisibility(View.GONE);
                        getSSILoginView().onSSIFailedToGetTwitchAccount();
                        return false;
                    }
                    return !url.contains("access_token");
                } else {
                    // Password-reset, terms and privacy links open in an outside app instead of
                    // inside the login WebView, which is hidden.
                    if (url.contains("password_resets")
                            || url.contains("page=terms_of_service")
                            || url.contains("terms-of-service")
                            || url.contains("page=privacy_policy")
                            || url.contains("privacy-policy")) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            mContext.startActivity(i);
                        } catch (Exception e) {
                            Log.e("OOBESSIPresenter", Log.getStackTraceString(e));
                        }
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                }

                return false;
            }
        });

        webView.loadUrl(shortcut);
        return true;
    }

    @Override
    public void onTOSAccepted() {
        // Resumes the halted login with the session token saved from the RequiresTOSException,
        // together with two inherited token fields.
        loginWithThirdParyProviderResume(tosSessionToken, mReadToken, mConsentToken);
    }

    private void handleSSI(final String provider, String accessToken) {
        // Timestamp of the latest sign-in attempt, kept in an inherited field.
        lastSigninExecute = System.currentTimeMillis();

        ssiToken = accessToken;
        ssiProvider = provider;

        loginWithThirdParyProvider(accessToken, provider);
    }

    private void handleTwitch(String accessToken) {
        handleSSI("twitch", accessToken);
    }

    /**
     * Runs the backend third-party login off the main thread and reports through onSSIStart, then
     * one callback chosen by consumeSSIResult.
     */
    public void loginWithThirdParyProvider(String token, String provider) {
        // Device ID and client ID are read here, before the task starts, and captured by the
        // background code.
        String deviceID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String clientId = SynapseAuthenticationConfig.APP_CLIENT_ID;
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... args) {
                try {
                    // Login, cache clear and credential save run in this order. Any exception is
                    // returned as the result instead of thrown, so onPostExecute on the main
                    // thread can sort it by type.
                    SSILoginResponse response = ModelCache.getInstance(mContext).getAuthenticationModel().loginWithThirdParty(token, provider, clientId, deviceID, null);
                    ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
                    Object ret = getAndSaveUserCredential(response.authData, null);

                    return ret;
                } catch (Exception e) {
                    Log.e("OOBESSIPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                // Drops the result if the task was cancelled or the screen can no longer take UI
                // changes.
                if (isCancelled()) return;
                if (!canActivityAcceptUIChanges())
                    return;

                consumeSSIResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before doInBackground, so the view shows progress first.
                getSSILoginView().onSSIStart();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Returns null when it has handled the result; any other object comes back unchanged so an
     * overriding subclass can deal with it.
     */
    protected Object consumeSSIResult(Object result) {
        if (
                result instanceof CopException ||
                        result instanceof InvalidTokenException ||
                        result instanceof InvalidAccessTokenException ||
                        result instanceof GeneralSecurityException ||
                        result instanceof NotLoggedInException ||
                        result instanceof InterruptedException
                ) {
            Exception e = (Exception) result;
            String errorMessage = e.getMessage();
            // A message containing "unverified account" gets its own callback; clearDefaults runs
            // before either failure is reported.
            if (errorMessage != null && errorMessage.contains("unverified account")) {
                clearDefaults();
                getSSILoginView().onSSIFailedUnverifiedProvider();
            } else {
                clearDefaults();
                getSSILoginView().onSSIFailedGeneral(errorMessage);
            }
            return null;
        } else if (result instanceof RequiresTOSException) {
            RequiresTOSException tosException = (RequiresTOSException) result;
            // Saved for onTOSAccepted, which resumes the login once the terms are accepted.
            tosSessionToken = tosException.tosOauth2session_token;
            tosScope = tosException.tosScope;

            // The view decides whether this presenter starts the terms flow itself or only
            // receives the session token to show the terms.
            if (getTOSCommonView().handleTosAutomatically()) {
                startTOSFlow((Activity) mContext);
            } else {
                getTOSCommonView().onShowTos(tosSessionToken);
            }
            return null;
        } else if (result instanceof Requires2FaException) {
            getTOSCommonView().onTFARequired((Requires2FaException) result);
            return null;
        } else if (result instanceof IOException) {
            getTOSCommonView().onNoNetwork();
            return null;
        } else if (result instanceof SSIConflictException) {
            SSIConflictException conflictException = (SSIConflictException) result;
            // Forwards the conflict details so the view can offer to link the existing account.
            getSSILoginView().onSSIConflict(conflictException.link_key, conflictException.email, conflictException.razer_id, conflictException.avatar);
            return null;
        } else if (result instanceof ConflictWithAccountManagerStorageException) {
            getSSILoginView().onSSIFailedGeneral(String.format("Unable to access Nimbus account - incompatible with %1$s", getAuthenticatorPackageLabel()));
            return null;
        } else if (result instanceof Boolean) {
            getSSILoginView().onSSISuccess();
            return null;
        }

        // For example, a RuntimeException outside the types above is returned to the caller
        // unhandled.
        return result;
    }

    /**
     * Same task shape as loginWithThirdParyProvider, but it continues a login that was halted for
     * terms acceptance instead of starting a new one.
     */
    public void loginWithThirdParyProviderResume(String tosToken, String tosScope, String sessionToken) {
        lastTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... args) {
                try {
                    // Exceptions here, including another RequiresTOSException, go through
                    // consumeSSIResult in the same way.
                    SSILoginResponse response = ModelCache.getInstance(mContext).getAuthenticationModel().loginWithThirdPartyResume(tosToken, tosScope, sessionToken);
                    ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
                    Object ret = getAndSaveUserCredential(response.authData, null);
                    return ret;
                } catch (Exception e) {
                    Log.e("OOBESSIPresenter", Log.getStackTraceString(e));
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                if (isCancelled()) return;
                if (!canActivityAcceptUIChanges())
                    return;

                consumeSSIResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Subclass hook that consumeSSIResult calls before reporting a failed login.
     */
    abstract void clearDefaults();

    @Override
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

}
