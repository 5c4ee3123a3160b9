/*
 * Converts cloud profile entities to the app's Profile model and back. Reading an entity resolves
 * the controller type from the entity's device id through ControllerTypeHelper and
 * ControllerTypeDataMapper. It also turns hex color strings into ints and numeric chroma codes
 * into enums, and marks the result as a synced, inactive cloud profile. Writing goes the other
 * way, turning enums into their values and int colors into six-digit hex strings. The list methods
 * apply these to each element and skip null results.
 */
package com.tallavik.patricia.data.mapper;

import com.tallavik.patricia.model.Chroma;
import com.tallavik.patricia.model.KeyMapping;
import com.tallavik.patricia.model.Profile;
import com.tallavik.patricia.model.ProfileInfo;
import com.tallavik.patricia.model.enums.ChromaEffect;
import com.tallavik.patricia.model.enums.ChromaNumColor;
import com.tallavik.patricia.model.enums.ChromaWaveDirection;
import com.tallavik.patricia.model.enums.ProfileType;
import com.tallavik.patricia.repository.db.ControllerTypeHelper;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;
import com.tallavik.patricia.repository.entity.server.ChromaEntity;
import com.tallavik.patricia.repository.entity.server.KeyMappingEntity;
import com.tallavik.patricia.repository.entity.server.ProfileEntity;
import com.tallavik.patricia.repository.entity.server.ProfileInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CloudProfileDataMapper {

    /**
     * Injected collaborators used only when reading an entity: the helper finds the controller
     * record by name, and the mapper turns that record into the model type.
     */
    ControllerTypeDataMapper controllerTypeDataMapper;
    ControllerTypeHelper controllerTypeHelper;

    @Inject
    public CloudProfileDataMapper(ControllerTypeHelper controllerTypeHelper, ControllerTypeDataMapper controllerTypeDataMapper) {
        this.controllerTypeHelper = controllerTypeHelper;
        this.controllerTypeDataMapper = controllerTypeDataMapper;
    }

    /**
     * Accepts strings with surrounding spaces and with or without '#', since every '#' is removed.
     * A string longer than six characters keeps only its last six, so "#FF112233" becomes "112233"
     * and then 0x112233. A shorter string throws IllegalArgumentException, and non-hex characters
     * make Integer.parseInt throw NumberFormatException.
     */
    private int parseColor(String colorStr) {
        colorStr = colorStr.replace("#", "").trim();
        if (colorStr.length() != 6) {
            if (colorStr.length() > 6)
                colorStr = colorStr.substring(colorStr.length() - 6);
            else
                throw new IllegalArgumentException("Invalid color");
        }

        int color = Integer.parseInt(colorStr, 16);
        return color;
    }

    /**
     * Gives six uppercase hex digits with no alpha and no '#', because the '#' added first is
     * removed on the next line. The mask drops the top byte, and shorter output is left-padded
     * with zeros. Example: 0xFF00FF00 masks to 0x00FF00, Integer.toHexString gives "ff00", padding
     * makes "00ff00", and the method returns "00FF00".
     */
    public String toHexString(int intColor) throws NullPointerException {
        String color = "#" + Integer.toHexString(intColor & 0x00ffffff);
        color = color.replace("#", "");
        int size = color.length();
        if (size < 6) {

            String temp = "000000";
            int tempSize = 6 - size;
            temp = temp.substring(0, tempSize);
            temp += color;
            color = temp;

        }
        return color.toUpperCase();
    }

    /**
     * Returns null for a null entity. Otherwise getProfileInfoEntity() and its key mapping entity
     * must be non-null, because both are read without checks. Some flags are fixed whatever the
     * entity holds: not active, not assigned, synced with the cloud, and type CLOUD.
     */
    public Profile transform(ProfileEntity profileEntity) {
        Profile profileResult = null;
        if (profileEntity != null) {
            profileResult = new Profile(0);
            profileResult.profileId = profileEntity.getProfileId();
            profileResult.name = profileEntity.getName();
            profileResult.displayName = profileEntity.getProfileInfoEntity().getDisplayName();
            // The entity's device id is used as the controller type's name for the lookup; the
            // write direction stores controllerType.getName() back into the device id.
            ControllerTypeEntity controller = controllerTypeHelper.getControllerTypeByName(profileEntity.getDeviceId());
            profileResult.controllerType = controllerTypeDataMapper.transform(controller);
            profileResult.isActive = false;
            profileResult.isAssigned = false;
            profileResult.isSyncedWithCloud = true;
            profileResult.profileType = ProfileType.CLOUD;
            ProfileInfo profileInfo = new ProfileInfo();

            Chroma chroma = null;

            // Without a chroma entity, the profile's chroma stays null, and the write direction
            // then leaves out the chroma entity too.
            if (profileEntity.getProfileInfoEntity().getChromaEntity() != null) {
                chroma = new Chroma();
                // Both colors must be readable by parseColor; otherwise its exception stops the
                // whole profile conversion.
                chroma.color1 = parseColor(profileEntity.getProfileInfoEntity().getChromaEntity().getColor1());
                chroma.color2 = parseColor(profileEntity.getProfileInfoEntity().getChromaEntity().getColor2());
                chroma.duration = profileEntity.getProfileInfoEntity().getChromaEntity().getDuration();
                chroma.chromaBrightness = profileEntity.getProfileInfoEntity().getChromaEntity().getChromaBrightness();

                int effect = profileEntity.getProfileInfoEntity().getChromaEntity().getChromaEffect();

                // Server effect codes: 0 OFF, 1 STATIC, 2 BREATHING, 3 SPECTRUM, 4 WAVE, 5
                // REACTIVE, 8 CUSTOM, 9 IMMERSIVE. Any other code, such as 6 or 7, leaves
                // chromaEffect as new Chroma() set it.
                switch (effect) {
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
                    case 0:
                        chroma.chromaEffect = ChromaEffect.OFF;
                        break;
                }

                // Direction codes 1 to 4 map to left-to-right, right-to-left, center-out and
                // out-center; other codes leave waveDirection as constructed.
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

                // Color-count codes are 0 random, 1 single and 2 dual; other values leave numColor
                // as constructed.
                switch (profileEntity.getProfileInfoEntity().getChromaEntity().getNumColors()) {
                    case 1:
                        chroma.numColor = ChromaNumColor.SINGLE_COLOR;
                        break;
                    case 2:
                        chroma.numColor = ChromaNumColor.DUAL_COLOR;
                        break;
                    case 0:
                        chroma.numColor = ChromaNumColor.RANDOM_COLOR;
                        break;
                }
            }


            KeyMapping keyMapping = new KeyMapping();
            keyMapping.M1 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM1();
            keyMapping.M2 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM2();
            keyMapping.M3 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM3();
            keyMapping.M4 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM4();
            keyMapping.M5 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM5();
            keyMapping.M6 = profileEntity.getProfileInfoEntity().getKeyMappingEntity().getM6();

            // Vibration and sensitivity values are copied as they are, with no range check.
            profileInfo.leftMotorVibration = profileEntity.getProfileInfoEntity().getLeftMotorVibration();
            profileInfo.rigtMotorVibration = profileEntity.getProfileInfoEntity().getRigtMotorVibration();
            profileInfo.leftSensitivity = profileEntity.getProfileInfoEntity().getLeftClutchSensitivity();
            profileInfo.rightSensitivity = profileEntity.getProfileInfoEntity().getRightClutchSensitivity();
            profileInfo.keyMapping = keyMapping;
            profileInfo.chroma = chroma;
            profileResult.profileInfo = profileInfo;
            // lastUpdated is copied unchanged from the entity, and the write direction copies it
            // back.
            profileResult.lastUpdated = profileEntity.getLastUpdated();
        }
        return profileResult;
    }

    /**
     * Converts profiles to entities, keeping their order. transform(Profile) returns null only for
     * a null profile, so only null elements are skipped.
     */
    public List<ProfileEntity> transform2(Collection<Profile> objectCollection) {
        List<ProfileEntity> profileEntityList = new ArrayList<>();

        for (Profile obj : objectCollection) {
            ProfileEntity profileEntity = this.transform(obj);
            if (profileEntity != null)
                profileEntityList.add(profileEntity);
        }

        return profileEntityList;

    }

    /**
     * Converts entities to profiles, keeping their order and skipping null elements, which is the
     * only case where transform(ProfileEntity) returns null.
     */
    public List<Profile> transform(Collection<ProfileEntity> objectCollection) {
        List<Profile> profileList = new ArrayList<>();

        for (ProfileEntity obj : objectCollection) {
            Profile profile = this.transform(obj);
            if (profile != null)
                profileList.add(profile);
        }

        return profileList;

    }

    /**
     * Returns null for a null profile. Otherwise controllerType, profileInfo and
     * profileInfo.keyMapping must be non-null, and isActive, isAssigned and profileType are not
     * written. The display name moves into the info entity, while id, name and lastUpdated stay on
     * the profile entity.
     */
    public ProfileEntity transform(Profile profile) {
        ProfileEntity profileEntityResult = null;
        if (profile != null) {
            profileEntityResult = new ProfileEntity();
            profileEntityResult.setDeviceId(profile.controllerType.getName());
            profileEntityResult.setProfileId(profile.profileId);
            profileEntityResult.setName(profile.name);
            profileEntityResult.setLastUpdated(profile.lastUpdated);
            ProfileInfoEntity profileInfoEntity = new ProfileInfoEntity();
            profileInfoEntity.setDisplayName(profile.displayName);
            profileInfoEntity.setLeftClutchSensitivity(profile.profileInfo.leftSensitivity);
            profileInfoEntity.setRightClutchSensitivity(profile.profileInfo.rightSensitivity);
            profileInfoEntity.setLeftMotorVibration(profile.profileInfo.leftMotorVibration);
            profileInfoEntity.setRigtMotorVibration(profile.profileInfo.rigtMotorVibration);


            // When chroma is present, its effect, waveDirection and numColor must all be non-null,
            // because getValue() is called on each. Colors go out as six-digit hex through
            // toHexString, for example 0x00FF00 as "00FF00", which parseColor reads back as
            // 0x00FF00.
            if (profile.profileInfo.chroma != null) {
                ChromaEntity chromaEntity = new ChromaEntity();
                chromaEntity.setChromaBrightness(profile.profileInfo.chroma.chromaBrightness);
                chromaEntity.setChromaEffect(profile.profileInfo.chroma.chromaEffect.getValue());
                chromaEntity.setColor1(toHexString(profile.profileInfo.chroma.color1));
                chromaEntity.setColor2(toHexString(profile.profileInfo.chroma.color2));
                chromaEntity.setDirection(profile.profileInfo.chroma.waveDirection.getValue());
                chromaEntity.setNumColors(profile.profileInfo.chroma.numColor.getValue());
                chromaEntity.setDuration(profile.profileInfo.chroma.duration);
                profileInfoEntity.setChromaEntity(chromaEntity);
            }

            // Only the six keys M1 to M6 are copied, in both directions.
            KeyMappingEntity km = new KeyMappingEntity();
            km.setM1(profile.profileInfo.keyMapping.M1);
            km.setM2(profile.profileInfo.keyMapping.M2);
            km.setM3(profile.profileInfo.keyMapping.M3);
            km.setM4(profile.profileInfo.keyMapping.M4);
            km.setM5(profile.profileInfo.keyMapping.M5);
            km.setM6(profile.profileInfo.keyMapping.M6);
            profileInfoEntity.setKeyMappingEntity(km);
            profileEntityResult.setProfileInfoEntity(profileInfoEntity);
        }

        return profileEntityResult;
    }


}
