/*
 * Renews the signed certificate of the active, non-anonymous certificate account once its stored
 * expiry time has passed. The new certificate, expiry and refresh time are written back to
 * AccountManager user data. loadInBackground returns null when there is nothing to do,
 * Boolean.TRUE after a renewal, or an exception object when renewal fails. deliverResult, on the
 * main thread, also re-registers the account when the result is an AccountAndBundleModel.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CannotGenerateCertException;
import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.core.UnauthorizedException;
import com.tallavik.android.core.UsageException;
import com.tallavik.android.core.WSException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCertificateIfNeedRenewingLoader extends BaseTaskLoader<Object> {

    CertAuthenticationModel certAuthenticationModel;

    public CheckCertificateIfNeedRenewingLoader(Context context) {
        super(context);
        certAuthenticationModel = CertAuthenticationModel.getInstance();
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
        // Only an AccountAndBundleModel result triggers addAccountExplicitly with its bundle.
        // Every other result is simply delivered.
        if (data != null && data instanceof AccountAndBundleModel) {//we know the loging is success if the result is account or bundle
            AccountManager accountManager = (AccountManager) getContext().getSystemService(Context.ACCOUNT_SERVICE);
            AccountAndBundleModel accountAndBundleModel = (AccountAndBundleModel) data;
            //account already present just update
            accountManager.addAccountExplicitly(accountAndBundleModel.account, null, accountAndBundleModel.getBundle());
        }
    }

    @Override
    public Object loadInBackground() {
        long current_time = System.currentTimeMillis();
        // Passed unchanged to updateCert as its second argument.
        long padded = 30758400L;
        Account account = CertAuthenticationModel.getInstance().getActiveAccountWithCert();
        if (account == null)
            return null;
        // Anonymous certificate sessions are never renewed by this loader.
        if (CertAuthenticationModel.getInstance().isCertLoggedInAnon()) {
            return null;
        }
        AccountManager accountManager = (AccountManager) getContext().getSystemService(Context.ACCOUNT_SERVICE);
        // The expiry is stored as a millisecond string. With a stored value of 1000, a current
        // time of 1500 renews, while 900 skips to return null.
        if(current_time>=Long.parseLong(accountManager.getUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY"))) {

            CertModel certModel = new CertModel(accountManager, account);
            try {
                String jwt = certAuthenticationModel.getLoggedInJWTToken();
                // The logged-in JWT authorizes the renewal. The signed certificate is read from
                // the cert field of the JSON response.
                String signedCertsResponse = certAuthenticationModel.updateCert(jwt, padded, true, true, false, null);
                JSONObject jsonObject = new JSONObject(signedCertsResponse);
                certModel.setSignedCert(jsonObject.getString("cert"));
                accountManager.setUserData(account, "com.tallavik.account.sso.cert.signedcert", certModel.getSignedCert());
                // The stored expiry becomes the model's padded expiry. The refresh time is taken
                // again after the writes, so it marks when renewal finished.
                accountManager.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_EXPIRY", String.valueOf(certModel.getPaddedExpiry()));
                current_time = System.currentTimeMillis();
                accountManager.setUserData(account, "com.tallavik.cux.base.LONG_LAST_CERT_REFRESH", String.valueOf(current_time));
                return Boolean.TRUE;
            } catch (WSException | JSONException | IOException e) {
                Log.e("CheckCertIfNeedRenewing", Log.getStackTraceString(e));

                return new CannotGenerateCertException(e.getMessage());
            } catch (UsageException e) {
                Log.e("CheckCertIfNeedRenewing", Log.getStackTraceString(e));

                throw new CustomRuntimeException("Taronga dong");
            } catch (UnauthorizedException e) {
                Log.e("CheckCertIfNeedRenewing", Log.getStackTraceString(e));

                return e;
            }
        }
        return null;
    }
}
