/*
 * Handles email and password login for an attached view. It validates both fields and reports each
 * bad one to the view. It then runs the login on a background AsyncTask, which signs in through
 * the cached authentication model and saves the credential with the inherited
 * getAndSaveUserCredential. On the UI thread, respondBasedOnReturn maps the returned object,
 * success or a particular exception, to one view callback. A TOS requirement either starts the
 * inherited TOS flow or asks the view to show the terms, and onTOSAccepted then runs loginStart
 * again.
 */
package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.view.OOBEEmailPasswordView;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.auth.view.OOBEiLoginView;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;

import java.io.IOException;

public class OOBELoginPresenter extends OOBECommonPresenter
{
    public OOBELoginPresenter(Context context, OOBEView view)
    {
        super(context, view);

        // Automatic TOS handling casts mContext to Activity when starting the TOS flow, so a
        // non-Activity context is refused up front.
        if(getTOSCommonView() != null && getTOSCommonView().handleTosAutomatically() && !(context instanceof Activity))
            throw new CustomRuntimeException("Should context should be an activity if you want to automatically handle TOS");
    }

    /**
     * Casts mView without a check; a null view gives null here, which the callers test for.
     */
    private OOBEEmailPasswordView getEmailPasswordView()
    {
        return (OOBEEmailPasswordView)mView;
    }

    protected OOBEiLoginView getLoginView()
    {
        return (OOBEiLoginView)mView;
    }

    /**
     * Null or empty fails before the format check in CredentialsModel.
     */
    public boolean isEmailValid(String emailAddress)
    {
        if (TextUtils.isEmpty(emailAddress))
            return false;

        return CredentialsModel.ValidateEmail(emailAddress);
    }

    public boolean isPasswordValid(String password)
    {
        if (TextUtils.isEmpty(password))
            return false;

        return CredentialsModel.ValidatePassword(password);
    }

    /**
     * Both fields are checked even after the email fails, so the view can flag both problems in
     * one pass. With no view attached, the form is never ready.
     */
    public boolean checkFieldsIfReady()
    {
        if(getEmailPasswordView() == null)
            return false;

        boolean ready = true;
        if (!isEmailValid())
        {
            ready = false;
            getEmailPasswordView().onEmailInvalid();
        }
        if (!isPasswordvalid())
        {
            ready = false;
            getEmailPasswordView().onPasswordInvalid();
        }
        return ready;
    }

    public boolean loginStart()
    {
        if (!checkFieldsIfReady())
            return false;

        String key = getLoginView().getSSILinkKey();
        String eml = getEmailPasswordView().getEmail();
        String pwd = getEmailPasswordView().getPassword();
        // The device's ANDROID_ID is sent with the login as the udid.
        String udid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Without a TOS-capable view the tokens cannot be read, so the login is refused.
        if(getTOSCommonView() == null)
        {
            Log.e("developer_error", "cannot call this method without an attached view or from input presenter");
            return false;
        }

        // A fixed diagnostic address gathers logs for the view instead of logging in, and false is
        // returned.
        if (eml.equalsIgnoreCase("sendlogs@vendor.example"))
        {
            AsyncTask<String, String, String> asyncTask = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    return "mkitVersion:DEV_BUILD\n" + Feedback.GetLogs();
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    if (!canActivityAcceptUIChanges())
                        return;

                    getLoginView().onLogsGathered(s);
                }
            };
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return false;
        }

        String readToken, consentToken;
        // In automatic mode the tokens come from the presenter's own fields; otherwise the view
        // supplies them.
        readToken = getTOSCommonView().handleTosAutomatically() ? mReadToken : getTOSCommonView().getTosReadToken();
        consentToken = getTOSCommonView().handleTosAutomatically() ? mConsentToken : getTOSCommonView().getTosConsentToken();

        // The timestamp and lastTask are set just before the task starts; onPostExecute skips the
        // view if the task was cancelled or the activity can no longer take UI changes.
        lastSigninExecute = System.currentTimeMillis();
        lastTask = new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                return onExecuteLogin(params[0], params[1], params[2], params[3], params[4], params[5]);
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                if(isCancelled())
                    return;

                if (!canActivityAcceptUIChanges())
                    return;

                respondBasedOnReturn(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if(getLoginView() != null)
                    getLoginView().onLoginStart();
            }
        };
        // Argument order must match the params indices in doInBackground: email, password, udid,
        // read token, consent token, key.
        lastTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{eml, pwd, udid, readToken, consentToken, key});

        return true;
    }

    /**
     * Never throws. Any failure from the login or from saving the credential is returned as the
     * Exception object. The key from getSSILinkKey goes to credential saving together with the
     * returned AuthData.
     */
    protected Object onExecuteLogin(String eml, String pwd, String udid, String readToken, String consentToken, String key)
    {
        Pair<SynapseAuthenticationModel.Status, Data> loginResult;
        SynapseAuthenticationModel authenticationModel;

        try {
            authenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();
            loginResult = authenticationModel.LoginWithEmail(eml, pwd, udid, readToken, consentToken);
            return getAndSaveUserCredential((AuthData) loginResult.second, key);
        } catch (Exception e) {
            return e;
        }
    }

    /**
     * Any Boolean or Account counts as success. Every view callback is wrapped in a catch that
     * swallows all exceptions, so a missing view, or one lacking the needed interface, yields no
     * callback rather than a crash. The branches are tried in order, and only the first matching
     * type is acted on.
     */
    protected void respondBasedOnReturn(Object o)
    {
        //Check if ok
        if (o instanceof Boolean || o instanceof Account)
        {
            try
            {
                getLoginView().onLoginSuccess();
            } catch (Exception e)
            {
            }
        }
        else if(o instanceof Exception)
        {
            if(o instanceof ConflictWithAccountManagerStorageException)
            {
                try {
                    getLoginView().onLoginFailedGeneral(String.format("Unable to access Vendor account - incompatible with %1$s", getAuthenticatorPackageLabel()));
                }catch (Exception e)
                {}
            }
            else if(o instanceof Requires2FaException)
            {
                try {
                    getTFACommonView().onTFARequired((Requires2FaException) o);
                } catch (Exception e) {
                }
            }
            else if(o instanceof IOException)
            {
                try {
                    getCommonView().onNoNetwork();
                } catch (Exception e) {
                }
            }
            else if(o instanceof TFAFailed)
            {
                try {
                    getTOSCommonView().onTFALImitReached();
                } catch (Exception e) {
                }
            }
            else if(o instanceof RequiresTOSException)
            {
                // When the presenter owns TOS handling, it starts the TOS flow with mContext as
                // the Activity; otherwise it asks the view to show the terms with no argument.
                // Acceptance then re-enters loginStart through onTOSAccepted.
                try {
                    if(getTOSCommonView().handleTosAutomatically())
                        startTOSFlow((Activity)mContext);
                    else
                        getTOSCommonView().onShowTos(null);
                } catch (Exception e) {
                }
            }
            else if (o instanceof AuthenticationException
                    || o instanceof NotLoggedInException
                    || o instanceof InvalidTokenException
                    || o instanceof UnauthorizedException)
            {
                try
                {
                    // Errors are told apart by message text. The "banned" phrase is matched
                    // case-sensitively and the other two phrases in lower case. A non-null message
                    // that matches none of them produces no callback, except for an unauthorized
                    // error, which reports invalid credentials.
                    String msg = ((Exception) o).getMessage();
                    if (msg != null)
                    {
                        if (msg.contains("banned for consecutive"))
                            getLoginView().onLoginFailureTemporarilyBanned();
                        else if (msg.toLowerCase().contains("invalid login"))
                            getLoginView().onLoginFailureInvalidCredentials();
                        else if (msg.toLowerCase().contains("invalid email"))
                            getEmailPasswordView().onEmailInvalid();
                        else if (o instanceof UnauthorizedException)
                            getLoginView().onLoginFailureInvalidCredentials();
                    } else
                        getLoginView().onLoginFailedGeneral(((AuthenticationException) o).getMessage());
                } catch (Exception e) {}
            }
            else if(o instanceof UnauthorizedException)
            {
                try{
                    getLoginView().onLoginFailureInvalidCredentials();
                }catch (Exception r){}
            }
            else
            {
                try
                {
                    // Any other exception is shown to the view by its message.
                    getLoginView().onLoginFailedGeneral(((Exception) o).getMessage());
                } catch (Exception e) {}
            }
        }
    }

    @Override
    public void onTOSAccepted() {
        // Re-runs the whole login, so the fields and TOS tokens are read again.
        loginStart();
    }

    //<editor-fold desc="Method that self binds(Less boilerplate)">
    public boolean isEmailValid()
    {
        // With no view attached, the email is reported invalid rather than checked.
        if(getEmailPasswordView() == null)
            return false;
        return isEmailValid(getEmailPasswordView().getEmail());
    }

    public boolean isPasswordvalid()
    {
        // With no view attached, the password is reported invalid rather than checked.
        if(getEmailPasswordView() == null)
            return false;
        return isPasswordValid(getEmailPasswordView().getPassword());
    }
    //</editor-fold>
}
