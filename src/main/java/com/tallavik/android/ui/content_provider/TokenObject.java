/*
 * Plain holder, with public fields, of an access token, refresh token, expiry time and the granted
 * scopes.
 */
package com.tallavik.android.ui.content_provider;

/**
 * Tokens granted to another app through RazerAuthorizeActivity.
 */
public class TokenObject {
    public String accessToken;
    public String refreshToken;
    public long expiryTime;
    public String[] grantedScopes;
}
