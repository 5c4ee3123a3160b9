/*
 * Holds the controller, raw advertisement bytes and signal strength of a ScanData. Only the byte
 * array and rssi go through the Parcel, in that order, and the Parcel constructor reads them back
 * in that same order.
 */
package com.tallavik.patricia.presentations.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.ScanData;

/**
 * Parcelable form of a ScanData
 */
public class ScanDataModel implements Parcelable {
    public Controller controller;
    public byte[] advertisementData;
    public int rssi;

    public ScanDataModel(ScanData scanData) {
        this.controller = scanData.controller;
        this.advertisementData = scanData.advertisementData;
        this.rssi = scanData.rssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.advertisementData);
        dest.writeInt(this.rssi);
    }

    /**
     * createByteArray returns null when a null array was written, so advertisementData may be null
     * after reading.
     */
    protected ScanDataModel(Parcel in) {
        this.advertisementData = in.createByteArray();
        this.rssi = in.readInt();
    }

    public static final Creator<ScanDataModel> CREATOR = new Creator<ScanDataModel>() {
        @Override
        public ScanDataModel createFromParcel(Parcel source) {
            return new ScanDataModel(source);
        }

        @Override
        public ScanDataModel[] newArray(int size) {
            return new ScanDataModel[size];
        }
    };
}
