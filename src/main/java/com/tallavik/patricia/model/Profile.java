/*
 * Describes one controller profile: its names, its controller type, its on-board slot and color,
 * its flags and its ProfileInfo settings. The int constructor ties the slot index to the on-board
 * color and to the assigned flag. createNewProfile builds an unassigned cloud profile whose
 * settings depend on whether the controller type supports chroma. Identity is displayName alone,
 * so renaming a profile that sits in a HashSet or serves as a map key breaks lookups.
 */
package com.tallavik.patricia.model;

import com.tallavik.patricia.model.enums.OnBoardColor;
import com.tallavik.patricia.model.enums.ProfileType;

public class Profile implements Cloneable {
    public static final int MEMORY_SLOT_UNASSIGNED = 0;

    public int id;
    public String profileId;
    public String name;
    public String displayName;
    public OnBoardColor onBoardColor;
    public ProfileType profileType;
    public ControllerType controllerType;
    public boolean isActive;
    public boolean isAssigned;
    public boolean isSyncedWithCloud;
    public int memorySlotIndex = MEMORY_SLOT_UNASSIGNED;
    public ProfileInfo profileInfo;
    public long lastUpdated;

    /**
     * Index 1 to 4 picks GREEN, RED, YELLOW or CYAN, and any other index gives UNSUPPORTED.
     * isAssigned is true for every index except 0, including negatives and 5 or more, so new
     * Profile(7) is assigned with color UNSUPPORTED.
     */
    public Profile(int index) {
        memorySlotIndex = index;
        isAssigned = index != MEMORY_SLOT_UNASSIGNED;
        switch (index) {
            case 1:
                onBoardColor = OnBoardColor.GREEN;
                break;
            case 2:
                onBoardColor = OnBoardColor.RED;
                break;
            case 3:
                onBoardColor = OnBoardColor.YELLOW;
                break;
            case 4:
                onBoardColor = OnBoardColor.CYAN;
                break;
            default:
                onBoardColor = OnBoardColor.UNSUPPORTED;
                break;
        }
    }

    /**
     * Calls isChromaSupported on controllerType, so a null type throws NullPointerException. Slot
     * 0 leaves the profile unassigned, and id, profileId and lastUpdated keep their Java defaults.
     */
    public static Profile createNewProfile(String name, ControllerType controllerType) {
        final Profile profile = new Profile(0);
        profile.name = name;
        profile.displayName = name;
        profile.onBoardColor = OnBoardColor.UNSUPPORTED;
        profile.profileType = ProfileType.CLOUD;
        profile.controllerType = controllerType;
        profile.isActive = false;
        profile.isSyncedWithCloud = false;
        if (controllerType.isChromaSupported()) {
            profile.profileInfo = ProfileInfo.getDefaultProfileInfo();
        } else {
            profile.profileInfo = ProfileInfo.getDefaultProfileInfoWithoutChroma();
        }

        return profile;
    }

    /**
     * Requires a non-null displayName on this instance; a null one throws NullPointerException
     * here and in hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Profile profile = (Profile) o;

        return displayName.equals(profile.displayName);

    }

    @Override
    public int hashCode() {
        return displayName.hashCode();
    }

    /**
     * Object.clone copies fields shallowly, so the clone shares the same ProfileInfo object, and
     * changing its settings affects both profiles.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "Profile{" +
                "id=" + id +
                "profileId=" + profileId +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", onBoardColor=" + onBoardColor +
                ", profileType=" + profileType +
                ", controllerType=" + controllerType +
                ", isActive=" + isActive +
                ", isAssigned=" + isAssigned +
                ", isSyncedWithCloud=" + isSyncedWithCloud +
                ", memorySlotIndex=" + memorySlotIndex +
                ", lastUpdated=" + lastUpdated +
                ", profileInfo=" + profileInfo +
                '}';
    }
}
