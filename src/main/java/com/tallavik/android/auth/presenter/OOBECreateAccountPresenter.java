/*
 * Runs account sign-up for a create-account screen on top of the login presenter. It checks the
 * view's email, password and id fields and collects terms-of-service tokens, starting the
 * inherited TOS flow first when the view leaves TOS handling to the presenter. It then signs up on
 * a background AsyncTask: the cached authentication model creates the user, user data is fetched,
 * and an Android account is registered and marked active. Back on the UI thread, the returned
 * Account, Boolean or Exception is mapped to one view callback. onTOSAccepted calls
 * createAccountStart again, so accepting the terms resumes the pending sign-up. Separate email and
 * id availability checks run blocking HTTP GETs and return their answers directly.
 */
package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;

import com.tallavik.android.auth.R;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.CredentialsModel;
import com.tallavik.android.auth.model.CustomAccountLatch;
import com.tallavik.android.auth.model.EmailTakenException;
import com.tallavik.android.auth.model.InvalidEmailException;
import com.tallavik.android.auth.model.InvalidRazerIdCharsException;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.PasswordRuleModel;
import com.tallavik.android.auth.model.RazerITakenException;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.auth.view.OOBEiCreateAccountView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.Feedback;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.models.AuthData;
import com.tallavik.android.core.models.Data;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class OOBECreateAccountPresenter extends OOBELoginPresenter
{
    /**
     * Built once, on the first checkRules call, and shared by every instance afterwards; the rule
     * texts are resolved with the Context passed to that first call.
     */
    private static PasswordRuleModel[] passwordRules;

    public OOBECreateAccountPresenter(Context context, OOBEiCreateAccountView view)
    {
        super(context, view);

        // Automatic TOS handling later casts mContext to Activity to launch the TOS flow, so a
        // non-Activity context is rejected here rather than failing at that cast.
        if(view.handleTosAutomatically() && !(context instanceof Activity))
            throw new CustomRuntimeException("Context should be activity if you want mkit to handle tos automatically");
    }

    /**
     * Returns what CredentialsModel.ValidatePasswordAndGetReasons gives for the password against
     * four patterns: a lowercase letter, an uppercase letter, a digit, and any other character.
     * For example, "abc1" matches the lowercase and digit patterns but neither the uppercase nor
     * the special one.
     */
    public static PasswordRuleModel[] checkRules(Context context, String pwd)
    {
        if (passwordRules == null)
        {
            passwordRules = new PasswordRuleModel[] {
                    new PasswordRuleModel(context, ".*[a-z].*", R.string.cux_create_account_strength_rule_lower),
                    new PasswordRuleModel(context, ".*[A-Z].*", R.string.cux_create_account_strength_rule_upper),
                    new PasswordRuleModel(context, ".*[0-9].*", R.string.cux_create_account_strength_rule_number),
                    new PasswordRuleModel(context, ".*[^A-Za-z0-9].*", R.string.cux_create_account_strength_rule_special)
            };
        }
        return CredentialsModel.ValidatePasswordAndGetReasons(context, pwd, passwordRules);
    }

    /**
     * Adds the id check to the inherited email and password checks. Because of the short-circuit,
     * the id is only checked when both pass, and a failing id produces no view callback. An empty
     * id passes, as isRazerIdvalid allows it.
     */
    public boolean checkFieldsIfReady()
    {
        return super.checkFieldsIfReady() && isRazerIdvalid(getCreateAccountView().getRazerid());
    }

    public boolean createAccountStart()
    {
        if (!checkFieldsIfReady())
            return false;

        String eml = getCreateAccountView().getEmail();
        String pwd = getCreateAccountView().getPassword();
        String rzr = getCreateAccountView().getRazerid();
        String readToken, consentToken;
        // Recorded before any branch, so the log path and the TOS redirect also update the last
        // sign-in time.
        lastSigninExecute = System.currentTimeMillis();

        // A fixed diagnostic address diverts the form into gathering logs in the background and
        // handing them to the view; no account is created and false is returned.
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

                    // The task may finish after the screen is gone, in which case the view is left
                    // untouched.
                    if (!canActivityAcceptUIChanges())
                        return;

                    getCreateAccountView().onLogsGathered(s);
                }
            };
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return false;
        }

        // When the presenter owns TOS handling and either token is still empty, the TOS flow is
        // launched instead of the sign-up. Once the terms are accepted, onTOSAccepted calls this
        // method again.
        if(getCreateAccountView().handleTosAutomatically())
        {
            if (TextUtils.isEmpty(mReadToken) || TextUtils.isEmpty(mConsentToken)) {
                startTOSFlow((Activity)mContext);
                return false;
            }
        }

        // In automatic mode the tokens come from the presenter's own fields; otherwise the view
        // supplies them.
        readToken = getCreateAccountView().handleTosAutomatically() ? mReadToken : getCreateAccountView().getTosReadToken();
        consentToken = getCreateAccountView().handleTosAutomatically() ? mConsentToken : getCreateAccountView().getTosConsentToken();

        // Stored in lastTask; onPostExecute checks isCancelled before touching the view, so a
        // cancelled task reports nothing.
        lastTask = new AsyncTask<String, String, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                return executeCreateAccount(false, params[0], params[1], params[2], params[3], params[4]);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);

                if(isCancelled())
                    return;

                if (!canActivityAcceptUIChanges())
                    return;

                // An Account is success, and so is Boolean TRUE. FALSE means the sign-up returned
                // no status, or no Android account was registered within the wait. That case is
                // reported with the authenticator package label.
                if (o instanceof Account)
                    getCreateAccountView().onCreateAccountSuccess();

                if (o instanceof Boolean) {
                    if ((Boolean) o == true)
                        getCreateAccountView().onCreateAccountSuccess();
                    else
                        getCreateAccountView().onCreateAccountFailedGeneral(String.format("Unable to access Vendor account - incompatible with %1$s", getAuthenticatorPackageLabel()));
                } else if (o instanceof Exception) {
                    // Exceptions map to callbacks in this order: id taken; unauthorized, meaning
                    // the account exists but awaits verification; email taken; invalid email; bad
                    // id characters; IOException as no network; anything else by its message.
                    if (o instanceof RazerITakenException)
                        getCreateAccountView().onCreateAccountFailedRazerIdTaken();
                    else if (o instanceof UnauthorizedException)
                        getCreateAccountView().onCreatedButNeedVerification();
                    else if (o instanceof EmailTakenException)
                        getCreateAccountView().onCreateAccountFailedEmailTaken();
                    else if (o instanceof InvalidEmailException)
                        getCreateAccountView().onCreateAccountFailedInvalidEmail();
                    else if (o instanceof InvalidRazerIdCharsException)
                        getCreateAccountView().onCreateAccountFailedRazerIdWithInvalidChars();
                    else if (o instanceof IOException)
                        getCreateAccountView().onNoNetwork();
                    else
                        getCreateAccountView().onCreateAccountFailedGeneral(((Exception) o).getMessage());
                }
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                if(getCreateAccountView() != null)
                    getCreateAccountView().onCreateAccountStart();
            }
        };

        // Argument order must match the params indices read in doInBackground: email, password,
        // id, read token, consent token.
        lastTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{eml, pwd, rzr, readToken, consentToken});

        return true;
    }

    /**
     * Runs on the background thread and never throws. Any failure is returned as the Exception
     * object, so onPostExecute can choose the callback; Boolean results report whether an account
     * was registered. The migrate flag is not read.
     */
    protected Object executeCreateAccount(boolean migrate, String eml, String pwd, String rzr, String readToken, String consentToken)
    {
        Pair<SynapseAuthenticationModel.Status, Data> result;
        SynapseAuthenticationModel authenticationModel;
        try
        {
            authenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();
            result = authenticationModel.SignupWithEmail(eml, pwd, false, rzr, null, readToken, consentToken, null, null);

            if (result != null && result.first != null)
            {
                // Only a CREATION status code is turned into an exception, and it carries the
                // status message.
                if (result.first.code != SynapseAuthenticationModel.Code.OK)
                {
                    if(result.first.code == SynapseAuthenticationModel.Code.CREATION)
                        throw new Exception(result.first.message);
                }
            } else
                return Boolean.FALSE;

            // The sign-up data is treated as AuthData; its uuid and session token are used to
            // fetch the user data needed to register the Android account.
            AuthData returned = (AuthData) result.second;
            final UserDataV7 userDataV7 = authenticationModel.getUserDataV7(returned.getUuid(), returned.getSessionToken());

            final AccountManager mAccountManager = (AccountManager) mContext.getSystemService(Activity.ACCOUNT_SERVICE);
            // addNewAccount reports back through a listener, so the latch blocks this background
            // thread until the callback fires or 3000 ms pass. On timeout, or if the callback
            // passes no account, getAccount() is null and FALSE is returned.
            final CustomAccountLatch latch = new CustomAccountLatch();
            AuthUtils.addNewAccount(mContext, mAccountManager, userDataV7, returned, new OnAccountAddedListener() {
                @Override
                public void onAccountAdded(boolean success, Account account) {
                    latch.success(account);
                }
            });
            latch.await(3000, TimeUnit.MILLISECONDS);

            if (latch.getAccount() != null) {
                // The new account is flagged active for this app's package name before TRUE is
                // returned.
                AuthUtils.setAccountIsActive(mAccountManager, latch.getAccount(), true, mContext.getPackageName());
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
        catch (Exception e)
        {
            return e;
        }
    }

    public OOBEiCreateAccountView getCreateAccountView() {
        return (OOBEiCreateAccountView) mView;
    }

    /**
     * Base64-encodes the email without line wraps into the path of a check endpoint. The host is
     * staging or production, chosen by the test-server flag, and the request expects status 200.
     * The JSON field "exists" is inverted, so true means the email is free. A body that is not
     * JSON with that boolean becomes a WSException with code 0 carrying the raw text.
     */
    public boolean isEmailAvailable(String email) throws UsageException, UnauthorizedException, WSException, IOException
    {
        if(TextUtils.isEmpty(email) || !CredentialsModel.ValidateEmail(email))
            throw new UsageException("Please set a valid email");

        String inBase64 = Base64.encodeToString(email.getBytes(), Base64.NO_WRAP);
        boolean success = false;
        String result;
        String url;
        url = ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ?
                "https://utils-staging.vendorapi.example/check/email/"+inBase64
                : "https://utils.vendorapi.example/check/email/"+inBase64;
        result = ApiRequestHelper.rawGet(url, 200, null, null);

        try
        {
            JSONObject jsonObject = new JSONObject(result);
            success = jsonObject.getBoolean("exists");
        }
        catch (JSONException e)
        {
            Log.e("OOBECreateAcPresenter", Log.getStackTraceString(e));
            throw new WSException(0, "Invalid format:"+result);
        }

        return !success;
    }

    /**
     * Empty or malformed ids are rejected before any network call. The id is then appended as is
     * to the check URL, which validation limits to letters, digits, hyphen, underscore and dot. A
     * system property can replace the production host. Only a body equal to "1", case ignored,
     * counts as available.
     */
    public boolean isRazerIdAvailable(String razerid) throws UsageException, UnauthorizedException, WSException, IOException
    {
        if(TextUtils.isEmpty(razerid))
            throw new UsageException("Please set a razerid");

        if(!isRazerIdvalid(razerid))
            throw new UsageException("special characters not allowed");

        boolean success = false;
        String result;
        String url = (ConfigurationHelper.getInstance(mContext).getBoolean("KEY_BOOLEAN_USE_TEST_SERVER") ?
                "https://ec-staging.vendor.example"
                : System.getProperty("patricia.auth.ec.url", "https://ec.vendor.example"))
                + "/check?rzrid=";
        url += razerid;
        result = ApiRequestHelper.rawGet(url, 200, null, null);
        success = "1".equalsIgnoreCase(result);

        return success;
    }

    /**
     * An empty or null id passes, so leaving it blank never blocks the form. Otherwise it needs at
     * least 5 characters, each a letter, digit, hyphen, underscore or dot. For example, "ab_1"
     * fails on length, "abc d1" fails on the space, and "abc.12" passes.
     */
    public boolean isRazerIdvalid(String razerId)
    {
        if(TextUtils.isEmpty(razerId))
            return true;

        if (razerId.length() < 5)
            return false;

        Pattern pattern = Pattern.compile("[A-Za-z0-9\\-_.]+");
        return pattern.matcher(razerId).matches();
    }

    /**
     * This presenter does not log in; the override logs and returns false, so the parent's login
     * task never starts from here.
     */
    @Override
    public boolean loginStart() {
        Log.e("developer_error", "not for this presenter. ;)");
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Accepting the terms resumes sign-up instead of the parent's login.
     */
    @Override
    public void onTOSAccepted() {
        createAccountStart();
    }

    //<editor-fold desc="Method that self binds(Less boilerplate)">
    public boolean isRazerIdvalid()
    {
        // With no view attached, the id is reported invalid rather than checked.
        if(getCreateAccountView() == null)
            return false;
        return isRazerIdvalid(getCreateAccountView().getRazerid());
    }

    public boolean isRazerIdAvailable() throws UsageException, UnauthorizedException, WSException, IOException
    {
        // These view-bound forms need an attached view; callers without one use the String
        // overloads.
        if(getCreateAccountView() == null)
            throw new UsageException("View null. please use the other method");
        return isRazerIdAvailable(getCreateAccountView().getRazerid());
    }

    public boolean isEmailAvailable() throws UsageException, UnauthorizedException, WSException, IOException
    {
        if(getCreateAccountView() == null)
            throw new UsageException("View null. please use the other method");
        return isEmailAvailable(getCreateAccountView().getEmail());
    }
    //</editor-fold>
}
