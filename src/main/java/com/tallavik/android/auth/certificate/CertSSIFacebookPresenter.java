/*
 * Adds Facebook sign-in to the certificate SSI presenter. When mHasFacebook is set, onCreate
 * registers a callback with the shared LoginManager, and onActivityResult must forward results to
 * its CallbackManager for that callback to fire. startFacebookLogin reuses the current access
 * token or opens the login for email and public_profile, and either token goes to handleFacebook.
 * Cancel and error outcomes go to the SSI view, and clearDefaults and clearFbAccount log the user
 * out of Facebook.
 */
package com.tallavik.android.auth.certificate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tallavik.android.auth.ssifacebook.R;
import com.tallavik.android.auth.view.OOBEiSSIView;

import java.util.Arrays;

/**
 * After SSI is connected, Once onSSITokenAquired is called, you can use these methods
 * to log out of Facebook
 *
 */
public class CertSSIFacebookPresenter extends CertSSIPresenter {
    /**
     * Created only in onCreate when Facebook is enabled and null otherwise, which is why
     * onActivityResult checks it.
     */
    private CallbackManager callbackManager;

    public CertSSIFacebookPresenter(Context context, OOBEiSSIView ssiLoginView) {
        super(context, ssiLoginView);
    }

    /**
     * Runs the parent's reset first, then logs out of Facebook; an SDK exception is logged, not
     * propagated.
     */
    @Override
    protected void clearDefaults() {
        super.clearDefaults();

        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Log.e("fbpresenter", Log.getStackTraceString(e));
        }
    }

    /**
     * Same logout as clearDefaults, without the parent's reset.
     */
    public void clearFbAccount() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
            Log.e("fbpresenter", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mHasFacebook) {
            callbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    System.out.print("");
                    Log.d("ssi", "facebook randomToken:" + loginResult.getAccessToken().toString());
                    handleFacebook(loginResult.getAccessToken().getToken());
                }

                @Override
                public void onCancel() {
                    getSSILoginView().onSSIFailedUserDeclined();
                }

                // Each error makes two view calls: first a failure message (a message containing
                // 1340031 gets the localized fb_error_60min text), then onNoNetwork when it
                // mentions connect failed, otherwise onSSIFailedFacebookAppNotPublishedPublicly.
                @Override
                public void onError(FacebookException e) {
                    Log.d("ssi", "facebook error:" + e.getMessage());
                    //60min fb error
                    if(e.getMessage() != null && e.getMessage().contains("1340031"))
                    {
                        getSSILoginView().onSSIFailedGeneral("Facebook: "+mContext.getString(R.string.fb_error_60min));
                    }else{
                        getSSILoginView().onSSIFailedGeneral("Facebook: " + e.getMessage());
                    }

                    if (e.getMessage() != null && e.getMessage().contains("connect failed"))
                        getTOSCommonView().onNoNetwork();
                    else
                    getSSILoginView().onSSIFailedFacebookAppNotPublishedPublicly();
                }
            });
        }
    }

    /**
     * Throws when Facebook was not configured. Calls onFacebookStart before anything else; a
     * reused token goes straight to handleFacebook, so the registered callback does not fire then.
     * mContext must be an Activity for the login call.
     */
    public boolean startFacebookLogin() {
        if (!mHasFacebook)
            throw new RuntimeException("You have not passed Facebook id to to Mobile kit. call IntentFactory.setAppInfo(...)");
        getSSILoginView().onFacebookStart();
        //reuse the current Facebook token if there is one, else log in for a new one
        if (AccessToken.getCurrentAccessToken()!=null)
        {
            handleFacebook(AccessToken.getCurrentAccessToken().getToken());
        } else{
            LoginManager.getInstance().logInWithReadPermissions((Activity) mContext, Arrays.asList("email","public_profile"));
        }

        return true;
    }
}
