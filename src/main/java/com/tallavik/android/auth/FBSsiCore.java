/*
 * Starts the Facebook SDK once from the stored Facebook id; later calls return early because the
 * SDK then reports itself initialized.
 */
package com.tallavik.android.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.tallavik.android.auth.utils.ConfigurationHelper;

/**
 * Starts the Facebook SDK for Facebook sign-in with the app id given to AuthCore
 * (KEY_STRING_FACEBOOK_ID). Without an id Facebook sign-in stays off and nothing is started.
 */
public class FBSsiCore {

    public static void init(Context context) {
        String facebookId = ConfigurationHelper.getInstance(context).getString(ConfigurationHelper.KEY_STRING_FACEBOOK_ID);
        if (TextUtils.isEmpty(facebookId) || FacebookSdk.isInitialized()) {
            return;
        }
        // The id is set before sdkInitialize so the SDK starts with the configured id. Any failure
        // is only logged, so AuthCore.init carries on.
        try {
            FacebookSdk.setApplicationId(facebookId);
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        } catch (Exception e) {
            Log.e("FBSsiCore", Log.getStackTraceString(e));
        }
    }
}
