/*
 * Describes one saved controller as a row of the controller table: a generated integer id plus
 * seven text fields for its Bluetooth name, display name, model, address, pin, serial number and
 * firmware version. Room fills and reads the row through the getter and setter pairs. None of them
 * checks or converts its value, and toString lists every field.
 */
package com.tallavik.patricia.repository.entity.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "controller")
public class ControllerEntity {
    /**
     * With autoGenerate, an id of 0 tells Room to let SQLite assign the next key on insert. A
     * non-zero id is written as given, so it must not repeat an existing key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "bluetooth_name")
    private String bluetoothName;

    @ColumnInfo(name = "display_name")
    private String displayName;

    /**
     * Stored as free text, and no foreign key ties it to controller_type, so Room does not check
     * that a matching model exists.
     */
    @ColumnInfo(name = "controller_model")
    private String controllerModel;

    /**
     * Every text column here accepts null, since none of the fields carries a non-null annotation.
     */
    @ColumnInfo(name = "address")
    private String address;

    @ColumnInfo(name = "pin")
    private String pin;

    @ColumnInfo(name = "serial_number")
    private String serialNumber;

    @ColumnInfo(name = "firmware_version")
    private String firmwareVersion;

    public String getAddress() {
        return address;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getControllerModel() {
        return controllerModel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getId() {
        return id;
    }

    public String getPin() {
        return pin;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public void setControllerModel(String controllerModel) {
        this.controllerModel = controllerModel;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "ControllerEntity{" +
                "id=" + id +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", displayName='" + displayName + '\'' +
                ", controllerModel='" + controllerModel + '\'' +
                ", address='" + address + '\'' +
                ", pin='" + pin + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                '}';
    }
}
