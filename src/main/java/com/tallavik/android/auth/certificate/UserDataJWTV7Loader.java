/*
 * Background loader for the logged-in user's profile data. It serves CertAuthenticationModel's
 * cached copy when the last profile update is under a minute old, and otherwise fetches and saves
 * fresh data. Errors come back as the result object, and deliverResult logs their messages.
 */
package com.tallavik.android.auth.certificate;

import android.content.Context;
import android.util.Log;

import com.tallavik.android.auth.loaders.BaseTaskLoader;
import com.tallavik.android.core.InvalidTokenException;
import com.tallavik.android.core.NotLoggedInException;

public class UserDataJWTV7Loader extends BaseTaskLoader<Object> {

    private CertAuthenticationModel certAuthModel;

    public UserDataJWTV7Loader(Context context) {
        super(context);
        certAuthModel = CertAuthenticationModel.getInstance();
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
        if (data instanceof Exception) {
            Log.e("UserDataLoaderv7","userData error:"+((Exception)data).getMessage());
        }
    }

    @Override
    public Object loadInBackground() {
        Long currentTime = System.currentTimeMillis();

        try {
            // 60 * 1000 ms is one minute: with the last update at 0 and now at 59,999 the cache is
            // returned, and at 60,000 it refetches.
            if (currentTime - certAuthModel.getLastProfileUpdate() < 60 * 1000) {
                return certAuthModel.getCachedLoggedInUserData();
            }
        } catch (NotLoggedInException e) {
            Log.e("UserDataJWTV7Loader", Log.getStackTraceString(e));
            return e;
        }

        try {
            return certAuthModel.getAndSaveLoggedInUserData();
        } catch (InvalidTokenException e) {
            Log.e("UserDataJWTV7Loader", Log.getStackTraceString(e));
            // An invalid token logs the user out before the exception is returned.
            certAuthModel.logout();
            return e;
        } catch (Exception e) {
            Log.e("UserDataJWTV7Loader", Log.getStackTraceString(e));
            return e;
        }
    }

}
