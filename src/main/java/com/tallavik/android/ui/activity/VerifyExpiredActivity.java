/*
 * Shows an account's unverified email address and lets the user check again whether it has been
 * verified or ask for the verification mail to be resent. The email, password and registration key
 * come from the launching intent; if no email is given, it is looked up in the background from
 * stored user data. A check goes through refreshUserData, then continueVerification. Without a
 * registration key, that method fetches user data again and finishes the screen when a verified
 * login matches the shown address; with a key it hands off to the presenter. While resumed without
 * a key, the screen binds the profile pubsub service, and its onEmailVerify callback starts the
 * same silent check.
 */
package com.tallavik.android.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.snackbar.Snackbar;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.LoginData;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.Data;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.presenter.Presenter;
import com.tallavik.android.ui.presenter.VerifyExpiredPresenter;
import com.tallavik.android.ui.services.ProfilePubsubListener;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.ui.utils.UiUtils;
import com.tallavik.android.ui.view.VerifyExpiredView;

import java.io.IOException;
import java.util.ArrayList;

public class VerifyExpiredActivity extends BaseActivity implements VerifyExpiredView, ProfilePubsubListener.IProfileChange {
    private static final String TAG3 = VerifyExpiredActivity.class.getSimpleName();
    /**
     * Stays null until one of three things happens: onCreate finds a registration key, the
     * sendEmailNow lookup path finishes, or resend is first clicked.
     */
    private VerifyExpiredPresenter presenter;
    private AppCompatTextView unverifiedErrorView;
    private AppCompatTextView emailView;
    private String email;
    private String password;
    private String registrationKey;
    /**
     * Only read after the background email lookup in onCreate, where a true value creates the
     * presenter.
     */
    private boolean sendEmailNow = false;

    /**
     * With no registration key, a background task returns Boolean true, Boolean false or the
     * caught IOException, and onPostExecute acts on that type; with a key, the presenter's
     * onContinue decides instead.
     */
    private void continueVerification(final boolean showStillUnverifiedInformation) {
        if (registrationKey == null) {
            // The address to match is the lowercased text of emailView when the task is launched,
            // so it depends on the email having been put into that view already.
            new AsyncTask<String, String, Object>() {
                @Override
                protected Object doInBackground(String... params) {
                    try {
                        // The session token is refreshed before the fetch; if getCachedUserData
                        // returns null, getUUID throws NullPointerException, the generic catch
                        // takes it and the result is false.
                        String copSessionToken = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().refreshAndGetCopSessionToken();
                        String uuid = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().getCachedUserData().getUUID();
                        UserDataV7 model = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().getUserDataV7(uuid, copSessionToken);
                        if (model == null) {
                            return false;
                        }

                        // The fetched model goes into the shared static cache before any match
                        // check, so it is updated even when the result is false.
                        Constants.cachedAccountData = model;
                        LoginData loginData = model.GetEmailLogin(0);
                        if (loginData != null && loginData.Verified && loginData.Login != null) {
                            if (loginData.Login.toLowerCase().equals(params[0])) {
                                return true;
                            }
                        }

                        loginData = model.GetEmailLogin(1);
                        if (loginData != null && loginData.Verified && loginData.Login != null) {
                            if (loginData.Login.toLowerCase().equals(params[0])) {
                                return true;
                            }
                        }
                    } catch (IOException e) {
                        Log.e(TAG3, Log.getStackTraceString(e));
                        // The IOException is returned rather than false, so onPostExecute can tell
                        // a network failure apart; any other exception is logged and falls through
                        // to false.
                        return e;
                    } catch (Exception e) {
                        Log.e(TAG3, Log.getStackTraceString(e));
                    }

                    return false;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);

                    // Skips all UI work once the activity is finishing or destroyed, or the task
                    // was cancelled.
                    if (isFinishing()
                            || isDestroyed() || isCancelled()) {
                        return;
                    }

                    // True ends this screen. False shows the "still unverified" error only when
                    // the caller asked for it: the continue button passes true, while onResume and
                    // onEmailVerify pass false and stay silent.
                    if (result instanceof Boolean)
                    {
                        if ((boolean) result)
                        {
                            finish();
                        }
                        else if(showStillUnverifiedInformation){
                            stillUnverified();
                        }
                    }
                    else if (result instanceof IOException){
                        noNetwork();
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, emailView.getText().toString().toLowerCase());
        } else {
            unverifiedErrorView.setVisibility(View.INVISIBLE);
            if(presenter == null) return;
            presenter.onContinue();
        }
    }

    /**
     * Fetches user data in the background, logging any failure. onPostExecute then runs
     * continueVerification whether or not the fetch succeeded, and that method fetches again for
     * its own check.
     */
    private void refreshUserData(final boolean showStillUnverifiedInformation) {
        new AsyncTask<String, String, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {
                //get current UUID first.
                try {
                    String publicId = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().getCachedUserData().getUUID();
                    String copSessionToken = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().refreshAndGetCopSessionToken();
                    UserDataV7 userData = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().getUserDataV7(publicId, copSessionToken);
                } catch (Exception e) {
                    Log.e(TAG3, Log.getStackTraceString(e));
                    Log.e("exceptionCaught", "exception:" + e.getMessage());
                }

                System.out.print("");
                return null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                continueVerification(showStillUnverifiedInformation);
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPassword() {
        return password;
    }

    /**
     * This screen supplies no terms-of-service tokens, so both getters return null.
     */
    @Override
    public String getToSReadToken() {
        return null;
    }

    @Override
    public String getTosFinalToken() {
        return null;
    }

    @Override
    public Presenter getPresenter() {
        return presenter;
    }

    /**
     * Starts account creation with the landing page intent as its follow-on, then closes this
     * screen.
     */
    public void launchCreateRazerIdActivity() {
        startActivity(IntentFactory.CreateRazerIdIntent(this, IntentFactory.getLandingPageIntent(this)));
        finish();
    }

    public void launchStartActivity() {
        Intent intent = IntentFactory.createStartIntent(VerifyExpiredActivity.this);
        startActivity(intent);
        finish();
    }

    @Override
    public void noNetwork() {
        UiUtils.createNoNetworkSnackbarAndShow(VerifyExpiredActivity.this, findViewById(android.R.id.content));
    }

    /**
     * Back only prompts for logout while logged in. Otherwise nothing happens, because super is
     * not called and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if(ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().isLoggedIn()) {
            askToLogout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate. Email, password and registrationKey are null when
        // their extra is missing, and sendEmailNow defaults to false.
        Intent intent = getIntent();
        email = intent.getStringExtra("com.tallavik.cux.base.IntentFactory.VERIFY_EXPIRED_EMAIL_EXTRA");
        password = intent.getStringExtra("com.tallavik.cux.base.IntentFactory.VERIFY_EXPIRED_PASSWORD_EXTRA");
        registrationKey = intent.getStringExtra("com.tallavik.cux.base.IntentFactory.VERIFY_EXPIRED_REGISTRATION_KEY_EXTRA");
        sendEmailNow = intent.getBooleanExtra("sendEmailNow", false);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.cux_v5_expired_account);

        unverifiedErrorView = findViewById(R.id.unverifiedError);
        AppCompatTextView emailText = emailView = findViewById(R.id.email);

        // With no email extra, each of slots 0 and 1 is checked in turn and its login is taken if
        // the slot is unverified, so slot 1 wins when both are. A slot that throws, for example
        // because it has no login data, is logged and skipped.
        if (email == null) {
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    try {
                        LoginData loginData = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().getUserDataV7().GetEmailLogin(0);
                        if (!loginData.Verified)
                            email = loginData.Login;
                    } catch (Exception e) {
                        Log.e(TAG3, Log.getStackTraceString(e));
                    }

                    try {
                        LoginData loginData = ModelCache.getInstance(VerifyExpiredActivity.this).getAuthenticationModel().getUserDataV7().GetEmailLogin(1);
                        if (!loginData.Verified)
                            email = loginData.Login;
                    } catch (Exception e) {
                        Log.e(TAG3, Log.getStackTraceString(e));
                    }

                    return email;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // This runs after onCreate has returned, so a presenter created here replaces
                    // any presenter built below for a registration key.
                    if(email == null){
                        email = "";
                    }
                    if(sendEmailNow)
                    {
                        presenter = new VerifyExpiredPresenter(VerifyExpiredActivity.this, VerifyExpiredActivity.this, registrationKey);
                    }
                    emailView.setText(email);
                }}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if(email == null){
                email = "";
            }
            emailText.setText(email);
        }

        // The presenter is only created up front when a registration key exists; the continue path
        // with a key relies on it.
        if(registrationKey != null)
            presenter = new VerifyExpiredPresenter(this, this,
                    registrationKey);

        findViewById(R.id.btn_continue_verification_expired).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                continueVerification(true);
            }
        });
        TextView resendEmailView = findViewById(R.id.btn_resend_email);
        LoginUtils.setupResendEmail(resendEmailView);
        resendEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created lazily on the first resend, possibly with a null registration key.
                if(presenter == null){
                    presenter = new VerifyExpiredPresenter(VerifyExpiredActivity.this, VerifyExpiredActivity.this,
                            registrationKey);
                }
                presenter.onResendEmail();
            }
        });

        // The screen can be opened without being logged in.
        setLoginRequired(false);
        showBackButton();
    }

    @Override
    public void onEmailVerify() {
        refreshUserData(false);
    }

    @Override
    protected void onLoggedOut() {
        Intent intent = IntentFactory.createStartIntent(VerifyExpiredActivity.this);
        startActivity(intent);
        finish();
    }

    /**
     * The screen registers as a profile-change observer only after the service binds, and
     * unregisters when the service disconnects.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ProfilePubsubListener.getInstance().addProfileChangeObserver(VerifyExpiredActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(VerifyExpiredActivity.this);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // The observer is removed on every pause even if it was never added.
        if (ProfilePubsubListener.getInstance() != null)
            ProfilePubsubListener.getInstance().removeProfileChangeObserver(VerifyExpiredActivity.this);

        // unbindService throws IllegalArgumentException when nothing is bound, as when a
        // registration key meant onResume never bound; that case is logged and ignored.
        try
        {
            unbindService(serviceConnection);
        }
        catch (Exception e)
        {
            Log.e(TAG3, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a key, each resume rebinds the listener and quietly re-checks, so coming back to
        // this screen after verifying closes it.
        if(registrationKey == null)
        {
            Intent pubSubListener = new Intent(VerifyExpiredActivity.this, ProfilePubsubListener.class);
            bindService(pubSubListener, serviceConnection, Context.BIND_AUTO_CREATE);
            refreshUserData(false);
        }
    }

    @Override
    public void ssiConflict(String oldEmail, String oldPassword, String newEmail, String newPassword) {
    }

    @Override
    public void onAccountDeleted() {
    }

    @Override
    public void showBackupCodes(ArrayList<String> backup_codes) {

    }

    @Override
    public void onLoginFailed(SynapseAuthenticationModel.Status status) {
        // A failed login sends the user back to the start screen.
        Intent intent = IntentFactory.createStartIntent(VerifyExpiredActivity.this);
        startActivity(intent);
        finish();
    }

    @Override
    public void stillUnverified() {
        unverifiedErrorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTOS(String email, String countryCode) {
    }

    @Override
    public void show2FaDialog(Data data) {

    }

    @Override
    public void showError(String errorMessage) {
    }

    @Override
    public void lowBackupCodes(int remainingBackupCodesCount, String phone, String email) {

    }

    @Override
    public void onLoginSuccess() {
    }

    @Override
    public void ssoLoginSuccess() {
    }

    @Override
    public void verificationResent() {
        Log.v(TAG3, "verificationResent");
        // The snackbar is attached to the window's content root.
        Snackbar.make(findViewById(android.R.id.content), R.string.cux_email_verify_toast_text_resent,
                Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void verificationResendFailed(SynapseAuthenticationModel.Status status) {
        // For example, an AUTHENTICATION status whose message contains "banned" shows the
        // flood-check hint, and any status with an empty or null message shows the generic
        // send-error text.
        Log.v(TAG3, "verificationResendFailed: " + status);
        String errorMessage = status.message;

        switch (status.code) {
            case NO_NETWORK:
                // A network failure shows the no-network snackbar and returns early, so no toast
                // is shown.
                noNetwork();
                return;
            case LOGIN_ID_NOT_VERIFIED:
                errorMessage = getString(R.string.cux_login_verify_resend_hint);
                break;
            case AUTHENTICATION:
                if(status.message != null && status.message.contains("banned" ))
                    errorMessage =  getString(R.string.cux_login_verify_floodcheck_hint);
                break;
        }

        Toast.makeText(
                VerifyExpiredActivity.this,
                TextUtils.isEmpty(errorMessage) ? getResources().getString(R.string.cux_email_verify_toast_text_error_send_activity_verify_expired)
                        : errorMessage,
                Toast.LENGTH_LONG
        ).show();
    }

    @Override
    public void unableToExtractEmail() {

    }

    @Override
    public void hideErrorMessage() {

    }

    @Override
    public void onProfileUpdate(){

    }
}
