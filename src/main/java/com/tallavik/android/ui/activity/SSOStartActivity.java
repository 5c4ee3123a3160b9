/*
 * Lets a user whose account the device already knows continue into the app with single sign-on,
 * switch accounts, or first accept the terms of service. onCreate binds the views, shows the
 * cached user and wires the continue button. A click either starts sign-in at once or, when
 * consent was declined, first runs TosCheckTask, which may open a consent web view whose accept
 * callback resumes the click. Sign-in runs through the LoaderManager: loader 604 chains into
 * loader 605 on success, and loader 602 loads user data. Successes go to the landing screen;
 * failures show a toast or no-network snackbar, or log out and restart from the splash intent.
 */
package com.tallavik.android.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.AUTHENTICATION_METHOD;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.GeneratOldTokens;
import com.tallavik.android.auth.certificate.Legacy2_4Loader;
import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.model.TosModel;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.InvalidRefreshTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.ServerErrorException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.components.CuxV2AccentedButton;
import com.tallavik.android.ui.dialogs.TosWebViewFragment;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.SSOStartView;
import com.tallavik.android.ui.view.certificate.GenerateOldTokensView;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SSOStartActivity extends BgCustomizableActivity implements SSOStartView, View.OnClickListener, GenerateOldTokensView, LoaderManager.LoaderCallbacks<Object>, TosWebViewFragment.TosWebviewListener {

    private static final String TAG2 = SSOStartActivity.class.getSimpleName();
    private AccountManager accountManager2;
    private CuxV2AccentedButton continueButton;
    private AppCompatTextView titleView;
    private AppCompatTextView fixedLabelView;
    private SynapseAuthenticationModel authenticationModel;
    private LoaderManager loaderManager;
    private AppCompatTextView switchAccountsView;
    private SimpleDraweeView avatarView;
    private AppCompatTextView nicknameView;
    private AppCompatTextView emailView;
    /**
     * Starts true, so onCreate skips the terms check and the first click signs in directly;
     * decline() or a task result with has_consent false clears it.
     */
    private boolean consentGiven = true;
    /**
     * Kept so onPause can cancel a running check; each new check overwrites the reference.
     */
    private AsyncTask tosCheckTask;

    /**
     * The toast is posted to the UI thread so this can be called from background callbacks;
     * finishAffinity then also closes the activities below this one that share its affinity.
     */
    private void restartWithMessage(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SSOStartActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
        startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
        finish();
        finishAffinity();
    }

    /**
     * Without an active certificate account the user comes from the account the authentication
     * model keeps. With no cached user the email, nickname and avatar views keep whatever the
     * layout gives them.
     */
    private void showCachedUser() {
        UserDataV7 cachedUser = null;

        try {
            // A logged-in certificate user takes priority; only NotLoggedInException falls back to
            // the user cached by the authentication model.
            cachedUser = CertAuthenticationModel.getInstance().getCachedLoggedInUserData();
        } catch (NotLoggedInException e) {
            e.printStackTrace();
            cachedUser = authenticationModel.getCachedUserData();
        }
        if (cachedUser != null) {
            // The shown address is the Login field of the user's primary email.
            emailView.setText(cachedUser.GetPrimaryEmail().Login);
            nicknameView.setText(cachedUser.GetRazerId());
            avatarView.setImageURI(cachedUser.GetAvatarUrl());
        } else {
            Log.w(TAG2, "Multiple SSO accounts detected.");
        }
    }

    /**
     * Called by the consent web view on acceptance; when the check was started by a click, that
     * click is carried on to sign-in so the user need not press again.
     */
    @Override
    public void accept() {
        consentGiven = true;
        continueButton.setEnabled(true);
        if (continueAfterConsent) {
            continueWithSSO(continueButton);
        }
    }

    /**
     * Set only by a click that found consent missing and never cleared here, so once set, every
     * later accept() also starts sign-in.
     */
    private boolean continueAfterConsent;

    /**
     * Picks the sign-in route: a logged-in user without an active auth certificate goes through
     * loader 604; anyone else is first allowed to use the app and then loads user data through
     * loader 602. restartLoader drops any earlier loader with the same id, so a repeated click
     * runs the load again instead of reusing an old result.
     */
    public void continueWithSSO(View v) {
        showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
        if (CertAuthenticationModel.getInstance().isLoggedInAndNoActiveAuthCert()) {
            loaderManager.restartLoader(604, null, this);
        } else {
            CertAuthenticationModel.getInstance().allowToUseThisApp();
            loaderManager.restartLoader(602, null, this);
        }
    }

    /**
     * Makes the next continue click run the terms check again instead of signing in.
     */
    @Override
    public void decline() {
        consentGiven = false;
    }

    @Override
    public void dimiss() {

    }

    /**
     * Both the snackbar and hiding the progress are posted to the UI thread because loaders and
     * tasks call this.
     */
    @Override
    public void noNetwork() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.createNoNetworkSnackbarAndShow(SSOStartActivity.this, findViewById(android.R.id.content));
                hideProgress();
            }
        });
    }

    @Override
    protected Presenter getPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only the switch-accounts view uses this listener; the continue button has its own.
        if (v.getId() == R.id.textView_switch_accounts) {
            switchAccounts(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_activity_sso_start);

        accountManager2 = (AccountManager) getSystemService(ACCOUNT_SERVICE);
        continueButton = (CuxV2AccentedButton) findViewById(R.id.button_continue);
        continueButton.setEnabled(true);
        titleView = (AppCompatTextView) findViewById(R.id.appTitle);
        fixedLabelView = (AppCompatTextView) findViewById(R.id.fixed);
        avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
        nicknameView = (AppCompatTextView) findViewById(R.id.nickname);
        emailView = (AppCompatTextView) findViewById(R.id.email);
        // A configured title id of zero or less means none is set, so the layout's title stays.
        if (ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE") > 0) {
            titleView.setText(ConfigurationHelper.getInstance(this).getInt("KEY_INT_TITLE_RESOURCE"));
        }

        titleView.setAllCaps(true);
        switchAccountsView = (AppCompatTextView) findViewById(R.id.textView_switch_accounts);

        // When consent is missing the click is remembered in continueAfterConsent before the check
        // starts, so accept() can resume it.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (consentGiven) {
                    continueWithSSO(v);
                } else {
                    continueAfterConsent = true;
                    tosCheckTask = new TosCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        switchAccountsView.setOnClickListener(this);
        loaderManager = getLoaderManager();

        // Must be fetched before showCachedUser, which falls back to this model.
        authenticationModel = ModelCache.getInstance(this).getAuthenticationModel();
        showCachedUser();
        if (!consentGiven) {
            tosCheckTask = new TosCheckTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Maps loader ids to loaders: 605 builds GeneratOldTokens, 602 a UserDataJWTV7Loader, 604 a
     * Legacy2_4Loader; any other id yields null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id == 605) {
            return new GeneratOldTokens(this);
        } else if (id == 602) {
            return new UserDataJWTV7Loader(this);
        } else if (id == 604) {
            return new Legacy2_4Loader(this);
        } else {
            return null;
        }
    }

    /**
     * TextUtils.isEmpty covers both null and empty, so either gets the generic message; progress
     * is not hidden here, callers do that.
     */
    @Override
    public void onError(final String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SSOStartActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SSOStartActivity.this, R.string.cux_v5_something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * The loaders report failure by delivering an Exception as their data, so each case checks the
     * type of data instead of catching.
     */
    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        switch (loader.getId()) {
            case 605: {
                // commit writes the preference synchronously, so SIGNIN is stored before the
                // landing screen opens.
                ConfigurationHelper.getInstance(this).getPreferences().edit().putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString()).commit();
                CertAuthenticationModel.getInstance().allowToUseThisApp();
                baseGotoLanding();
                finish();
                break;
            }
            case 604: {
                // For loader 604, IOException keeps the user here with the no-network snackbar,
                // other exceptions show their message, and any other result chains into loader
                // 605.
                if (data instanceof Exception) {
                    if (data instanceof IOException) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                noNetwork();
                            }
                        });

                    } else {
                        onError(((Exception) data).getMessage());
                        // Needed because onError does not hide progress, while noNetwork hides it
                        // itself.
                        hideProgress();
                    }
                } else {
                    loaderManager.restartLoader(605, null, this);
                }
                break;
            }
            case 602: {
                // Any other result, including an Exception, is treated as a failed session and
                // ends in logout and restart.
                if (data instanceof UserDataV7) {

                    baseGotoLanding();
                    finish();
                } else {
                    logoutAndRestart();
                }
                break;
            }
        }
    }

    /**
     * Logout runs on the thread pool off the UI thread; the splash intent is started in
     * onPostExecute, so only after logout has returned.
     */
    private void logoutAndRestart() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                CertAuthenticationModel.getInstance().logout();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                startActivity(CertAuthenticationModel.getInstance().getApplicationSplashIntent());
                finish();
                finishAffinity();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoaderReset(Loader<Object> loader) {

    }

    /**
     * Sends the user to the start screen and closes this one when a logout is reported.
     */
    @Override
    protected void onLoggedOut() {
        Intent intent = IntentFactory.createStartIntent(this);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a RUNNING check is cancelled; cancel(true) may interrupt the background call, and
        // onCancelled then restores the button.
        if (tosCheckTask != null && tosCheckTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
            tosCheckTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // hasBackground is inherited; with a custom background the labels turn white, while
        // nicknameView keeps its color.
        if (hasBackground) {
            switchAccountsView.setTextColor(Color.WHITE);
            emailView.setTextColor(Color.WHITE);
            titleView.setTextColor(Color.WHITE);
            fixedLabelView.setTextColor(Color.WHITE);
        }
    }

    @Override
    public void sucess() {

    }


    /**
     * Uses BaseActivity.landingPage when no landing intent is configured. With multiple-account
     * support, a lone account is marked inactive and the start screen opens, while zero or several
     * accounts are all set inactive and the switch screen opens. Without that support the user is
     * logged out in the background and the switch screen opens afterwards.
     */
    public void switchAccounts(View view) {
        Intent landingPageIntent = IntentFactory.getLandingPageIntent(this);
        final Intent intent = landingPageIntent == null ? BaseActivity.landingPage : landingPageIntent;
        if (ConfigurationHelper.getInstance(this).getBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT")) {
            Account[] accounts = accountManager2.getAccountsByType(CommonConstants.getAccountType(this));
            if (accounts.length == 1) {
                AuthUtils.setAccountIsActive(accountManager2, accounts[0], false, getPackageName());
                startActivity(IntentFactory.createStartIntent(this));
            } else {
                authenticationModel.setAllAccountsToInactive();
                startActivity(IntentFactory.createSwitchScreen(this, intent));
            }
        } else {

            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    CertAuthenticationModel.getInstance().logout();
                    return null;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    startActivity(IntentFactory.createSwitchScreen(SSOStartActivity.this, intent));
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // Runs in every branch, so this screen closes before a background logout has finished.
        finish();
    }

    /**
     * Fetches the terms-of-service consent state and shows the consent page when it is missing.
     */
    private class TosCheckTask extends AsyncTask<String, String, Object> {
        private String consentUrl;

        @Override
        protected Object doInBackground(String... params) {
            try {
                return TosModel.getAuthenticatedTos(SSOStartActivity.this);
            } catch (Exception e) {
                Log.e(TAG2, Log.getStackTraceString(e));
                Log.e("exceptionCaught", "exception:" + e.getMessage());
                return e;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Disabling the button keeps further clicks from starting a second check while this
            // one runs.
            continueButton.setEnabled(false);
            continueButton.showProgress();
        }

        @Override
        protected void onCancelled(Object obj) {
            // Undoes onPreExecute; a cancelled task gets this call instead of onPostExecute.
            super.onCancelled(obj);
            continueButton.reset();
            continueButton.setEnabled(true);
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // Stops if cancelled or if the activity is finishing, so no dialog or restart starts
            // from a closing screen.
            if (isCancelled()) return;
            if (isFinishing()) return;
            if (continueButton == null) return;
            continueButton.reset();
            // IOException shows the snackbar, a server error restarts from splash with its
            // message, token or login failures log out, and a JSON result is read for consent.
            if (obj instanceof IOException) {
                noNetwork();
            } else if (obj instanceof ServerErrorException) {
                restartWithMessage(((ServerErrorException) obj).getMessage());
            } else if (obj instanceof InvalidRefreshTokenException
                    || obj instanceof NotLoggedInException) {
                logoutAndRestart();
            } else if (obj instanceof JSONObject) {
                JSONObject jo = (JSONObject) obj;

                try {
                    // A true has_consent only re-enables the button and does not resume sign-in,
                    // so the user clicks again; a false one shows consent_url in the consent web
                    // view, whose callbacks then set the flags. A missing key throws
                    // JSONException, which is only logged.
                    consentGiven = jo.getBoolean("has_consent");
                    if (consentGiven) {
                        continueButton.setEnabled(true);
                    } else {
                        consentGiven = false;
                        consentUrl = jo.getString("consent_url");
                        TosWebViewFragment twvf = TosWebViewFragment.createInstance(consentUrl);
                        twvf.show(getFragmentManager(), "tos");
                    }
                } catch (JSONException e) {
                    Log.e(TAG2, Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }
            }
            // The button ends enabled whatever the result, including result types matched by no
            // branch.
            continueButton.setEnabled(true);
        }
    }

}
