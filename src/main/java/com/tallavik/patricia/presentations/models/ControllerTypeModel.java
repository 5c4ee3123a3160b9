/*
 * Copies the five fields of a ControllerType into public fields so they can travel in a Parcel,
 * and rebuilds them through CREATOR. writeToParcel and the Parcel constructor must keep the same
 * order (int, three strings, int), because Parcel values are read back by position.
 */
package com.tallavik.patricia.presentations.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.patricia.model.ControllerType;

/**
 * Parcelable form of a ControllerType
 */
public class ControllerTypeModel implements Parcelable {
    public int id;
    public String type;
    public String model;
    public String displayName;
    public int numOfMemorySlots;

    public ControllerTypeModel(ControllerType controllerType) {
        id = controllerType.getId();
        type = controllerType.getType();
        model = controllerType.getModel();
        displayName = controllerType.getDisplayName();
        numOfMemorySlots = controllerType.getNumOfMemorySlots();
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.model);
        dest.writeString(this.displayName);
        dest.writeInt(this.numOfMemorySlots);
    }

    protected ControllerTypeModel(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.model = in.readString();
        this.displayName = in.readString();
        this.numOfMemorySlots = in.readInt();
    }

    public static final Creator<ControllerTypeModel> CREATOR = new Creator<ControllerTypeModel>() {
        @Override
        public ControllerTypeModel createFromParcel(Parcel source) {
            return new ControllerTypeModel(source);
        }

        @Override
        public ControllerTypeModel[] newArray(int size) {
            return new ControllerTypeModel[size];
        }
    };
}
