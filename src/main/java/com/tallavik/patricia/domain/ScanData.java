/*
 * Wraps one BLE scan result: a Controller built from the advertised name and address, the raw
 * advertisement bytes and the rssi. The main constructor resolves the controller type from uuid
 * and version through the helper and mapper. The Parcel round trip carries only the bytes, rssi,
 * name, display name and address; controllerType is neither written nor set when rebuilding.
 */
package com.tallavik.patricia.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallavik.patricia.data.mapper.ControllerTypeDataMapper;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

/**
 * BLE devices receive through scan
 */
public class ScanData implements Parcelable {
    public Controller controller;

    /**
     * Field initializers run before the constructor body, so both objects already exist when the
     * type lookup runs.
     */
    ControllerTypeHelper controllerTypeHelper = new ControllerTypeHelper();
    ControllerTypeDataMapper controllerTypeDataMapper = new ControllerTypeDataMapper();

    public byte[] advertisementData;
    public int rssi;


    public ScanData(String name, String address, byte[] advertisementData, int rssi, String uuid, String ver){
        controller = new Controller();
        controller.name = name;
        // displayName starts out equal to the advertised name.
        controller.displayName = name;
        controller.address = address;

        ControllerTypeEntity type = controllerTypeHelper.getContollerTypeByName(uuid,ver);
        controller.controllerType = controllerTypeDataMapper.transform(type);


        this.advertisementData = advertisementData;
        this.rssi = rssi;
    }

    /**
     * Android reads this static field to rebuild ScanData instances from a Parcel.
     */
    public static final Creator<ScanData> CREATOR = new ScanDataCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ScanData.class != o.getClass()) return false;

        ScanData scanData = (ScanData) o;

        // Equality depends on the controller alone, so two scans of one controller with different
        // rssi or advertisement bytes compare equal. A null controller equals nothing except the
        // same instance.
        return controller != null && controller.equals(scanData.controller);
    }

    @Override
    public int hashCode() {
        return controller != null ? controller.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the byte array first, rssi second, then the controller name, display name and
     * address. The Parcel constructor must read them back in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByteArray(advertisementData);
        parcel.writeInt(rssi);
        // Dereferences controller, so it must be non-null here; both constructors set it.
        parcel.writeString(controller.name);
        parcel.writeString(controller.displayName);
        parcel.writeString(controller.address);
    }

    /**
     * Reads in the order writeToParcel wrote: byte array, rssi, then the controller fields.
     */
    protected ScanData(Parcel in) {
        advertisementData = in.createByteArray();
        rssi = in.readInt();
        controller = new Controller();
        controller.name = in.readString();
        controller.displayName = in.readString();
        controller.address = in.readString();
    }
}
