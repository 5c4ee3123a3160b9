/*
 * Background loader that turns the stored JWT and the fetched user data into saved tokens.
 */
package com.tallavik.android.auth.certificate;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.core.UserDataV7;

/**
 * Generates the OAuth tokens of the signed-in certificate account from its JWT and stores them
 * with the user's data. The result is the stored Account, or the exception that stopped it.
 */
public class GeneratOldTokens extends BaseTaskLoader<Object> {

    private CertAuthenticationModel certAuthModel;

    public GeneratOldTokens(Context context) {
        super(context);
        // Taken at construction, so AuthCore.init must have created the models before this loader
        // is built.
        certAuthModel = CertAuthenticationModel.getInstance();
    }

    @Override
    public Object loadInBackground() {
        try {
            String jwt = certAuthModel.getLoggedInJWTToken();
            UserDataV7 userData = certAuthModel.getAndSaveLoggedInUserData();
            // A failure comes back as the returned Exception rather than being thrown, so callers
            // must check the result's type before treating it as an Account.
            return certAuthModel.generateAndSaveTokensFromJwt(jwt, userData, null);
        } catch (Exception e) {
            Log.e("GeneratOldTokens", Log.getStackTraceString(e));
            return e;
        }
    }
}
