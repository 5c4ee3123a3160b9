/*
 * Wraps one scan result and lets it pass between Android components as a Parcelable. It holds a
 * Controller built from the advertised name and address, the raw advertisement bytes and the
 * signal strength. The public constructor resolves a ControllerType from the serial number and
 * firmware version through the helper and mapper. The Parcel route carries only the bytes, rssi,
 * name, display name and address, so an instance read from a Parcel has a null controllerType.
 * Equality is delegated to Controller, which means it depends on the address.
 */
package com.tallavik.patricia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.patricia.data.mapper.ControllerTypeDataMapper;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

public class ScanData implements Parcelable {

    public Controller controller;
    public byte[] advertisementData;
    public int rssi;

    /**
     * Each instance creates these, including instances read from a Parcel, though only the public
     * constructor uses them.
     */
    ControllerTypeHelper controllerTypeHelper = new ControllerTypeHelper();
    ControllerTypeDataMapper controllerTypeMapper = new ControllerTypeDataMapper();

    /**
     * serialNumber and firmwareVersion are used only to look up the type; they are not stored on
     * the Controller.
     */
    public ScanData(String displayName, String macAddress, byte[] advertisementData, int rssi, String serialNumber, String firmwareVersion) {
        controller = new Controller();
        controller.name = displayName;
        controller.displayName = displayName;
        controller.address = macAddress;
        ControllerTypeEntity controllerTypeEntity = controllerTypeHelper.getControllerTypeByName(serialNumber, firmwareVersion);
        controller.controllerType = controllerTypeMapper.transform(controllerTypeEntity);
        this.advertisementData = advertisementData;
        this.rssi = rssi;
    }

    @Override
    public boolean equals(Object o) {
        boolean bRet = false;
        if(this == o) return true;

        if(o == null || getClass() != o.getClass()) return false;

        ScanData scanData = (ScanData) o;

        // Returns false when this controller is null, even if the other side's controller is also
        // null.
        bRet = (controller != null && controller.equals(scanData.controller));

        return bRet;
    }

    @Override
    public int hashCode() {
        int result = 0;
        if (controller != null){
            result = controller.hashCode();
        }

        return result;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The controller's name, display name and address follow advertisementData and rssi.
        dest.writeByteArray(this.advertisementData);
        dest.writeInt(this.rssi);
        // controller must be non-null here, or writing throws NullPointerException.
        dest.writeString(controller.name);
        dest.writeString(controller.displayName);
        dest.writeString(controller.address);
    }

    /**
     * The read order must match the write order in writeToParcel: byte array first, then rssi,
     * then the controller fields.
     */
    protected ScanData(Parcel in) {
        this.advertisementData = in.createByteArray();
        this.rssi = in.readInt();
        this.controller = new Controller();
        this.controller.name = in.readString();
        this.controller.displayName = in.readString();
        this.controller.address = in.readString();
    }

    /**
     * The Parcelable contract requires this field; createFromParcel runs the Parcel constructor,
     * which reads fields in write order.
     */
    public static final Parcelable.Creator<ScanData> CREATOR = new Parcelable.Creator<ScanData>() {
        @Override
        public ScanData createFromParcel(Parcel source) {
            return new ScanData(source);
        }

        @Override
        public ScanData[] newArray(int size) {
            return new ScanData[size];
        }
    };
}
