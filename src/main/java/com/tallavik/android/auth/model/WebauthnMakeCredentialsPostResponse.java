/*
 * Plain data holder for a response's code, message, two token strings and uuid.
 */
package com.tallavik.android.auth.model;

public class WebauthnMakeCredentialsPostResponse{
    public int code;
    public String message;
    public String accesstoken;
    public String otptoken;
    public String uuid;
}
