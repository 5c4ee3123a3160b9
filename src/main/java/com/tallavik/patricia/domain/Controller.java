/*
 * Controller is a mutable record of one device: its id, names, address, type, PIN, serial number
 * and firmware version. createDevice fills every field in one call. Identity rests on address
 * alone, because equals and hashCode ignore all other fields.
 */
package com.tallavik.patricia.domain;

public class Controller {
    public int id;
    public String name;
    public String address;
    public String displayName;
    public ControllerType controllerType;
    public String pin;
    public String serialNumber;
    public String firmwareVersion;

    /**
     * The parameters list displayName before address, unlike the field order, so passing arguments
     * in field order would swap these two strings.
     */
    public static Controller createDevice(
            int id,
            String name,
            String displayName,
            String address,
            ControllerType controllerType,
            String pin,
            String serialNumber,
            String firmwareVersion) {
        Controller controller = new Controller();
        controller.id = id;
        controller.name = name;
        controller.displayName = displayName;
        controller.address = address;
        controller.controllerType = controllerType;
        controller.serialNumber = serialNumber;
        controller.firmwareVersion = firmwareVersion;
        controller.pin = pin;

        return controller;
    }

    /**
     * Needs an exact class match and a non-null address on this side that equals the other's. Two
     * distinct instances whose addresses are both null are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Controller.class != o.getClass()) return false;

        Controller that = (Controller) o;
        return this.address != null && this.address.equals(that.address);
    }

    /**
     * Matches equals: only address counts, and a null address hashes to 0.
     */
    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Controller{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", displayName='" + displayName + '\'' +
                ", controllerType=" + controllerType +
                ", pin='" + pin + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                '}';
    }
}
