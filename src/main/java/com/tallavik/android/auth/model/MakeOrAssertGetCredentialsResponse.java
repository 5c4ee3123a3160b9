/*
 * Plain holder pairing HTTP response headers with a parsed WebauthnPublicKey.
 */
package com.tallavik.android.auth.model;

import okhttp3.Headers;

public class MakeOrAssertGetCredentialsResponse {
    public Headers headers;
    public WebauthnPublicKey publicKey;
}
