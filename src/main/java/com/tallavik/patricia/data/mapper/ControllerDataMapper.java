/*
 * Converts controllers between the stored ControllerEntity and the model Controller, in both
 * directions, for single items and for collections. The entity keeps only the controller model
 * name. Reading resolves that name to a ControllerTypeEntity through ControllerTypeHelper, then to
 * a ControllerType through ControllerTypeDataMapper. Writing stores controllerType.getName(), so
 * the same lookup can run again later. The collection methods call the single-item methods and
 * leave out null results.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.patricia.model.Controller;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerEntity;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ControllerDataMapper {
    ControllerTypeDataMapper controllerTypeDataMapper;
    ControllerTypeHelper controllerTypeHelper;

    @Inject
    public ControllerDataMapper(ControllerTypeHelper controllerTypeHelper, ControllerTypeDataMapper controllerTypeDataMapper) {
        this.controllerTypeDataMapper = controllerTypeDataMapper;
        this.controllerTypeHelper = controllerTypeHelper;
    }

    /**
     * Null in gives null out. If the helper's lookup yields null, the type mapper also returns
     * null, and the controller is created with a null type rather than failing.
     */
    public Controller transform(ControllerEntity controllerEntity) {
        Controller controller = null;
        if (controllerEntity != null) {
            ControllerTypeEntity typeEntity = controllerTypeHelper.getControllerTypeByName(controllerEntity.getControllerModel());
            ControllerType controllerType = controllerTypeDataMapper.transform(typeEntity);

            controller = Controller.createDevice(
                    controllerEntity.getId(),
                    controllerEntity.getBluetoothName(),
                    controllerEntity.getDisplayName(),
                    controllerEntity.getAddress(),
                    controllerType,
                    controllerEntity.getPin(),
                    controllerEntity.getSerialNumber(),
                    controllerEntity.getFirmwareVersion()
            );
        }

        return controller;
    }

    /**
     * This is named transform2 because an overload taking Collection<Controller> would have the
     * same erasure as transform(Collection<ControllerEntity>) and could not compile. An empty
     * collection yields an empty list.
     */
    public List<ControllerEntity> transform2(Collection<Controller> displayControllerCollection) {
        final List<ControllerEntity> controllerEntityList = new ArrayList<>();
        ControllerEntity controllerEntity;
        for (Controller controller : displayControllerCollection) {
            controllerEntity = transform(controller);
            if (controllerEntity != null) {
                controllerEntityList.add(controllerEntity);
            }
        }

        return controllerEntityList;
    }

    /**
     * Null elements map to null and are skipped, so the result can be shorter than the input. An
     * empty collection gives an empty new list.
     */
    public List<Controller> transform(Collection<ControllerEntity> controllerEntityCollection) {
        final List<Controller> controllerList = new ArrayList<>();
        Controller controller;
        for (ControllerEntity controllerEntity : controllerEntityCollection) {
            controller = transform(controllerEntity);
            if (controller != null) {
                controllerList.add(controller);
            }
        }

        return controllerList;
    }

    /**
     * Fields are copied one to one, except the type, which is kept only as its name.
     * transform(ControllerEntity) turns that name back into a full type through the helper. The
     * controller's type must be set, because getName() is called on it here.
     */
    public ControllerEntity transform(Controller controller) {
        ControllerEntity controllerEntity = null;

        if (controller != null) {
            controllerEntity = new ControllerEntity();
            controllerEntity.setId(controller.id);
            controllerEntity.setBluetoothName(controller.name);
            controllerEntity.setDisplayName(controller.displayName);
            controllerEntity.setControllerModel(controller.controllerType.getName());
            controllerEntity.setAddress(controller.address);
            controllerEntity.setSerialNumber(controller.serialNumber);
            controllerEntity.setFirmwareVersion(controller.firmwareVersion);
            controllerEntity.setPin(controller.pin);
        }

        return controllerEntity;
    }
}
