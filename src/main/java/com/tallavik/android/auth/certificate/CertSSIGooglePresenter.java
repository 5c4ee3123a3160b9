/*
 * Adds Google sign-in to the certificate SSI presenter through a GoogleApiClient that onCreate
 * builds when mHasGoogle is set. onStart connects the client and onStop disconnects it.
 * startGoogleLogin launches the sign-in intent, and onActivityResult turns the matching result
 * into an ID token. The token goes first to the view's onSSITokenAquired, and to handleSSI only if
 * the view declines it. Some failures retry sign-in, tracked by retryCount and signedInAccount,
 * which carry over between attempts.
 */
package com.tallavik.android.auth.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.auth.view.OOBEiSSIView;

/**
 * After SSI is connected, Once onSSITokenAquired is called, you can use these methods
 * to log out of Google
 *
 */
public class CertSSIGooglePresenter extends CertSSIPresenter {
    /**
     * Last signed-in account seen, set on the first connection and after each failed result;
     * handleSignInResult compares it before and after to notice an account that appeared during
     * the attempt.
     */
    private GoogleSignInAccount signedInAccount;
    /**
     * Retries made in the current run of failures; reset to 0 on success or when giving up.
     */
    private int retryCount;

    public CertSSIGooglePresenter(Context context, OOBEiSSIView ssiLoginView) {
        super(context, ssiLoginView);
    }

    /**
     * On failure, retries if the status code is 8 and fewer than two retries have run, or if no
     * account was known before but one is now; && binds tighter than ||, so the second case
     * ignores retryCount. With an account already known, three code-8 failures take retryCount 0,
     * 1, 2, and the third reports onSSIFailedToGetGoogleAccount.
     */
    private void handleSignInResult(GoogleSignInResult result) {

        if (result.isSuccess()) {
            String token = result.getSignInAccount().getIdToken();
            retryCount = 0;
            handleGoogleToken(token);
        } else {
            boolean alreadyHadAccount = signedInAccount != null;
            signedInAccount = GoogleSignIn.getLastSignedInAccount(mContext);
            if (result.getStatus() != null && result.getStatus().getStatusCode() == 8 && retryCount < 2
                    || !alreadyHadAccount && signedInAccount != null) {
                retryCount++;
                loginGoogle();
            } else {
                retryCount = 0;
                getSSILoginView().onSSIFailedToGetGoogleAccount();
            }
        }
    }

    /**
     * If the view returns true it handles the token itself and nothing more happens here.
     */
    private void handleGoogleToken(String tokenId) {
        if (getSSILoginView().onSSITokenAquired("google", tokenId)) {
            //stop execution, let app handle it
        } else {
            handleSSI("google", tokenId);
        }
    }

    /**
     * Null unless onCreate built it with Google enabled; onStart and onStop return early when it
     * is null.
     */
    private GoogleApiClient apiClient;

    @Override
    protected void clearDefaults() {
        super.clearDefaults();

        try {
            apiClient.clearDefaultAccountAndReconnect();
        } catch (Exception e) {
            Log.e("fbpresenter", Log.getStackTraceString(e));
        }
    }

    public void clearGoogleAccount() {
        try {
            apiClient.clearDefaultAccountAndReconnect();
        } catch (Exception e) {
            Log.e("fbpresenter", Log.getStackTraceString(e));
        }
    }

    /**
     * Matched in onActivityResult to pick this presenter's sign-in results out of other activity
     * results.
     */
    private int signInRequestCode = 33;

    /**
     * mContext must be an Activity; the outcome comes back through onActivityResult with
     * signInRequestCode.
     */
    protected void loginGoogle() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
        ((Activity) mContext).startActivityForResult(signInIntent, signInRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == signInRequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (mHasGoogle) {

            // requestIdToken uses the client ID stored as KEY_STRING_GOOGLE_ID, which is what lets
            // handleSignInResult get a non-null ID token.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestProfile()
                    .requestEmail()
                    .requestId()
                    .requestIdToken(ConfigurationHelper.getInstance(mContext).getString("KEY_STRING_GOOGLE_ID"))
                    .build();

            apiClient = new GoogleApiClient.Builder(mContext)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            Log.e("googleAccount", "onConnected");
                            // firstRun comes from the parent. On the first connection only, the
                            // default account is cleared, the client reconnects, and
                            // signedInAccount is seeded.
                            if (firstRun) {
                                apiClient.clearDefaultAccountAndReconnect();
                                Log.e("googleAccount", "firstRun");
                                firstRun = false;
                                signedInAccount = GoogleSignIn.getLastSignedInAccount(mContext);
                                Log.e("googleAccount", "firstRun:" + (signedInAccount != null ? signedInAccount.getId() : "null"));
                            }
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            Log.e("googleAccount", "onConnectionSuspended:" + i);
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (apiClient == null)
            return;

        apiClient.connect();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (apiClient == null)
            return;
        apiClient.disconnect();
    }

    /**
     * Throws when Google was not configured; otherwise notifies the view and launches sign-in,
     * returning true before any result.
     */
    public boolean startGoogleLogin() {
        if (!mHasGoogle)
            throw new RuntimeException("You have not passed Google id to to Mobile kit. call IntentFactory.setAppInfo(...)");

        getSSILoginView().onGoogleStart();
        loginGoogle();
        return true;
    }
}
