/*
 * Converts profiles between ProfileEntity records and the model Profile. This includes the nested
 * profile info: chroma lighting, six key mappings M1 to M6, motor vibration and clutch
 * sensitivity. Reading maps stored integer codes to ChromaEffect, ChromaWaveDirection,
 * ChromaNumColor and ProfileType, and resolves the stored controller model name through
 * ControllerTypeHelper and ControllerTypeDataMapper. Writing turns those values back with
 * getValue() and the type's name. When a Profile has no profile info, writing fills in a fixed
 * default set so the entity always carries one. Collection methods call the single-item methods
 * and leave out null results.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.patricia.model.Chroma;
import com.tallavik.patricia.model.ControllerType;
import com.tallavik.patricia.model.KeyMapping;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.ProfileInfo;
import com.tallavik.patricia.model.enums.ChromaEffect;
import com.tallavik.patricia.model.enums.ChromaNumColor;
import com.tallavik.patricia.model.enums.ChromaWaveDirection;
import com.tallavik.patricia.model.enums.ProfileType;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ChromaEntity;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;
import com.tallavik.patricia.repository.entity.db.KeyMappingEntity;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;
import com.tallavik.patricia.repository.entity.db.ProfileInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProfileDataMapper {
    ControllerTypeHelper controllerTypeHelper;
    ControllerTypeDataMapper controllerTypeDataMapper;

    @Inject
    public ProfileDataMapper(ControllerTypeHelper controllerTypeHelper, ControllerTypeDataMapper controllerTypeDataMapper) {
        this.controllerTypeHelper = controllerTypeHelper;
        this.controllerTypeDataMapper = controllerTypeDataMapper;
    }

    /**
     * Null gives null. Otherwise getProfileInfoEntity() and its key mapping entity are
     * dereferenced without checks, so both must be present. Only the chroma entity may be absent.
     */
    public Profile transform(ProfileEntity profileEntity) {
        Profile profile = null;

        if (profileEntity != null) {
            // The memory slot index goes to the constructor. isAssigned is derived from it below
            // rather than read from a stored flag.
            profile = new Profile(profileEntity.getMemorySlotIndex());
            profile.id = profileEntity.getId();
            profile.name = profileEntity.getName();
            profile.profileId = profileEntity.getProfileId();
            profile.displayName = profileEntity.getDisplayName();
            // The controller type is stored by name, so a lookup through the helper and type
            // mapper rebuilds the full ControllerType. A lookup that yields null leaves the
            // profile's type null.
            ControllerTypeEntity typeEntity = controllerTypeHelper.getControllerTypeByName(profileEntity.getControllerModel());
            ControllerType controllerType = controllerTypeDataMapper.transform(typeEntity);
            profile.controllerType = controllerType;
            profile.isActive = profileEntity.isActive();
            // A slot above zero counts as assigned: slot 3 gives true, while slot 0 or a negative
            // slot gives false.
            profile.isAssigned = profileEntity.getMemorySlotIndex() > 0;
            profile.isSyncedWithCloud = profileEntity.isSyncedWithCloud();
            // Only a stored 1 reads as ONBOARD; any other value, such as 0 or 2, reads as CLOUD.
            // transform(Profile) writes CLOUD as 2, so a stored 0 becomes 2 after one round trip.
            profile.profileType = profileEntity.getType() == 1 ? ProfileType.ONBOARD : ProfileType.CLOUD;
            profile.lastUpdated = profileEntity.getLastUpdated();

            //Read profile info
            ProfileInfo profileInfo = new ProfileInfo();

            //Chroma
            Chroma chroma = null;
            // Without a chroma entity the profile info keeps a null chroma. Writing that profile
            // back then stores no chroma entity either.
            if (profileEntity.getProfileInfoEntity().getChromaEntity() != null) {
                chroma = new Chroma();
                chroma.color1 = profileEntity.getProfileInfoEntity().getChromaEntity().getColor1();
                chroma.color2 = profileEntity.getProfileInfoEntity().getChromaEntity().getColor2();
                chroma.duration = profileEntity.getProfileInfoEntity().getChromaEntity().getDuration();
                chroma.chromaBrightness = profileEntity.getProfileInfoEntity().getChromaEntity().getChromaBrightness();
                // Codes 6 and 7, and anything outside the listed cases, match no branch and leave
                // chromaEffect unassigned by this method. The write direction uses getValue()
                // rather than this table.
                switch (profileEntity.getProfileInfoEntity().getChromaEntity().getChromaEffect()) {
                    case 0:
                        chroma.chromaEffect = ChromaEffect.OFF;
                        break;
                    case 1:
                        chroma.chromaEffect = ChromaEffect.STATIC;
                        break;
                    case 2:
                        chroma.chromaEffect = ChromaEffect.BREATHING;
                        break;
                    case 3:
                        chroma.chromaEffect = ChromaEffect.SPECTRUM;
                        break;
                    case 4:
                        chroma.chromaEffect = ChromaEffect.WAVE;
                        break;
                    case 5:
                        chroma.chromaEffect = ChromaEffect.REACTIVE;
                        break;
                    case 8:
                        chroma.chromaEffect = ChromaEffect.CUSTOM;
                        break;
                    case 9:
                        chroma.chromaEffect = ChromaEffect.IMMERSIVE;
                        break;
                }

                // Direction 0 or any value above 4 matches no case and leaves waveDirection
                // unassigned here.
                switch (profileEntity.getProfileInfoEntity().getChromaEntity().getDirection()) {
                    case 1:
                        chroma.waveDirection = ChromaWaveDirection.LEFT_TO_RIGHT;
                        break;
                    case 2:
                        chroma.waveDirection = ChromaWaveDirection.RIGHT_TO_LEFT;
                        break;
                    case 3:
                        chroma.waveDirection = ChromaWaveDirection.CENTER_OUT;
                        break;
                    case 4:
                        chroma.waveDirection = ChromaWaveDirection.OUT_CENTER;
                        break;
                }

                // Only counts 0, 1 and 2 are mapped; any other stored count leaves numColor
                // unassigned.
                switch (profileEntity.getProfileInfoEntity().getChromaEntity().getNumColors()) {
                    case 0:
                        chroma.numColor = ChromaNumColor.RANDOM_COLOR;
                        break;
                    case 1:
                        chroma.numColor = ChromaNumColor.SINGLE_COLOR;
                        break;
                    case 2:
                        chroma.numColor = ChromaNumColor.DUAL_COLOR;
                        break;
                }
            }

            //KeyMapping
            KeyMapping keyMapping = new KeyMapping();
            // The six key slots are copied one to one without conversion.
            keyMapping.M1 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM1();
            keyMapping.M2 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM2();
            keyMapping.M3 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM3();
            keyMapping.M4 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM4();
            keyMapping.M5 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM5();
            keyMapping.M6 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM6();

            //ProfileInfo
            profileInfo.leftMotorVibration = profileEntity.getProfileInfoEntity().getLeftMotorVibration();
            profileInfo.rigtMotorVibration = profileEntity.getProfileInfoEntity().getRigtMotorVibration();
            // The entity's clutch sensitivities fill the model's leftSensitivity and
            // rightSensitivity. transform(Profile) writes them back to the same clutch columns.
            profileInfo.leftSensitivity = profileEntity.getProfileInfoEntity().getLeftClutchSensitivity();
            profileInfo.rightSensitivity = profileEntity.getProfileInfoEntity().getRightClutchSensitivity();
            profileInfo.keyMapping = keyMapping;
            profileInfo.chroma = chroma;
            profile.profileInfo = profileInfo;
        }

        return profile;
    }

    public List<ProfileEntity> transform2(Collection<Profile> displayProfileCollection) {
        final List<ProfileEntity> profileEntityList = new ArrayList<>();
        ProfileEntity profileEntity;
        for (Profile profile : displayProfileCollection) {
            profileEntity = transform(profile);
            if (profileEntity != null) {
                profileEntityList.add(profileEntity);
            }
        }

        return profileEntityList;
    }

    public List<Profile> transform(Collection<ProfileEntity> profileEntityCollection) {
        final List<Profile> profileList = new ArrayList<>();
        Profile profile;
        for (ProfileEntity profileEntity : profileEntityCollection) {
            profile = transform(profileEntity);
            if (profile != null) {
                profileList.add(profile);
            }
        }

        return profileList;
    }

    /**
     * Null gives null. Otherwise every shown Profile field is written, and profile info is always
     * attached, either copied from the model or filled from defaults.
     */
    public ProfileEntity transform(Profile profile) {
        ProfileEntity profileEntity = null;

        if (profile != null) {
            profileEntity = new ProfileEntity();
            profileEntity.setId(profile.id);
            profileEntity.setProfileId(profile.profileId);
            profileEntity.setName(profile.name);
            profileEntity.setDisplayName(profile.displayName);
            // The controller model is only set when a type is present; without one the entity
            // keeps whatever controller model it starts with.
            if (profile.controllerType != null) {
                profileEntity.setControllerModel(profile.controllerType.getName());
            }
            profileEntity.setMemorySlotIndex(profile.memorySlotIndex);
            // ONBOARD is written as 1. Every other value, including a null profileType, is written
            // as 2.
            profileEntity.setType(profile.profileType == ProfileType.ONBOARD ? 1 : 2);
            profileEntity.setLastUpdated(profile.lastUpdated);
            profileEntity.setActive(profile.isActive);
            profileEntity.setSyncedWithCloud(profile.isSyncedWithCloud);

            //Profile Data
            ProfileInfoEntity profileInfoEntity = new ProfileInfoEntity();
            // The chroma block is optional, but keyMapping is read without a check, so it must be
            // set whenever profileInfo is.
            if (profile.profileInfo != null) {
                profileInfoEntity.setLeftClutchSensitivity(profile.profileInfo.leftSensitivity);
                profileInfoEntity.setRightClutchSensitivity(profile.profileInfo.rightSensitivity);
                profileInfoEntity.setLeftMotorVibration(profile.profileInfo.leftMotorVibration);
                profileInfoEntity.setRigtMotorVibration(profile.profileInfo.rigtMotorVibration);

                //chroma
                if (profile.profileInfo.chroma != null) {
                    ChromaEntity chromaEntity = new ChromaEntity();
                    chromaEntity.setChromaBrightness(profile.profileInfo.chroma.chromaBrightness);
                    // When chroma is present, its effect, wave direction and colour count are all
                    // converted with getValue(), so all three must be non-null.
                    chromaEntity.setChromaEffect(profile.profileInfo.chroma.chromaEffect.getValue());
                    chromaEntity.setColor1(profile.profileInfo.chroma.color1);
                    chromaEntity.setColor2(profile.profileInfo.chroma.color2);
                    chromaEntity.setDirection(profile.profileInfo.chroma.waveDirection.getValue());
                    chromaEntity.setNumColors(profile.profileInfo.chroma.numColor.getValue());
                    chromaEntity.setDuration(profile.profileInfo.chroma.duration);
                    profileInfoEntity.setChromaEntity(chromaEntity);
                }

                //keymapping
                KeyMappingEntity keyMappingEntity = new KeyMappingEntity();
                keyMappingEntity.setM1(profile.profileInfo.keyMapping.M1);
                keyMappingEntity.setM2(profile.profileInfo.keyMapping.M2);
                keyMappingEntity.setM3(profile.profileInfo.keyMapping.M3);
                keyMappingEntity.setM4(profile.profileInfo.keyMapping.M4);
                keyMappingEntity.setM5(profile.profileInfo.keyMapping.M5);
                keyMappingEntity.setM6(profile.profileInfo.keyMapping.M6);
                profileInfoEntity.setKeyMappingEntity(keyMappingEntity);
            } else {
                //set default data
                profileInfoEntity.setLeftClutchSensitivity(55);
                profileInfoEntity.setRightClutchSensitivity(55);
                profileInfoEntity.setLeftMotorVibration(100);
                profileInfoEntity.setRigtMotorVibration(100);

                //chroma
                ChromaEntity chromaEntity = new ChromaEntity();
                // The default chroma uses brightness 255, the WAVE effect, the CENTER_OUT
                // direction, two colours, colour count 0 and duration 0. On reading, count 0 maps
                // to RANDOM_COLOR.
                chromaEntity.setChromaBrightness(255);
                chromaEntity.setChromaEffect(ChromaEffect.WAVE.getValue());
                chromaEntity.setColor1(0x00FF00);
                chromaEntity.setColor2(0xFF0000);
                chromaEntity.setDirection(ChromaWaveDirection.CENTER_OUT.getValue());
                chromaEntity.setNumColors(0);
                chromaEntity.setDuration(0);
                profileInfoEntity.setChromaEntity(chromaEntity);

                //keymapping
                KeyMappingEntity keyMappingEntity = new KeyMappingEntity();
                // The six default key codes for M1 to M6 are stored exactly as written here; this
                // method attaches no meaning to them.
                keyMappingEntity.setM1(0x22);
                keyMappingEntity.setM2(0x23);
                keyMappingEntity.setM3(0x20);
                keyMappingEntity.setM4(0x21);
                keyMappingEntity.setM5(0x38);
                keyMappingEntity.setM6(0x37);
                profileInfoEntity.setKeyMappingEntity(keyMappingEntity);
            }
            // Attached in both branches, so every entity built by this method has profile info,
            // key mappings and, unless the model's chroma was null, a chroma entity.
            profileEntity.setProfileInfoEntity(profileInfoEntity);
        }
        return profileEntity;
    }
}
