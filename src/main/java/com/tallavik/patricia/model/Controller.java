/*
 * Holds the identity and metadata of one controller as public fields, set directly or through
 * createDevice. Identity rests only on address: equals and hashCode ignore id, the names, type,
 * pin, serial number and firmware. Two records with the same address therefore count as one
 * controller in hash-based collections.
 */
package com.tallavik.patricia.model;

public class Controller {
    /**
     * Each status carries a fixed int code returned by getStatus, 0 to 2 in declaration order.
     */
    public enum Status {
        ADD_CONTROLLER(0),
        CONNECTED(1),
        DISCONNECTED(2);

        private final int statusCode;
        Status(int status) {
            this.statusCode = status;
        }

        public int getStatus() {
            return statusCode;
        }
    }

    public int id;

    public String address;
    public String name;
    public String displayName;
    public ControllerType controllerType;
    public String pin;
    public String serialNumber;
    public String firmwareVersion;

    public static Controller createDevice(int id, String name, String displayName, String address,
                                          ControllerType controllerType, String pin, String serialNumber, String firmwareVersion) {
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

    @Override
    public boolean equals(Object o) {
        boolean bRet = true;
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Controller controller = (Controller) o;
        // A null address makes equals false against any other instance, even one whose address is
        // also null; only the same reference matches.
        if (address == null || !address.equals(controller.address)){
            bRet = false;
        }
        return bRet;
    }

    @Override
    public int hashCode() {
        // A null address hashes to 0, which stays consistent with equals because equals never
        // matches two distinct instances that both have a null address.
        if (address != null){
            return address.hashCode();
        }

        return 0;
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
