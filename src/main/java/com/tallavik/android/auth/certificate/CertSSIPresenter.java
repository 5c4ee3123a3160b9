/*
 * Runs third-party sign-in for a view that must also be a StatefulBaseActivity, with Twitch
 * handled inside a WebView. A provider token enters through handleSSI or handleFacebook.
 * loginWithThirdParyProvider exchanges it on a background AsyncTask for an SSILoginResponse, and
 * createAccountFromResponse turns that response into an Account. The account or any caught
 * exception goes back on the main thread to consumeSSIResult, which maps it to a single view
 * callback. When terms of service are required, the session token is stored in tosSessionToken,
 * and onTOSAccepted later continues through loginWithThirdParyProviderResume. onCreate must run
 * before startTwitchLogin because it sets the provider flags that method checks.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallavik.android.auth.activity.base.StatefulBaseActivity;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationConfig;
import com.tallavik.android.auth.presenter.OOBECommonPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.SSIConflictException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnableToExtactEmail;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.SSILoginResponse;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;

/**
 * Abstract base. mContext, mView, lastTask, lastSigninExecute, mReadToken and mConsentToken are
 * inherited from OOBECommonPresenter.
 */
public abstract class CertSSIPresenter extends OOBECommonPresenter {



    /**
     * Set only in the RequiresTOSException branch of consumeSSIResult and read by onTOSAccepted
     * and getLastSSiSessionToken. It stays null until a login asks for terms of service.
     */
    private String tosSessionToken;
    //app may not have registered for all
    protected boolean mHasFacebook, mHasGoogle, mHasWechat, mHasQQ, mHasTwitch;
    /**
     * Provider token and provider name from the most recent handleSSI call.
     */
    private String ssiToken;
    private String ssiProvider;

    protected boolean firstRun = true;


    /**
     * Throws CustomRuntimeException at construction when the view is not a StatefulBaseActivity,
     * so a wrongly wired screen fails before any login starts.
     */
    public CertSSIPresenter(Context context, OOBEiSSIView view) {
        super(context, view);
        if (!(view instanceof StatefulBaseActivity)) {
            throw new CustomRuntimeException("View should be StatefulBaseActivity");
        }
    }

    /**
     * Called from doInBackground, so it runs off the main thread. It clears the authentication
     * model's cached data first, so nothing cached from an earlier session carries into the new
     * account. It then builds the account from the response's access token alone.
     */
    private Account createAccountFromResponse(SSILoginResponse response)
            throws InvalidTokenException, CopException, IOException, InvalidAccessTokenException,
            UsageException, WSException, RequiresTOSException, JSONException, Requires2FaException, GeneralSecurityException, UnauthorizedException, TFAFailed {

        ModelCache.getInstance(mContext).getAuthenticationModel().clearCachedData();
        Account account = createSignedCertAccessToken(response.access_token, null, null);
        return account;

    }


    /**
     * Removes both session and persistent WebView cookies, so the next provider page opens without
     * the previous provider login. Any exception is only logged, so a cookie failure never hides
     * the login error being reported.
     */
    protected void clearDefaults() {
        try {
            CookieManager.getInstance().removeSessionCookie();
            CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
            Log.e("CertSSIPresenter", Log.getStackTraceString(e));
        }
    }

    /**
     * Dispatches on the runtime type of a task result. It returns null when a branch handled the
     * result, and returns the result unchanged when none matched, so a subclass can handle further
     * types. Branches are tested in order, so a value matching several types reaches only the
     * first. For example, an IOException calls onNoNetwork, and Boolean.TRUE or an Account calls
     * onSSISuccess.
     */
    protected Object consumeSSIResult(Object result) {


        if (result instanceof CopException || result instanceof InvalidTokenException || result instanceof InvalidAccessTokenException
                || result instanceof GeneralSecurityException
                || result instanceof NotLoggedInException
                || result instanceof InterruptedException) { //login failed

            Exception e = (Exception) result;
            // The message text decides between the unverified-provider callback and the general
            // one. Both paths clear cookies first.
            if (e.getMessage() != null && e.getMessage().contains("unverified account")) {
                clearDefaults();
                getSSILoginView().onSSIFailedUnverifiedProvider();
            } else {
                clearDefaults();
                getSSILoginView().onSSIFailedGeneral(e.getMessage() != null ? e.getMessage() : e.toString());
            }
        } else if (result instanceof UnableToExtactEmail) {
            //possibly cancelled or unable to get email
            getSSILoginView().onSSIFailedEmailNotPresent();
        } else if (result instanceof RequiresTOSException) {
            //the session token stays readable through getLastSSiSessionToken, so TOS can also be handled manually
            tosSessionToken = ((RequiresTOSException) result).tosOauth2session_token;
            // The view decides whether the presenter starts the TOS screen itself or only receives
            // the token through onShowTos.
            if (getTOSCommonView().handleTosAutomatically()) {
                startTOSFlow((Activity) mContext);
            } else {
                getTOSCommonView().onShowTos(tosSessionToken);
            }
        } else if (result instanceof TFAFailed) {
            getTOSCommonView().onTFALImitReached();
        } else if (result instanceof Requires2FaException) {
            getTOSCommonView().onTFARequired((Requires2FaException) result);
        } else if (result instanceof IOException) {
            getTOSCommonView().onNoNetwork();
        } else if (result instanceof SSIConflictException) {
            SSIConflictException res = (SSIConflictException) result;
            getSSILoginView().onSSIConflict(res.link_key, res.email, res.razer_id, res.avatar);
        } else if (result instanceof ConflictWithAccountManagerStorageException) {
            getSSILoginView().onSSIFailedGeneral(String.format("Unable to access Razer account - incompatible with %1$s", getAuthenticatorPackageLabel()));
        } else if (result instanceof Account || result instanceof Boolean) {
            //account successfully created
            getSSILoginView().onSSISuccess();

        } else {
            return result;
        }
        return null;
    }

    public String getLastSSiSessionToken() {
        return tosSessionToken;
    }

    protected OOBEiSSIView getSSILoginView() {
        return (OOBEiSSIView) mView;
    }

    /**
     * The view gets first refusal of the Facebook token. If onSSITokenAquired returns true the
     * presenter stops there; otherwise it runs the normal sign-in.
     */
    protected void handleFacebook(String result) {
        if (!getSSILoginView().onSSITokenAquired("facebook", result))
            handleSSI("facebook", result);
    }

    /**
     * Records the start time in lastSigninExecute and remembers the token and provider before
     * starting the network login.
     */
    protected void handleSSI(String provider, String ssiToken) {
        lastSigninExecute = System.currentTimeMillis();
        this.ssiToken = ssiToken;
        this.ssiProvider = provider;
        loginWithThirdParyProvider(ssiToken, provider, null);
    }

    protected void handleTwitch(String result) {
        handleSSI("twitch", result);
    }

    /**
     * The device name sent to the server is Settings.Secure ANDROID_ID. onPreExecute calls
     * onSSIStart on the main thread before the request begins. The task runs on
     * THREAD_POOL_EXECUTOR, so it does not queue behind other AsyncTasks on the serial executor,
     * and it is kept in lastTask.
     */
    public void loginWithThirdParyProvider(final String token, final String provider, final HashMap<String, String> udid) {
        final String deviceName = android.provider.Settings.Secure.getString(mContext.getContentResolver(), "android_id");
        final String clientId = SynapseAuthenticationConfig.APP_CLIENT_ID;
        AsyncTask<String, Void, Object> workTask = new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    //authenticate with synapse
                    SSILoginResponse response = ModelCache.getInstance(mContext).getAuthenticationModel().loginWithThirdParty(token, provider, clientId, deviceName, udid);


                    Account account = createAccountFromResponse(response);
                    SharedPreferences pref = ConfigurationHelper.getInstance(mContext).getPreferences();

                    String auth_method = AUTHENTICATION_METHOD.SIGNIN.toString(); // by default it is sign in
                    // A plain third-party login is always recorded as SIGNIN. commit writes
                    // synchronously, which is acceptable here because this runs on the background
                    // thread.
                    pref.edit().putString("AUTHENTICATION_METHOD", auth_method).commit();
                    return account;
                } catch (Exception e) {
                    // The exception is returned instead of thrown so that onPostExecute can pass
                    // it to consumeSSIResult like any other result.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Results are dropped when the host activity is finishing or the task was
                // cancelled, so no callbacks reach a closing screen.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
                    return;
                if (isCancelled())
                    return;
                consumeSSIResult(o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();
            }
        };
        lastTask = workTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * TOS needed and user has accepted it
     *
     * @param access_token session token received when the login required TOS
     * @param read_token   read token used for setting TOS
     */
    protected void loginWithThirdParyProviderResume(final String access_token, final String read_token, final String consent_token) {
        //authenticate with synapse
        AsyncTask<String, Void, Object> workTask = new AsyncTask<String, Void, Object>() {
            // Resumes a login that was paused for terms of service, using the stored session token
            // with the read and consent tokens. Otherwise it works like
            // loginWithThirdParyProvider.
            @Override
            protected Object doInBackground(String... params) {
                try {
                    //authenticate with synapse
                    SSILoginResponse response = ModelCache.getInstance(mContext).getAuthenticationModel()
                            .loginWithThirdPartyResume(access_token, read_token, consent_token);

                    Account account = createAccountFromResponse(response);
                    try {
                        // A NotLoggedInException from reading the account's user data is only
                        // printed. The account is still returned, with AUTHENTICATION_METHOD left
                        // unchanged.
                        long registered_at = CertAuthenticationModel.getInstance().getUserDataFromAccount(account).getRegisteredDated(); // need to check whether register time and current time have large gap
                        //for now it's 3 minutes. To add a buffer as well.
                        long current_time = System.currentTimeMillis();
                        SharedPreferences pref = ConfigurationHelper.getInstance(mContext).getPreferences();
                        long threeMins = 3 * 60 * 1000;
                        // Registration less than 180000 ms before now counts as SIGNUP. For
                        // example, registered 90000 ms ago gives 90000 < 180000, so SIGNUP;
                        // registered 600000 ms ago gives SIGNIN.
                        String auth_method = ((current_time - registered_at) < threeMins ? AUTHENTICATION_METHOD.SIGNUP : AUTHENTICATION_METHOD.SIGNIN).toString();
                        pref.edit().putString("AUTHENTICATION_METHOD", auth_method).commit();
                    } catch (NotLoggedInException e) {
                        e.printStackTrace();
                    }
                    return account;
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing())
                    return;
                if (isCancelled())
                    return;
                consumeSSIResult(o);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                getSSILoginView().onSSIStart();
            }
        };
        this.lastTask = workTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Each provider flag is true only when its configured id string is non-empty. startTwitchLogin
     * depends on mHasTwitch.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mHasQQ = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_QQ_ID"));
        mHasTwitch = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_TWITCH_ID"));
        mHasFacebook = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_FACEBOOK_ID"));
        mHasGoogle = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_GOOGLE_ID"));
        mHasWechat = !TextUtils.isEmpty(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_WECHAT_ID"));

    }

    @Override
    public void onTOSAccepted() {
        // Continues the paused login with the token captured in consumeSSIResult. If no TOS
        // response has arrived yet, the token passed is null.
        loginWithThirdParyProviderResume(tosSessionToken, this.mReadToken, this.mConsentToken);
    }

    @SuppressWarnings("deprecation")
    public boolean startTwitchLogin(final WebView webView) {
        // mHasTwitch is false until onCreate finds a Twitch id, so calling this earlier throws.
        if (mHasTwitch == false)
            throw new CustomRuntimeException("You have not passed Twitch id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        getSSILoginView().onTwitchStart();
        webView.getSettings().setJavaScriptEnabled(true);

        String manufacturer = Build.MANUFACTURER;
        // Starts from a blank page. onPageStarted ignores about:blank, so this load never triggers
        // token parsing.
        webView.loadUrl("about:blank");//little hack here for razer devices
        // Only for devices whose manufacturer string matches this check, the page is scaled to fit
        // the viewport.
        if (manufacturer != null && manufacturer.toLowerCase().contains("razer")) {
            webView.setInitialScale(1);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
        }

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Disabling the cache and clearing history makes the authorization page load fresh each
        // time.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearHistory();

        // The configured callback gets provider=twitch appended, so the callback page knows which
        // provider responded.
        String callback = ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_SSI_CALLBACK") + "?provider=twitch";
        String lang = Locale.getDefault().getLanguage();
        // Only Chinese adds the country code. For example, zh with country CN becomes zh-cn, while
        // English stays en.
        if (lang != null && lang.toLowerCase().equals("zh")) {
            lang = lang + "-" + Locale.getDefault().getCountry().toLowerCase();
        }

        // Uses response_type=token, so the access token comes back in the URL fragment of the
        // redirect to the callback.
        String url = "https://api.twitch.tv/kraken/oauth2/authorize?response_type=token&client_id=" + ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_TWITCH_ID") + "&redirect_uri=" + callback + "&scope=user_read&lang=" + lang;
        Log.d("ssi", " twitch url:" + url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("ssi", "twitch pageStart:" + url);
                try {
                    if (!url.toLowerCase().contains("about:blank")) {
                        //twitch returns the token in the URL fragment, so convert # to & before parsing into Uri
                        String fixed_url = url.replace("#", "&");
                        Uri uri = Uri.parse(fixed_url);
                        if (fixed_url.contains("thirdparty_callback") && fixed_url.contains("access_token")) {
                            // The WebView is hidden and reset to blank after the token is handed
                            // off, so the callback page is not shown or processed again.
                            webView.setVisibility(View.GONE);
                            String session_token = uri.getQueryParameter("access_token");
                            handleTwitch(session_token);
                            webView.loadUrl("about:blank");

                            return;
                        } else {
                            //failed here
                            String error = uri.getQueryParameter("error");
                            // Any page carrying an error parameter ends the flow with
                            // onSSIFailedToGetTwitchAccount.
                            if (error != null) {
                                webView.loadUrl("about:blank");
                                webView.setVisibility(View.GONE);
                                getSSILoginView().onSSIFailedToGetTwitchAccount();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // On callback URLs that match the host check, an error fails the flow, a URL without
            // access_token is blocked, and a URL with the token loads so onPageStarted can read
            // it. Password-reset, terms and privacy pages open outside the WebView. A URL with no
            // host throws inside the try and returns false, so the WebView loads it normally.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String urlNewString) {
                try {
                    super.shouldOverrideUrlLoading(view, urlNewString);
                    Uri uri = Uri.parse(urlNewString);
                    final String _host = uri.getHost();
                    Log.d("ssi", "shouldOverrideUrlLoading:" + urlNewString);
                    if (_host.contains("razer") && urlNewString.contains("thirdparty_callback")) {
                        //failed here
                        String error = uri.getQueryParameter("error");
                        if (error != null) {
                            webView.loadUrl("about:blank");
                            webView.setVisibility(View.GONE);
                            getSSILoginView().onSSIFailedToGetTwitchAccount();
                            return false;
                        }
                        if (!urlNewString.contains("access_token")) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                    if (urlNewString.contains("password_resets") || urlNewString.contains("page=terms_of_service") || urlNewString.contains("terms-of-service") || urlNewString.contains("page=privacy_policy") || urlNewString.contains("privacy-policy")) {
                        try {
                            // These pages open in an external app through ACTION_VIEW. If no app
                            // can handle them, the failure is only logged and the WebView is still
                            // hidden.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(urlNewString));
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                            Log.e("CertSSIPresenter", Log.getStackTraceString(e));
                        }
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        // Always returns true after starting the load; results arrive later through the view
        // callbacks.
        webView.loadUrl(url);
        return true;
    }
}
