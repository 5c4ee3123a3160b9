/*
 * Plain data holder for WebAuthn authenticator selection options, kept in public fields.
 */
package com.tallavik.android.auth.model;

public class WebauthnAuthenticatorSelection {
    public boolean requireResidentKey;
    public String authenticatorAttachment;
    public String userVerification;
}
