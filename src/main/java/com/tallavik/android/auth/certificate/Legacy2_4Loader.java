/*
 * Background loader that turns a refreshed access token into a signed certificate, saved user data
 * and a device account. loadInBackground refreshes the token, retrying once on an IOException. It
 * then requests a new CSR from CertAuthenticationModel and sends it with the token to
 * CertAuthentication.tokenLogin. It stores the signed cert on the CertModel, builds a JWT from it
 * and fetches user data with that JWT, then saves cert, user data and tokens. Most checked
 * failures are returned as the result object instead of thrown, and deliverResult registers any
 * AccountAndBundleModel result with the AccountManager.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.core.CopException;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.Requires2FaException;
import com.tallavik.android.core.RequiresTOSException;
import com.tallavik.android.core.TFAFailed;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.UserDataV7;
import com.tallavik.android.core.UserProfileProcessor;
import com.tallavik.android.core.WSException;
import com.tallavik.android.core.cert.CertAuthentication;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result type is Object so one loader can yield an Account, an exception or null, and the
 * receiver must tell them apart with instanceof.
 */
public class Legacy2_4Loader extends BaseTaskLoader<Object> {

    public Legacy2_4Loader(Context context) {
        super(context);
        // authModel is captured once here, so if ModelCache later builds a new model after a
        // test-server switch, this loader keeps the one it got.
        authModel = ModelCache.getInstance(context).getAuthenticationModel();
        certModel = CertAuthenticationModel.getInstance();
    }

    SynapseAuthenticationModel authModel;
    CertAuthenticationModel certModel;

    @Override
    public void deliverResult(Object data) {
        // The base call returns early when the loader is reset, but the account registration below
        // still runs in that case.
        super.deliverResult(data);
        if (data instanceof AccountAndBundleModel) {

            AccountManager am = (AccountManager) getContext().getSystemService(Context.ACCOUNT_SERVICE);
            AccountAndBundleModel completeAccount = (AccountAndBundleModel) data;
            Account account = completeAccount.getAccount();
            // The account is added with no password, and its user data comes from the model's
            // bundle.
            am.addAccountExplicitly(account, null, completeAccount.getBundle());
            CertAuthenticationModel.getInstance().allowAccountToUseThisApp(account);
        }
    }

    @Override
    public Object loadInBackground() {

        String accessToken = null;
        long start = System.currentTimeMillis();
        Log.d("legacyLoader", "Generating Certificate from access Token");
        // Only an IOException gets one retry; any other exception here is just logged and leaves
        // accessToken null.
        try {
            accessToken = authModel.refreshAndGetAccessToken();
        } catch (IOException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            // On the retry an IOException is returned as-is, while any other failure becomes a
            // CannotGenerateCertException.
            try {
                accessToken = authModel.refreshAndGetAccessToken();
            } catch (IOException e1) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(e1));
                return e1;
            } catch (Exception e1) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(e1));
                e1.printStackTrace();
                return new CannotGenerateCertException("Cannot get a valid accessToken. unable to request for cert");
            }
        } catch (Exception e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
        }
        // A null token ends the load: the result is null when a cert is already authenticated,
        // otherwise a CannotGenerateCertException.
        if (accessToken == null) {
            if (CertAuthenticationModel.getInstance().hasAuthenticatedCert()) {
                System.out.print("");
                return null;
            } else {
                return new CannotGenerateCertException("Cannot get a valid accessToken. unable to request for cert");
            }
        }
        try {
            CertModel generatedCert = CertAuthenticationModel.getInstance().getnewCSR();
            String cert = null;
            try {
                // Second-factor and terms-of-service demands and second-factor failures are
                // returned as the result, not wrapped as cert errors.
                cert = CertAuthentication.getInstance().tokenLogin(accessToken, null, generatedCert.getCsr(), 30758400000L, true, true, false, null);
            } catch (Requires2FaException e) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
                return e;
            } catch (RequiresTOSException e) {
                Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
                return e;
            } catch (TFAFailed tfaFailed) {
                tfaFailed.printStackTrace();
                Log.e("Legacy2_4Loader", Log.getStackTraceString(tfaFailed));
                return tfaFailed;
            }
            // The response must be JSON holding a "cert" string; bad JSON or a missing key goes to
            // the JSONException handler and becomes a CannotGenerateCertException.
            JSONObject jsonCert = new JSONObject(cert);
            generatedCert.setSignedCert(jsonCert.getString("cert"));
            // Order matters: the JWT is built only after the signed cert is set, and the user-data
            // call needs both that JWT and the cert's UUID.
            String jwtToken = CertAuthenticationModel.getInstance().buildJwtFromCert(generatedCert, true, true, null);
            UserDataV7 userData = UserProfileProcessor.getInstance().jwtGetUserDataV7(generatedCert.getUUid(), jwtToken);

            // The Account returned by this save is the loader's result on success.
            Account account = CertAuthenticationModel.getInstance().saveAuthenticatedCert(generatedCert, true, userData);

            // Tokens derived from the JWT are limited to the apps the auth model permits.
            CertAuthenticationModel.getInstance().generateAndSaveTokensFromJwt(jwtToken, userData, authModel.getPermittedApps());
            Log.d("legacyLoader", "generating certificate time:" + (System.currentTimeMillis() - start));

            // commit() writes the sign-in method synchronously, which is acceptable on this
            // background thread.
            ConfigurationHelper.getInstance(getContext()).getPreferences().edit().putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString()).commit();

            return account;
        } catch (WSException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return new CannotGenerateCertException(e.getMessage());
        } catch (JSONException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return new CannotGenerateCertException(e.getMessage());
        } catch (IOException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return new CannotGenerateCertException(e.getMessage());
        } catch (UsageException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            // UsageException is the only case here that throws, as an unchecked
            // CustomRuntimeException.
            throw new CustomRuntimeException("Taronga dong");
        } catch (UnauthorizedException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        } catch (InvalidTokenException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        } catch (CopException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        } catch (GeneralSecurityException e) {
            Log.e("Legacy2_4Loader", Log.getStackTraceString(e));
            return e;
        }
    }

}
