/*
 * Plain data holder for one WebAuthn credential descriptor: its type and id.
 */
package com.tallavik.android.auth.model;

public class WebauthnCredentials {
    public String type;
    public String id;
}
