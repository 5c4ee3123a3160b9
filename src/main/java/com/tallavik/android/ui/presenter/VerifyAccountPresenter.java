/*
 * Backs the account-verification screen. onContinue opens the create-ID screen with the landing
 * intent passed along, then finishes this activity. onResendEmail checks connectivity and then
 * runs ResendEmailTask. That task shows progress, calls the model's resend on a pool thread, and
 * reports success or the failure back on the UI thread.
 */
package com.tallavik.android.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.tallavik.android.auth.certificate.CertAuthenticationModel;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.model.SynapseAuthenticationModel;
import com.tallavik.android.ui.base.IntentFactory;
import com.tallavik.android.ui.model.AndroidConnectivityModel;
import com.tallavik.android.ui.view.VerifyAccountView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * VerifyAccountPresenter for handling logic for verifying accounts.
 */
public class VerifyAccountPresenter extends Presenter<VerifyAccountView> {

    private SynapseAuthenticationModel authenticationModel;

    private AndroidConnectivityModel connectivityModel;


    /**
     * Constructs a new VerifyAccountPresenter.
     *
     * @param context   context of the activity
     * @param accountView instance of VerifyAccountView
     */
    public VerifyAccountPresenter(Activity context, VerifyAccountView accountView) {
        super(context, accountView);
        authenticationModel = ModelCache.getInstance(mContext).getAuthenticationModel();
        connectivityModel = new AndroidConnectivityModel(mContext);

    }

    /**
     * Method for handling event when a user wants to continue with SDK.
     */
    public void onContinue() {
        Map<String, String> extraParams = new HashMap<>();

        // The landing intent is passed into CreateRazerIdIntent, and only that combined intent is
        // started before this activity finishes.
        Intent intent = IntentFactory.getLandingPageIntent(mContext);// landingPage; CreateRazerIdIntent
        mContext.startActivity(IntentFactory
                .CreateRazerIdIntent(mContext, intent));
        finishActivity();
    }

    /**
     * Method for handling event when user wants to resend email.
     */
    public void onResendEmail() {
        if (!connectivityModel.isNetworkConnected()) {
            // When offline, the failure is reported as a bare IOException without starting the
            // task.
            mView.verificationResendFailed(new IOException());
        } else {
            (new ResendEmailTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1);
        }
    }

    /**
     * Any non-Boolean result is treated as the failure and handed to the view as an Exception.
     */
    private class ResendEmailTask extends AsyncTask<Integer, Void, Object> {

        @Override
        protected void onPostExecute(Object o) {
            mView.hideProgress();
            if (o instanceof Boolean) {
                mView.verificationResent();
            } else {
                mView.verificationResendFailed((Exception) o);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mView.showProgress(0, 0, false);
        }

        @Override
        protected Object doInBackground(Integer... integers) {
            try {
                // A null email from the view selects the model's no-argument resend; otherwise
                // that address is passed.
                if (mView.emailToResend() == null) {
                    return CertAuthenticationModel.getInstance().ResendVerificationEmail();
                } else {
                    return CertAuthenticationModel.getInstance().ResendVerificationEmail(mView.emailToResend());
                }
            } catch (Exception e) {
                return e;
            }
        }
    }

}
