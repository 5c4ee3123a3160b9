/*
 * Copies controller type data field by field between ControllerTypeEntity and the model
 * ControllerType. It takes no dependencies and keeps no state. ControllerDataMapper and
 * ProfileDataMapper call its entity-to-model transform right after looking a type up by name.
 * Single-item methods turn null into null, and collection methods build new lists that leave out
 * null results.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds no fields, so one shared instance can serve every caller.
 */
@Singleton
public class ControllerTypeDataMapper {

    @Inject
    public ControllerTypeDataMapper() {
    }

    /**
     * Eight values go through the ControllerType constructor, and vibration support, chroma
     * brightness support and remap key count are set afterwards. A new entity field must be added
     * both here and in transform(ControllerType), or it is lost on a round trip.
     */
    public ControllerType transform(ControllerTypeEntity controllerTypeEntity) {
        ControllerType controllerType = null;
        if (controllerTypeEntity != null) {
            controllerType = new ControllerType(
                    controllerTypeEntity.getId(),
                    controllerTypeEntity.getType(),
                    controllerTypeEntity.getModel(),
                    controllerTypeEntity.getName(),
                    controllerTypeEntity.getDisplayName(),
                    controllerTypeEntity.getNumOfMemorySlots(),
                    controllerTypeEntity.isChromaSupported(),
                    controllerTypeEntity.getProfileLen()
            );

            //Extra
            controllerType.setVibrationSupported(controllerTypeEntity.isVibrationSupported());
            controllerType.setChromaBrightSupported(controllerTypeEntity.isChromaBrightSupported());
            controllerType.setRemapKeyNum(controllerTypeEntity.getRemapKeyNum());
        }

        return controllerType;
    }

    /**
     * This is named transform2 because an overload on Collection<ControllerType> would erase to
     * the same signature as transform(Collection<ControllerTypeEntity>). Empty input gives an
     * empty list.
     */
    public List<ControllerTypeEntity> transform2(Collection<ControllerType> displayControllerTypeCollection) {
        final List<ControllerTypeEntity> controllerTypeEntityList = new ArrayList<>();
        ControllerTypeEntity controllerTypeEntity;
        for (ControllerType controllerType : displayControllerTypeCollection) {
            controllerTypeEntity = transform(controllerType);
            if (controllerTypeEntity != null) {
                controllerTypeEntityList.add(controllerTypeEntity);
            }
        }

        return controllerTypeEntityList;
    }

    /**
     * Null entries become null and are skipped, so the list may hold fewer items than the input.
     */
    public List<ControllerType> transform(Collection<ControllerTypeEntity> controllerTypeEntityCollection) {
        final List<ControllerType> controllerTypeList = new ArrayList<>();
        ControllerType controllerType;
        for (ControllerTypeEntity controllerTypeEntity : controllerTypeEntityCollection) {
            controllerType = transform(controllerTypeEntity);
            if (controllerType != null) {
                controllerTypeList.add(controllerType);
            }
        }

        return controllerTypeList;
    }

    /**
     * Writes the same eleven fields that transform(ControllerTypeEntity) reads, so a type survives
     * entity-to-model-to-entity conversion with every shown field intact.
     */
    public ControllerTypeEntity transform(ControllerType controllerType) {
        ControllerTypeEntity controllerTypeEntity = null;

        if (controllerType != null) {
            controllerTypeEntity = new ControllerTypeEntity();
            controllerTypeEntity.setId(controllerType.getId());
            controllerTypeEntity.setType(controllerType.getType());
            controllerTypeEntity.setModel(controllerType.getModel());
            controllerTypeEntity.setName(controllerType.getName());
            controllerTypeEntity.setDisplayName(controllerType.getDisplayName());
            controllerTypeEntity.setNumOfMemorySlots(controllerType.getNumOfMemorySlots());
            controllerTypeEntity.setChromaSupported(controllerType.isChromaSupported());
            controllerTypeEntity.setProfileLen(controllerType.getProfileLen());
            controllerTypeEntity.setVibrationSupported(controllerType.isVibrationSupported());
            controllerTypeEntity.setChromaBrightSupported(controllerType.isChromaBrightSupported());
            controllerTypeEntity.setRemapKeyNum(controllerType.getRemapKeyNum());
        }

        return controllerTypeEntity;
    }
}
