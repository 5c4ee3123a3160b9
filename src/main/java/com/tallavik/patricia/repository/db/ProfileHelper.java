/*
 * Builds the starting set of profiles for a controller type as a new array on each call. Model
 * "01" gets four local profiles in memory slots 1 to 4 plus two cloud-type entries. Any other
 * model gets one local profile and the same two cloud entries. Every profile carries the type's
 * name as its controller model, and only the first local profile is active. Local entries use type
 * 1 and their slot index, while cloud entries use type 2 and slot 0.
 */
package com.tallavik.patricia.repository.db;

import com.tallavik.patricia.repository.entity.db.ChromaEntity;
import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;
import com.tallavik.patricia.repository.entity.db.KeyMappingEntity;
import com.tallavik.patricia.repository.entity.db.ProfileEntity;
import com.tallavik.patricia.repository.entity.db.ProfileInfoEntity;

public class ProfileHelper {
    /**
     * type must be non-null. Its model chooses the branch, and its name is copied into every
     * profile.
     */
    public ProfileEntity[] get(ControllerTypeEntity type) {
        ProfileEntity[] profiles;
        // The model match ignores case, so "01" takes this branch but "1" or "001" goes to the
        // else branch. A null model throws NullPointerException.
        if (type.getModel().equalsIgnoreCase("01")) {
            // Six slots, filled in order at the end of this branch.
            profiles = new ProfileEntity[6];

            ProfileEntity profileEntity1 = new ProfileEntity();
            profileEntity1.setMemorySlotIndex(1);
            profileEntity1.setName("Profile 1");
            profileEntity1.setDisplayName("Profile 1");
            profileEntity1.setActive(true);
            profileEntity1.setType(1);
            profileEntity1.setControllerModel(type.getName());
            profileEntity1.setSyncedWithCloud(false);

            // This one info object, with its key mapping and chroma settings, is attached to all
            // six profiles in this branch. A change made through any profile's info therefore
            // shows up in all of them.
            ProfileInfoEntity profileInfoEntity = new ProfileInfoEntity();
            profileInfoEntity.setLeftClutchSensitivity(55);
            profileInfoEntity.setRightClutchSensitivity(55);
            profileInfoEntity.setLeftMotorVibration(100);
            profileInfoEntity.setRigtMotorVibration(100);

            KeyMappingEntity keyMappingEntity = new KeyMappingEntity();
            keyMappingEntity.setM1(32);
            keyMappingEntity.setM2(33);
            keyMappingEntity.setM3(34);
            keyMappingEntity.setM4(35);

            ChromaEntity chromaEntity = new ChromaEntity();
            chromaEntity.setChromaBrightness(255);
            chromaEntity.setChromaEffect(4);
            chromaEntity.setColor1(0xffff0000);
            chromaEntity.setColor2(0xff0000ff);
            chromaEntity.setNumColors(0);
            chromaEntity.setDirection(3);
            chromaEntity.setDuration(0);

            profileInfoEntity.setKeyMappingEntity(keyMappingEntity);
            profileInfoEntity.setChromaEntity(chromaEntity);

            profileEntity1.setProfileInfoEntity(profileInfoEntity);
            // Stores whole seconds: currentTimeMillis is divided by 1000 with integer division, so
            // 12,345 ms becomes 12. Each profile reads the clock separately, so neighbouring
            // profiles can differ by one second.
            profileEntity1.setLastUpdated(System.currentTimeMillis() / 1000L);

            ProfileEntity profileEntity2 = new ProfileEntity();
            profileEntity2.setMemorySlotIndex(2);
            profileEntity2.setName("Profile 2");
            profileEntity2.setDisplayName("Profile 2");
            profileEntity2.setActive(false);
            profileEntity2.setType(1);
            profileEntity2.setControllerModel(type.getName());
            profileEntity2.setSyncedWithCloud(false);
            // Profiles 2 to 4 repeat profile 1 except for slot, name and the inactive flag, and
            // they reuse the shared info object.
            profileEntity2.setProfileInfoEntity(profileInfoEntity);
            profileEntity2.setLastUpdated(System.currentTimeMillis() / 1000L);

            ProfileEntity profileEntity3 = new ProfileEntity();
            profileEntity3.setMemorySlotIndex(3);
            profileEntity3.setName("Profile 3");
            profileEntity3.setDisplayName("Profile 3");
            profileEntity3.setActive(false);
            profileEntity3.setType(1);
            profileEntity3.setControllerModel(type.getName());
            profileEntity3.setSyncedWithCloud(false);
            profileEntity3.setProfileInfoEntity(profileInfoEntity);
            profileEntity3.setLastUpdated(System.currentTimeMillis() / 1000L);

            ProfileEntity profileEntity4 = new ProfileEntity();
            profileEntity4.setMemorySlotIndex(4);
            profileEntity4.setName("Profile 4");
            profileEntity4.setDisplayName("Profile 4");
            profileEntity4.setActive(false);
            profileEntity4.setType(1);
            profileEntity4.setControllerModel(type.getName());
            profileEntity4.setSyncedWithCloud(false);
            profileEntity4.setProfileInfoEntity(profileInfoEntity);
            profileEntity4.setLastUpdated(System.currentTimeMillis() / 1000L);

            // Only this cloud entry gets an explicit id (5) and is marked as synced with the
            // cloud.
            ProfileEntity cloudProfileEntity1 = new ProfileEntity();
            cloudProfileEntity1.setId(5);
            cloudProfileEntity1.setMemorySlotIndex(0);
            cloudProfileEntity1.setName("Cloud Profile 1");
            cloudProfileEntity1.setDisplayName("Cloud Profile 1");
            cloudProfileEntity1.setActive(false);
            cloudProfileEntity1.setType(2);
            cloudProfileEntity1.setControllerModel(type.getName());
            cloudProfileEntity1.setSyncedWithCloud(true);
            cloudProfileEntity1.setProfileInfoEntity(profileInfoEntity);
            cloudProfileEntity1.setLastUpdated(System.currentTimeMillis() / 1000L);

            // The second cloud entry has no id set and is not marked as synced.
            ProfileEntity cloudProfileEntity2 = new ProfileEntity();
            cloudProfileEntity2.setMemorySlotIndex(0);
            cloudProfileEntity2.setName("Cloud Profile 2");
            cloudProfileEntity2.setDisplayName("Cloud Profile 2");
            cloudProfileEntity2.setActive(false);
            cloudProfileEntity2.setType(2);
            cloudProfileEntity2.setControllerModel(type.getName());
            cloudProfileEntity2.setSyncedWithCloud(false);
            cloudProfileEntity2.setProfileInfoEntity(profileInfoEntity);
            cloudProfileEntity2.setLastUpdated(System.currentTimeMillis() / 1000L);

            // Local profiles fill indices 0 to 3 in slot order, and the cloud entries follow at 4
            // and 5.
            profiles[0] = profileEntity1;
            profiles[1] = profileEntity2;
            profiles[2] = profileEntity3;
            profiles[3] = profileEntity4;
            profiles[4] = cloudProfileEntity1;
            profiles[5] = cloudProfileEntity2;
        }
        else
        {
            // Three entries: one local profile and two cloud entries.
            profiles = new ProfileEntity[3];

            // No ProfileInfoEntity is attached to any profile in this branch, unlike the "01"
            // branch.
            ProfileEntity profileEntity1 = new ProfileEntity();
            profileEntity1.setMemorySlotIndex(1);
            profileEntity1.setName("Profile 1");
            profileEntity1.setDisplayName("Profile 1");
            profileEntity1.setActive(true);
            profileEntity1.setType(1);
            profileEntity1.setControllerModel(type.getName());
            profileEntity1.setSyncedWithCloud(false);
            profileEntity1.setLastUpdated(System.currentTimeMillis() / 1000L);

            // Same id, slot, type and sync flag as the first cloud entry of the "01" branch.
            ProfileEntity cloudProfileEntity1 = new ProfileEntity();
            cloudProfileEntity1.setId(5);
            cloudProfileEntity1.setMemorySlotIndex(0);
            cloudProfileEntity1.setName("Cloud Profile 1");
            cloudProfileEntity1.setDisplayName("Cloud Profile 1");
            cloudProfileEntity1.setActive(false);
            cloudProfileEntity1.setType(2);
            cloudProfileEntity1.setControllerModel(type.getName());
            cloudProfileEntity1.setSyncedWithCloud(true);
            cloudProfileEntity1.setLastUpdated(System.currentTimeMillis() / 1000L);

            ProfileEntity cloudProfileEntity2 = new ProfileEntity();
            cloudProfileEntity2.setMemorySlotIndex(0);
            cloudProfileEntity2.setName("Cloud Profile 2");
            cloudProfileEntity2.setDisplayName("Cloud Profile 2");
            cloudProfileEntity2.setActive(false);
            cloudProfileEntity2.setType(2);
            cloudProfileEntity2.setControllerModel(type.getName());
            cloudProfileEntity2.setSyncedWithCloud(false);
            cloudProfileEntity2.setLastUpdated(System.currentTimeMillis() / 1000L);

            // Local profile first, then the two cloud entries.
            profiles[0] = profileEntity1;
            profiles[1] = cloudProfileEntity1;
            profiles[2] = cloudProfileEntity2;
        }

        // The array is always fully populated, because each branch assigns every index it
        // allocates.
        return profiles;
    }
}
