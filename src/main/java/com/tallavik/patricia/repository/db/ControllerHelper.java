/*
 * Builds a new ControllerEntity filled with fixed name, address, firmware and serial values. Only
 * the model is taken from the given type, and each call returns a fresh object.
 */
package com.tallavik.patricia.repository.db;

import com.tallavik.patricia.repository.entity.db.ControllerEntity;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

public class ControllerHelper {
    public ControllerEntity get(ControllerTypeEntity type) {
        ControllerEntity controllerEntity = new ControllerEntity();
        controllerEntity.setBluetoothName("Patricia T1");
        controllerEntity.setDisplayName("Patricia T1");
        controllerEntity.setAddress("AA:BB:CC:DD:EE:FF");
        // A null type throws NullPointerException here.
        controllerEntity.setControllerModel(type.getName());
        controllerEntity.setFirmwareVersion("1.0");
        controllerEntity.setSerialNumber("PM001011011");

        return controllerEntity;
    }
}
