/*
 * Holds the details of a pending second-factor sign-in challenge, copied field by field from a
 * Requires2FaException, and lets them travel between Android components as a Parcelable. The
 * Parcel constructor reads fields in the same order writeToParcel writes them, so the two methods
 * must always be changed together. The two booleans travel as the ints 1 and 0 and are read back
 * as true for any positive value.
 */
package com.tallavik.android.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.android.core.Requires2FaException;

public class RequireTFA implements Data, Parcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the Parcel constructor, and newArray only sizes a typed array.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RequireTFA createFromParcel(Parcel source) {
            return new RequireTFA(source);
        }

        public RequireTFA[] newArray(int size) {
            return new RequireTFA[size];
        }
    };
    private String authId;
    private String transactionId;
    private String email;
    private String phoneNumber;
    private int remainingCodes;
    private boolean hasTFASMSBackupFlag;
    private boolean hasTFAAuthBackupFlag;
    private String phoneGeneratedId;
    private String authGenerateId;
    private int type = -1;
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_AUTHENTICATOR = 1;

    public RequireTFA(Requires2FaException e) {
        authId = e.getAuthId();
        type = e.type;
        email = e.getEmail();
        phoneNumber = e.getPhone();
        remainingCodes = e.getRemainingCodes();
        hasTFASMSBackupFlag = e.hasBackupTFASMS();
        transactionId = e.getTransactionId();
        hasTFAAuthBackupFlag = e.hasBackupTFAAUTH();
        phoneGeneratedId = e.getPhoneGeneratedId();
        authGenerateId = e.getAuthGenerateId();
        System.out.print("");
    }

    public int getType() {
        return type;
    }

    public String getAuthId() {
        return authId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAuthGenerateId() {
        return authGenerateId;
    }

    public int getRemainingCodes() {
        return remainingCodes;
    }

    public String getPhoneGeneratedId() {
        return phoneGeneratedId;
    }

    public boolean hasTFASMSBackup() {
        return hasTFASMSBackupFlag;
    }

    public boolean hasTFAAuthBackup() {
        return hasTFAAuthBackupFlag;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. remainingCodes and the SMS flag sit between email
        // and phoneNumber, and type comes before the two generated ids. The Parcel constructor
        // below must read in exactly this sequence, or every later field is shifted.
        dest.writeString(this.authId);
        dest.writeString(this.transactionId);
        dest.writeString(this.email);
        dest.writeInt(this.remainingCodes);
        dest.writeInt(this.hasTFASMSBackupFlag ? 1 : 0);
        dest.writeString(this.phoneNumber);
        dest.writeInt(this.hasTFAAuthBackupFlag ? 1 : 0);
        dest.writeInt(type);
        dest.writeString(this.phoneGeneratedId);
        dest.writeString(this.authGenerateId);
    }

    public RequireTFA(Parcel in) {
        this.authId = in.readString();
        this.transactionId = in.readString();
        this.email = in.readString();
        this.remainingCodes = in.readInt();
        // Any positive int counts as true, so the 1 or 0 written by writeToParcel round-trips to
        // the original flag.
        this.hasTFASMSBackupFlag = in.readInt() > 0;
        this.phoneNumber = in.readString();
        this.hasTFAAuthBackupFlag = in.readInt() > 0;
        this.type = in.readInt();
        this.phoneGeneratedId = in.readString();
        this.authGenerateId = in.readString();
    }
}
