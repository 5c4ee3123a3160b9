/*
 * Holds library-wide values; salt is public and non-final, so any caller can reassign it.
 */
package com.tallavik.android.auth;

public class Constants {
    /**
     * Prefixed to the device id before it is hashed (CertAuthenticationModel.getHashedDeviceId).
     */
    public static String salt = "com.tallavik.android.auth";
}
