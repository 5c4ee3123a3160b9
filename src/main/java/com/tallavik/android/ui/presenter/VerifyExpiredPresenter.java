/*
 * Drives login and email resend for an account whose verification has expired. Login runs as a
 * chain of loaders. onContinue checks the input and restarts the login loader. An OK status
 * fetches UserDataV7 through the certificate loader, and LoginUtils.addNewAccount then calls
 * accountAddedListener. The listener restarts the ID-exists check, which opens landing or the
 * create-ID screen. email, password, authData, userData and registrationKey are fields shared
 * between these callbacks, so each step reads what the previous one stored.
 */
package com.tallavik.android.ui.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;

import androidx.core.util.Pair;

import com.tallavik.android.auth.certificate.UserDataJWTV7Loader;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.ui.R;
import com.tallavik.android.ui.activity.VerifyExpiredActivity;
import com.tallavik.android.ui.activity.base.BaseActivity;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.loaders.CheckRazerIdExistsLoader;
import com.tallavik.android.ui.loaders.LoginLoader;
import com.tallavik.android.ui.loaders.ResendEmailLoader;
import com.tallavik.android.ui.model.AndroidConnectivityModel;
import com.tallavik.android.ui.utils.Constants;
import com.tallavik.android.ui.utils.LoginUtils;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.ui.view.VerifyExpiredView;

/**
 * Presenter handling login and verification email resend for an account whose verification expired.
 */
public class VerifyExpiredPresenter extends Presenter<VerifyExpiredView> implements LoaderManager.LoaderCallbacks<Object> {

    private static final String logTag = VerifyExpiredPresenter.class.getSimpleName();

    private static final int LOADER_ID_CHECK_RAZERID_EXISTS = 1337;
    private static final int LOADER_ID_LOGIN = 1338;
    private static final int LOADER_ID_RESEND_EMAIL = 1339;
    private static final int LOADER_ID_CERTIFICATE = 1340;

    private BaseActivity activity;

    private SynapseAuthenticationModel loginModel;

    /**
     * Set by the constructor or setter, and replaced by the status message when login reports the
     * account as still unverified; read when the resend loader is created.
     */
    private String registrationKey;

    private LoaderManager loaderManager;

    private CredentialsModel credentialsModel;
    private AccountManager accountManager;
    private AndroidConnectivityModel connectivityModel;
    /**
     * email is reread from the view in onCreateLoader; password is set only in onContinue.
     */
    private String email, password;

    private AuthData authData;
    private UserDataV7 userData;

    private SynapseAuthenticationModel verifiedModel;

    /**
     * Constructs a new VerifyExpiredPresenter.
     *
     * @param context context of the activity
     * @param myView  instance of VerifyExpiredView
     * @param registrationKey registration key used to resend the verification email
     */
    public VerifyExpiredPresenter(BaseActivity context, VerifyExpiredView myView, String registrationKey) {
        super(context, myView);
        this.activity = context;
        this.registrationKey = registrationKey;
        credentialsModel = new CredentialsModel();
        accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
        connectivityModel = new AndroidConnectivityModel(mContext);
        loaderManager = activity.getLoaderManager();
        // If no loader exists for an id, initLoader builds one through onCreateLoader, so these
        // run with password and loginModel not yet set. Later steps use restartLoader to build
        // loaders with current values.
        loaderManager.initLoader(LOADER_ID_CHECK_RAZERID_EXISTS, null, this);
        loaderManager.initLoader(LOADER_ID_LOGIN, null, this);
        loaderManager.initLoader(LOADER_ID_RESEND_EMAIL, null, this);
        loaderManager.initLoader(LOADER_ID_CERTIFICATE, null, this);
    }

    private void closeScreen() {
        finishActivity();
    }

    /**
     * Allow continuation to the rest of the SDK.
     */
    public void onContinue() {
        // Email, password and network are checked in that order; the first failure is reported and
        // no login starts.
        if (!CredentialsModel.ValidateEmail(mView.getEmail())) {
            mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.BAD_EMAIL, ""));
        } else if (!CredentialsModel.ValidatePassword(mView.getPassword())) {
            mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.BAD_PASSWORD, ""));
        } else if (!connectivityModel.isNetworkConnected()) {
            mView.onLoginFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, ""));
        } else {

            activity.showProgress(R.string.cux_generic_label_please_wait, R.string.cux_login_loggin_in, false);
            mView.hideErrorMessage();
            // Cleared again only when the ID-exists check finishes.
            activity.setLoggingIn(true);
            // Stored before the restart because onCreateLoader passes this field to LoginLoader.
            password = mView.getPassword();
            loaderManager.restartLoader(LOADER_ID_LOGIN, null, this);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Read for every loader creation, so login and resend use whatever the email field holds
        // at that moment.
        email = mView.getEmail();
        switch (id)

        {
            case LOADER_ID_CHECK_RAZERID_EXISTS:
                return new CheckRazerIdExistsLoader(mContext, loginModel);
            case LOADER_ID_LOGIN:
                Loader<Object> loader = new LoginLoader(mContext, authenticationModel, email, password,
                        null, null);
                return loader;
            case LOADER_ID_CERTIFICATE:
                loader = new UserDataJWTV7Loader(mContext);
                return loader;
            case LOADER_ID_RESEND_EMAIL:
                loader = new ResendEmailLoader(mContext, authenticationModel, registrationKey, email);
                return loader;
        }

        return null;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        switch (loader.getId()) {
            case LOADER_ID_CHECK_RAZERID_EXISTS:
                Boolean exists = (Boolean) data;
                // A null or false result sends the user to create an ID instead of landing.
                if (exists != null && exists) {
                    mView.onLoginSuccess();
                    // Landing is started only when the factory gives an intent, but the screen
                    // closes on success either way.
                    if (IntentFactory.getLandingPageIntent(mContext) != null) {
                        mContext.startActivity(IntentFactory.getLandingPageIntent(mContext));
                    }
                    closeScreen();
                } else {
                    ((VerifyExpiredActivity) activity).launchCreateRazerIdActivity();
                }
                activity.setLoggingIn(false);
                break;
            case LOADER_ID_LOGIN:
                Pair<SynapseAuthenticationModel.Status, AuthData> loginData =
                        (Pair<SynapseAuthenticationModel.Status, AuthData>) data;
                if (loginData != null) {
                    // OK keeps authData and starts the certificate step; an unverified account
                    // stores the status message as the key for the next resend; an authentication
                    // error opens the start screen and reports the status.
                    switch (loginData.first.code) {
                        case OK:
                            authData = (AuthData) loginData.second;
                            verifiedModel = authenticationModel;
                            loaderManager.restartLoader(LOADER_ID_CERTIFICATE, null, this);
                            break;
                        case LOGIN_ID_NOT_VERIFIED:
                            registrationKey = loginData.first.message;
                            System.out.print("");
                            mView.stillUnverified();
                            break;
                        case AUTHENTICATION:
                            ((VerifyExpiredActivity) activity).launchStartActivity();
                            mView.verificationResendFailed(loginData.first);
                            break;
                        default:
                            mView.verificationResendFailed(loginData.first);
                            break;
                    }
                } else {

                    // A null result is reported as NOT_LOGGED_IN with the localized auth error
                    // message.
                    String errorMsg = mContext.getString(R.string.cux_auth_error_msg);
                    SynapseAuthenticationModel.Status status = new SynapseAuthenticationModel.Status(
                            SynapseAuthenticationModel.Code.NOT_LOGGED_IN, errorMsg);

                    mView.onLoginFailed(status);
                    activity.hideProgress();
                }
                // Progress is hidden for every login outcome.
                activity.hideProgress();
                break;
            case LOADER_ID_CERTIFICATE:
                // A null result, or one that is not UserDataV7, ends the chain without telling the
                // view.
                if (data == null) {
                    break;
                }
                if (data instanceof UserDataV7) {
                    userData = (UserDataV7) data;
                    // A false return is shown as UNKNOWN. Success continues in
                    // accountAddedListener, which needs userData to be set just above.
                    boolean addingSuccess = LoginUtils.
                            addNewAccount(mContext, accountManager, (UserDataV7) data, authData, accountAddedListener);
                    if (!addingSuccess) {

                        SynapseAuthenticationModel.Status status = new SynapseAuthenticationModel.Status(
                                SynapseAuthenticationModel.Code.UNKNOWN, "");
                        mView.verificationResendFailed(status);
                    }
                }
                break;
            case LOADER_ID_RESEND_EMAIL:
                // The loader gives the model's Boolean, or the exception that it caught.
                if (Boolean.TRUE.equals(data)) {
                    mView.verificationResent();
                } else {
                    // IOException("timeout") becomes NO_NETWORK with "timeout"; Boolean.FALSE
                    // becomes UNKNOWN with an empty message.
                    mView.verificationResendFailed(new SynapseAuthenticationModel.Status(data instanceof java.io.IOException
                            ? SynapseAuthenticationModel.Code.NO_NETWORK : SynapseAuthenticationModel.Code.UNKNOWN,
                            data instanceof Exception ? ((Exception) data).getMessage() : ""));
                }
                break;
        }
    }

    /**
     * Field initializers run after the superclass constructor and before this constructor's body,
     * so this is set before the initLoader calls.
     */
    private SynapseAuthenticationModel authenticationModel =
            ModelCache.getInstance(mContext).getAuthenticationModel();

    /**
     * Continues only if the certificate step stored userData; the success flag is not checked.
     * loginModel is set before the restart because onCreateLoader hands it to
     * CheckRazerIdExistsLoader.
     */
    OnAccountAddedListener accountAddedListener = new OnAccountAddedListener() {
        @Override
        public void onAccountAdded(boolean success, Account newAccount) {
            if(userData!=null) {
                LoginUtils.saveProfilePictureToStorage(mContext, authenticationModel, userData);
                loginModel = authenticationModel;
                loaderManager.restartLoader(LOADER_ID_CHECK_RAZERID_EXISTS, null, VerifyExpiredPresenter.this);
                mContext.sendBroadcast(new Intent(Constants.FILTER_USER_LOGGED_IN));
            }
        }
    };

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * Method for handling events when user wants to resend an email.
     */
    public void onResendEmail() {
        // When offline, NO_NETWORK is reported without starting the loader.
        if (!connectivityModel.isNetworkConnected()) {
            mView.verificationResendFailed(new SynapseAuthenticationModel.Status(SynapseAuthenticationModel.Code.NO_NETWORK, ""));
        } else {
            loaderManager.restartLoader(LOADER_ID_RESEND_EMAIL, null, this);
        }
    }

    /**
     * Only loaders created after this call see the new key, since it is passed in when the loader
     * is built.
     */
    public void setRegistrationKey(String registrationKey) {
        this.registrationKey = registrationKey;
    }
}
