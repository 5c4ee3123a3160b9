/*
 * Base for OOBE presenters that turns credentials into a signed certificate and a saved Android
 * account, runs the terms-of-service consent step, and cancels a running background task when the
 * activity finishes. createSignedCert, reached through three wrappers, chains a CSR, a login, the
 * signed cert, a JWT, user data, tokens and a stored account. getAndSaveUserCredential reaches a
 * stored account from an AuthData through AccountManager instead. Read and consent tokens captured
 * in onActivityResult are kept in fields for the subclass's onTOSAccepted, and mView is cast to
 * the common, two-factor or TOS view interface on demand.
 */
package com.tallavik.android.auth.presenter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.base.CommonConstants;
import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.certificate.CertModel;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.model.ConflictWithAccountManagerStorageException;
import com.tallavik.android.auth.model.CustomAccountLatch;
import com.tallavik.android.auth.model.MarketingItem;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.services.TOSGetIntentService;
import com.tallavik.android.auth.utils.AuthUtils;
import com.tallavik.android.auth.utils.OnAccountAddedListener;
import com.tallavik.android.auth.view.OOBECommonView;
import com.tallavik.android.auth.view.OOBETFASCommonView;
import com.tallavik.android.auth.view.OOBETOSCommonView;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.AuthenticationException;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidAccessTokenException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.UserProfileProcessor;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cop.Token;
import com.tallavik.android.core.models.AuthData;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OOBECommonPresenter extends OOBEPresenter {

    /**
     * Used both to launch the TOS activity and to recognize its result in onActivityResult.
     */
    public static final int TOS_REQUEST_CODE = 115;

    /**
     * Set only when the TOS activity returns RESULT_OK, just before onTOSAccepted runs.
     */
    protected String mConsentToken;
    protected String mReadToken;
    /**
     * Cancelled in onStop, but only while the activity is finishing and the task is still RUNNING.
     */
    protected AsyncTask lastTask;


    public OOBECommonPresenter(Context context, OOBEView view) {
        super(context, view);
    }

    /**
     * A context that is not an Activity always counts as able to accept UI changes.
     */
    protected boolean canActivityAcceptUIChanges(){
        if(mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed())
                return false;
        }
        return true;
    }

    /**
     * The cert model from getnewCSR is carried through every step: its CSR goes to login, it
     * receives the signed "cert" from the reply, and it is used to build the JWT and then saved as
     * the account. A reply without "cert" throws JSONException. A failure while linking an account
     * or checking marketing consent is only logged or ignored, so it never stops account creation.
     */
    protected Account createSignedCert(String email, String password,
                                       String accessToken, String codeToken,
                                       String linkAccountId, String readToken, String consentToken,
                                       String otpToken) throws Requires2FaException, IOException, UsageException, UnauthorizedException, WSException, JSONException, RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {

        CertModel certModel = CertAuthenticationModel.getInstance().getnewCSR();

        String res = CertAuthenticationModel.getInstance().login(email, password, accessToken,
                codeToken, certModel.getCsr(), 30758400L, true, true, false, null, readToken, consentToken);


        JSONObject json = new JSONObject(res);
        String cert = json.getString("cert");
        certModel.setSignedCert(cert);


        String jwt = CertAuthenticationModel.getInstance().buildJwtFromCert(certModel, true, true, null);
        UserDataV7 userData = null;

        // Linking is attempted only when an account id is supplied and uses the freshly built JWT
        // plus the optional OTP token.
        if (linkAccountId != null) {
            try {
                CertAuthenticationModel.getInstance()
                        .linkAccount(linkAccountId, jwt, certModel.getUUid(), otpToken);
            } catch (Exception ex) {
                Log.e("OOBECommonPresenter", Log.getStackTraceString(ex));
            }
        }


        userData = UserProfileProcessor.getInstance().jwtGetUserDataV7(certModel.getUUid(), jwt);
        try {
            // The marketing-consent query is made only when no cached answer exists yet.
            if (MarketingItem.hasBeenShownMarketingConsentCache(mContext) == null) {
                MarketingItem.hasBeenShownMakertingConsent(mContext, jwt);
            }
        } catch (Exception ex) {
        }
        // Tokens are generated from the JWT before the account is saved, and the app is granted
        // use of the account only after it exists.
        CertAuthenticationModel.getInstance().generateAndSaveTokensFromJwt(jwt, userData, null);

        Account email1 = CertAuthenticationModel.getInstance()
                .saveAuthenticatedCert(certModel, true, userData);
        CertAuthenticationModel.getInstance().allowAccountToUseThisApp(email1);

        return email1;
    }

    protected Account createSignedCertAccessToken(String token,
                                                  String accountId, String otpToken) throws UsageException, UnauthorizedException, WSException, IOException,
            JSONException, Requires2FaException, RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {

        // Token sign-in passes empty email and password and null code, read and consent tokens.
        return createSignedCert("","",token,null, accountId, null, null, otpToken);
    }

    protected Account createSignedCertCopToken(String token,
                                               String code,
                                               String accountId,
                                               String readToken,
                                               String consentToken,
                                               String otpToken) throws UsageException, UnauthorizedException, WSException, IOException,
            JSONException, Requires2FaException, RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {

        // A COP token and code go through the same chain, along with any TOS read and consent
        // tokens.
        return createSignedCert("","",token, code, accountId, readToken, consentToken, otpToken);
    }

    protected Account createSignedCertEmailPassword(String email,
                                                    String password,
                                                    String linkAccountId,
                                                    String readToken,
                                                    String consentToken) throws UsageException, UnauthorizedException, WSException, IOException,
            JSONException, Requires2FaException, RequiresTOSException, GeneralSecurityException, CopException, InvalidAccessTokenException, InvalidTokenException, TFAFailed {

        // Email and password sign-in passes no access token, code or OTP token.
        return createSignedCert(email,password,null, null, linkAccountId, readToken, consentToken, null);
    }

    /**
     * Throws AuthenticationException when linking fails, and
     * ConflictWithAccountManagerStorageException when AccountManager refuses the account or does
     * not report it within 3000 ms. The method returns true whenever it completes without
     * throwing.
     */
    protected boolean getAndSaveUserCredential(AuthData authData, String accountid) throws NotLoggedInException, InvalidTokenException, CopException, IOException, InterruptedException, ConflictWithAccountManagerStorageException {
        SynapseAuthenticationModel authenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();

        try {
            CertAuthenticationModel.getInstance().decryptOauth(authData.getOAuthCredentials());
        } catch (Exception ex) {
        }

        if (accountid != null) {
            // Decrypting here is not guarded, so bad OAuth credentials fail the whole call before
            // linking.
            Token tokens = CertAuthenticationModel.getInstance().decryptOauth(authData.getOAuthCredentials());
            try {
                CertAuthenticationModel.getInstance()
                        .linkAccount(accountid, tokens.accessToken, authData.getUuid(), authData.getOTPToken());
            } catch (Exception ex) {
                throw new AuthenticationException("Failed to Link");
            }
        }

        UserDataV7 userData = authenticationModel.getUserDataV7(authData.getUuid(), authData.getSessionToken());

        // The listener releases the latch with the created account, which lets this thread wait
        // for AccountManager to finish.
        final CustomAccountLatch latch = new CustomAccountLatch();

        final AccountManager accountManager = (AccountManager) mContext.getSystemService(Context.ACCOUNT_SERVICE);

        boolean success = AuthUtils.addNewAccount(mContext,
                accountManager,
                userData,
                authData,
                new OnAccountAddedListener() {
                    @Override
                    public void onAccountAdded(boolean success, Account account) {
                        latch.success(account);
                    }
                });

        // On success the thread blocks for up to 3000 ms while the listener reports the account.
        if (!success) {
            throw new ConflictWithAccountManagerStorageException();
        } else {
            //Now ask Account Manager for the Account we just created
            latch.await(3000, TimeUnit.MILLISECONDS);
        }

        // The account is null when the listener did not fire before the timeout or reported none.
        if (latch.getAccount() == null) {
            throw new ConflictWithAccountManagerStorageException();
        }
        AuthUtils.setAccountIsActive(accountManager, latch.getAccount(), true, mContext.getPackageName());

        // After the account is stored, the decrypted access token is recorded as the last token
        // and the refresh flag is set.
        Token tokens = authenticationModel.decryptOauth(authData.getOAuthCredentials());
        SynapseAuthenticationModel.setTokenRefreshed();
        SynapseAuthenticationModel.lastAcessToken = tokens.accessToken;

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only when the view is a TOS view that handles TOS itself; other
        // request codes are ignored.
        if (getTOSCommonView() != null && getTOSCommonView().handleTosAutomatically()) {
            if (requestCode == TOS_REQUEST_CODE) {
                // Any result other than RESULT_OK, cancellation included, counts as a decline.
                if (resultCode == Activity.RESULT_OK) {
                    mReadToken = AuthUtils.extractReadToken(data);
                    mConsentToken = AuthUtils.extractConsentToken(data);
                    onTOSAccepted();
                }else
                    getTOSCommonView().onTosDecline();
            }
        }
    }

    @Override
    public void onStart() {
        // Checking that the UI library's TOS activity class is present here makes a misconfigured
        // view fail at start rather than later, when the TOS flow launches.
        if (getTOSCommonView() != null) {
            if (getTOSCommonView().handleTosAutomatically()) {
                try {
                    String arigato = "com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple";
                    Class tosClazz = Class.forName(arigato);
                    System.out.print("");
                } catch (ClassNotFoundException e) {
                    throw new CustomRuntimeException("you cannot use handleTosAutomatically()=true if you haven't included the ui library -sam");
                }
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // The task is cancelled only when the activity is finishing, so a stop caused by a
        // configuration change or by backgrounding leaves it running.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                if (lastTask != null)
                    if (lastTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        lastTask.cancel(true);
                    }
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * This cast, and the one in getTFACommonView, throws ClassCastException when mView does not
     * implement the interface.
     */
    protected OOBECommonView getCommonView() {
        return (OOBECommonView) mView;
    }

    protected OOBETFASCommonView getTFACommonView() {
        return (OOBETFASCommonView) mView;
    }


    /**
     * Returns null, rather than throwing, when mView is not a TOS view, which is why callers test
     * it for null.
     */
    protected OOBETOSCommonView getTOSCommonView() {
        try {
            return (OOBETOSCommonView) mView;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The TOS service is started first. The activity is then looked up by name, so this throws
     * CustomRuntimeException when the UI library is absent, and its result returns under
     * TOS_REQUEST_CODE.
     */
    protected void startTOSFlow(Activity activity) {
        activity.startService(new Intent(activity, TOSGetIntentService.class));

        try {
            String arigato = "com.tallavik.android.ui.activity.TermsOfConditionGDPRSimple";
            Class tosClazz = Class.forName(arigato);
            Intent tosIntent = new Intent(activity, tosClazz);
            activity.startActivityForResult(tosIntent, TOS_REQUEST_CODE);
        } catch (ClassNotFoundException e) {
            throw new CustomRuntimeException("you cannot use Handle automatically if you havent included the ui");
        }
    }

    /**
     * Called from onActivityResult once mReadToken and mConsentToken hold the accepted tokens.
     */
    public abstract void onTOSAccepted();

    /**
     * Returns null when no authenticator serves this app's account type or its package is not
     * installed, and "Unknown" when the package has no label.
     */
    protected CharSequence getAuthenticatorPackageLabel() {
        String packageName = getAuthenticatorPackageName();
        CharSequence label = null;
        if (packageName != null) {
            PackageManager packageManager = mContext.getPackageManager();
            try {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                label = (applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : null;
                if (label == null) {
                    label = "Unknown";
                }
            } catch (PackageManager.NameNotFoundException e) {
                //Fail Silently
            }
        }
        return label;
    }

    /**
     * Takes the package of the first authenticator whose type matches the configured account type,
     * or null when none matches.
     */
    private String getAuthenticatorPackageName() {
        String accountType = CommonConstants.getAccountType(mContext);
        AccountManager accountManager = AccountManager.get(mContext);
        AuthenticatorDescription[] authenticatorTypes = accountManager.getAuthenticatorTypes();
        String authenticatorPackageName = null;
        for (final AuthenticatorDescription authenticatorDesc : authenticatorTypes) {
            if (accountType.equals(authenticatorDesc.type)) {
                authenticatorPackageName = authenticatorDesc.packageName;
                break;
            }
        }
        return authenticatorPackageName;
    }
}
