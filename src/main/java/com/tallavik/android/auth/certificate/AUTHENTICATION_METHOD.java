/*
 * Values are stored by name, so renaming a constant breaks reading saved preferences.
 */
package com.tallavik.android.auth.certificate;

/**
 * How the stored certificate was obtained: stored by name under the "AUTHENTICATION_METHOD"
 * preference.
 */
public enum AUTHENTICATION_METHOD {
    NONE,
    SIGNIN,
    SIGNUP
}
