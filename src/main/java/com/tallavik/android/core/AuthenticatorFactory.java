/*
 * Keeps a single static IAuthenticator, created by the first synchronized getInstance call that
 * passes COMMS. Later calls return that instance and ignore their arguments; any other type leaves
 * it null.
 */
package com.tallavik.android.core;

import android.content.Context;

public class AuthenticatorFactory {
    private static IAuthenticator instance;

    private AuthenticatorFactory() {
    }

    public synchronized static IAuthenticator getInstance(Context context, int serviceCode,
                                                          AuthenticatorType authenticatorType) {
        if (instance == null && authenticatorType != null) {
            switch (authenticatorType) {
                case COMMS:
                    instance = new CommsAuthenticator(context, serviceCode);
                    break;
                default:
                    instance = null;
            }
        }
        return instance;
    }
}
