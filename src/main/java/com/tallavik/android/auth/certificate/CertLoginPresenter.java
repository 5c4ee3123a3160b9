/*
 * Drives certificate-based sign-in on top of the shared login presenter, either with e-mail and
 * password through onExecuteLogin or with a web-page token and uuid through startLoginUsingCop on
 * a background task. Both paths produce a signed-certificate Account or return the caught
 * exception, so callers tell success from failure by the result's type. startLoginUsingCop keeps
 * the token and uuid it was given, so onTOSAccepted can replay that sign-in instead of the e-mail
 * path. A separate URL fetch routes its response or its linking and terms replies to the view.
 */
package com.tallavik.android.auth.certificate;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavik.android.auth.presenter.OOBELoginPresenter;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEView;
import com.tallavik.android.core.ApiRequestHelper;
import com.tallavik.android.core.WSException;

public class CertLoginPresenter extends OOBELoginPresenter {
    /** The web page's sign-in, kept for its resume after the terms. */
    private String copToken, copUuid;

    public CertLoginPresenter(Context mContext, OOBEView oobeView) {
        super(mContext, oobeView);
    }

    /**
     * Fetches the URL on the thread pool; rawGet is given 200 and two nulls. Results come back as
     * one Object, and onPostExecute picks the view callback by its type alone.
     */
    public void getRazerTokenFromResponse(final String url){
        new AsyncTask<String,Void,Object>(){
            @Override
            protected Object doInBackground(String... params) {
                try {
                    String result = ApiRequestHelper.rawGet(url, 200, null, null);
                    System.out.println("");
                    return result;
                } catch (WSException e) {
                    e.printStackTrace();
                    // Only code 202 with one of these two markers becomes a String result; every
                    // other exception is returned as the exception itself.
                    if(e.code==202 && (e.getMessage().contains("linking_required") || e.getMessage().contains("tos_required"))) {
                        return e.getMessage();
                    } else {
                        return e;
                    }
                } catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Both a successful response body and the 202 marker message are Strings, so both
                // go to onNonSDKSSI; only exceptions reach onLoginFailedGeneral.
                if (o instanceof  String){
                    // account linking or terms of service required
                    getLoginView().onNonSDKSSI((String) o);
               } else {
                    getLoginView().onLoginFailedGeneral(((Exception) o).getMessage());
                }

            }


        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,url);
    }

    /**
     * Builds the signed-certificate Account from the credentials, link key and tokens (deviceId is
     * not passed on). Failures are logged and returned rather than thrown, so the Object result
     * must be type-checked.
     */
    @Override
    protected Object onExecuteLogin(final String email, final String password, final String deviceId,
                                    String readToken, String consentToken, String linkKey) {
        try {
            Account account = createSignedCertEmailPassword(email, password,
                    linkKey, readToken, consentToken);
                // Runs only after the Account was created, so a failed sign-in leaves the stored
                // method unchanged; commit writes synchronously.
                ConfigurationHelper.getInstance(mContext).getPreferences().edit().putString("AUTHENTICATION_METHOD", AUTHENTICATION_METHOD.SIGNIN.toString()).commit();

            return account;
        } catch (Exception e) {
            Log.e("CertLoginPresenter", Log.getStackTraceString(e));
            return e;
        }
    }


    /**
     * Saves the token and uuid first so onTOSAccepted can replay them, and stamps
     * lastSigninExecute with the start time. The view hears onLoginStart, the certificate is
     * created in the background, and the result goes to respondBasedOnReturn unless the task was
     * cancelled or the activity can no longer take UI changes. Returns true at once, before any
     * result.
     */
    public boolean startLoginUsingCop(final String raToken, final String cop) {
        copToken = raToken;
        copUuid = cop;
        lastSigninExecute = System.currentTimeMillis();
        new AsyncTask<String, Void, Object>() {
            @Override
            protected Object doInBackground(String... params) {
                try {
                    // mReadToken and mConsentToken are read when the background work runs, not
                    // when the task was created.
                    Account account = createSignedCertCopToken(params[0], params[1],
                            null, mReadToken, mConsentToken, "");
                    System.out.print("");
                    return account;
                } catch (Exception e) {
                    e.printStackTrace();
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object s) {
                super.onPostExecute(s);
                if (isCancelled()) return;

                if (!canActivityAcceptUIChanges())
                    return;
                CertLoginPresenter.this.respondBasedOnReturn(s);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (getLoginView() != null)
                    getLoginView().onLoginStart();
            }

        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, raToken, cop);
        return true;
    }

    /**
     * After the terms a sign-in from the web page resumes with its token and uuid, now with the
     * read and consent tokens; an e-mail sign-in starts again.
     */
    @Override
    public void onTOSAccepted() {
        // copToken is only ever assigned in startLoginUsingCop, so once a web-page sign-in has
        // started on this presenter, every later terms acceptance replays it.
        if (copToken != null)
            startLoginUsingCop(copToken, copUuid);
        else
            super.onTOSAccepted();
    }
}
