/*
 * Profile is a mutable profile record tied to a ControllerType. It carries an on-board memory slot
 * and a color derived from that slot. The constructor works out isAssigned and onBoardColor from
 * the slot number. createNewProfile builds an unassigned cloud profile and picks its default
 * ProfileInfo by chroma support. Equality and hashing use displayName alone, and clone returns a
 * shallow copy.
 */
package com.tallavik.patricia.domain;

public class Profile implements Cloneable {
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
    public int memorySlotIndex; //0 for unassigned, 1 green, 2 red, 3 yellow, 4 cyan
    public long lastUpdated;
    public ProfileInfo profileInfo;

    public static final int MEMORY_SLOT_UNASSIGNED = 0;

    /**
     * controllerType must be non-null, because isChromaSupported is read from it. id, profileId
     * and lastUpdated keep 0, null and 0. Setting onBoardColor to UNSUPPORTED repeats what the
     * constructor already chose for slot 0.
     */
    public static Profile createNewProfile(String profileName, ControllerType controllerType) {
        Profile profile = new Profile(MEMORY_SLOT_UNASSIGNED);
        profile.name = profileName;
        profile.displayName = profileName;
        profile.onBoardColor = OnBoardColor.UNSUPPORTED;
        profile.profileType = ProfileType.CLOUD;
        profile.controllerType = controllerType;
        profile.isActive = false;
        profile.isSyncedWithCloud = false;

        if(controllerType.isChromaSupported)
            profile.profileInfo = ProfileInfo.getDefaultProfileInfo();
        else
            profile.profileInfo = ProfileInfo.getDefaultProfileInfoWithoutChroma();

        return profile;
    }

    /**
     * Profile(3) gives isAssigned true and YELLOW, and Profile(0) gives false and UNSUPPORTED.
     * Profile(5) gives isAssigned true yet UNSUPPORTED, since only slots 1 to 4 have colors.
     */
    public Profile(int slot) {
        memorySlotIndex = slot;
        isAssigned = memorySlotIndex != MEMORY_SLOT_UNASSIGNED;

        switch (memorySlotIndex) {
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
        }
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares profileInfo, controllerType and
     * strings with the original. A change inside profileInfo shows in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares displayName only, so profiles with different slots or ids but the same displayName
     * are equal. The receiver's displayName must be non-null, or this throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Profile.class != o.getClass()) return false;
        Profile that = (Profile) o;
        return this.displayName.equals(that.displayName);
    }

    /**
     * Uses displayName alone, matching equals, and needs it non-null.
     */
    @Override
    public int hashCode() {
        return displayName.hashCode();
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
