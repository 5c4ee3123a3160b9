/*
 * Immutable holder of sign-in results: a constructor sets the fields once, and they are only read
 * through getters. The Parcelable support lets the whole record pass between Android components,
 * for example in an Intent or Bundle. Parceling writes the eight fields in a fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.tallavik.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of a successful sign-in: the user's uuid and session token, the registration key of an
 * unverified login, the raw SSO reply, the encrypted OAuth token, how the OAuth token was
 * obtained, when, and the OTP token of a two-factor sign-in.
 */
public class AuthData implements Data, Parcelable {
    /**
     * Required by the Parcelable contract to rebuild instances, single or as arrays, from a
     * Parcel.
     */
    public static final Parcelable.Creator<AuthData> CREATOR = new Parcelable.Creator<AuthData>() {
        public AuthData createFromParcel(Parcel source) {
            return new AuthData(source);
        }

        public AuthData[] newArray(int size) {
            return new AuthData[size];
        }
    };
    private String uuid;
    private String sessionToken;
    private String registrationKey;
    private String ssoCredentials;
    private String oAuthCredentials;
    private String oAuthLoginType;
    private long lastLoginTimeMs;
    private String otpToken;

    /**
     * Form for sign-ins without a second factor; otpToken is left null.
     */
    public AuthData(String uuid, String sessionToken, String registrationKey, String ssoCredentials,
                    String oAuthCredentials, String oAuthLoginType, long lastLoginTimeMs) {
        this(uuid, sessionToken, registrationKey, ssoCredentials, oAuthCredentials, oAuthLoginType, lastLoginTimeMs, null);
    }

    public AuthData(String uuid, String sessionToken, String registrationKey, String ssoCredentials,
                    String oAuthCredentials, String oAuthLoginType, long lastLoginTimeMs, String otpToken) {
        this.uuid = uuid;
        this.sessionToken = sessionToken;
        this.registrationKey = registrationKey;
        this.ssoCredentials = ssoCredentials;
        this.oAuthCredentials = oAuthCredentials;
        this.oAuthLoginType = oAuthLoginType;
        this.lastLoginTimeMs = lastLoginTimeMs;
        this.otpToken = otpToken;
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, then the long, then otpToken.
     * Adding or moving a field in one place without the other shifts every later value.
     */
    protected AuthData(Parcel in) {
        this.uuid = in.readString();
        this.sessionToken = in.readString();
        this.registrationKey = in.readString();
        this.ssoCredentials = in.readString();
        this.oAuthCredentials = in.readString();
        this.oAuthLoginType = in.readString();
        this.lastLoginTimeMs = in.readLong();
        this.otpToken = in.readString();
    }

    public String getUuid() {
        return uuid;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getRegistrationKey() {
        return registrationKey;
    }

    public String getSSOCredentials() {
        return ssoCredentials;
    }

    public String getOAuthCredentials() {
        return oAuthCredentials;
    }

    public String getOAuthLoginType() {
        return oAuthLoginType;
    }

    public long getLastLoginTimeMs() {
        return lastLoginTimeMs;
    }

    public String getOTPToken() {
        return otpToken;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since Parcel.writeString accepts null and
        // readString returns it.
        dest.writeString(this.uuid);
        dest.writeString(this.sessionToken);
        dest.writeString(this.registrationKey);
        dest.writeString(this.ssoCredentials);
        dest.writeString(this.oAuthCredentials);
        dest.writeString(this.oAuthLoginType);
        dest.writeLong(this.lastLoginTimeMs);
        dest.writeString(this.otpToken);
    }
}
