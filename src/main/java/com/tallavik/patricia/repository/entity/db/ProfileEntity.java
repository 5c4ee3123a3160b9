/*
 * Describes one saved profile as a row of the profile table: identifiers and names, whether it is
 * active, the controller model it belongs to, the memory slot it occupies, its kind, its
 * cloud-sync state and a last-update value. The profile's settings come from the embedded
 * ProfileInfoEntity, which in turn embeds KeyMappingEntity and ChromaEntity. All of their columns
 * are therefore flattened into this one table. Fields are read and written through plain getters
 * and setters.
 */
package com.tallavik.patricia.repository.entity.db;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "profile")
public class ProfileEntity {

    /**
     * Slot index 0 marks a profile that is not assigned to any memory slot, and memorySlotIndex
     * starts at this value.
     */
    public static final int MEMORY_SLOT_UNASSIGNED = 0;
    /**
     * These are the values for type. The field itself is not initialised, so a new object holds 0,
     * which is neither of them.
     */
    public static final int PROFILE_TYPE_ONBOARD = 1;
    public static final int PROFILE_TYPE_CLOUD = 2;

    /**
     * Generated integer key, separate from the text profileId; an id of 0 lets SQLite assign the
     * key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "profile_id")
    private String profileId;

    @ColumnInfo(name = "name")
    private String name;
    @ColumnInfo(name = "display_name")
    private String displayName;

    @ColumnInfo(name = "active")
    private boolean active;

    @ColumnInfo(name = "controller_model")
    private String controllerModel;

    @ColumnInfo(name = "memory_slot_index")
    private int memorySlotIndex = MEMORY_SLOT_UNASSIGNED;

    /**
     * Because of the flattening, every column of ProfileInfoEntity, KeyMappingEntity and
     * ChromaEntity must have a name not used here. The sets do not overlap at present; for
     * example, name and display_name here sit beside effect and m1 from the embedded parts.
     */
    @Embedded
    private ProfileInfoEntity profileInfoEntity;

    @ColumnInfo(name = "profile_type")
    private int type;

    /**
     * Starts false, so a new profile counts as not synced until this is set.
     */
    @ColumnInfo(name = "is_sync_with_cloud")
    private boolean syncedWithCloud = false;

    @ColumnInfo(name = "last_updated")
    private long lastUpdated;

    public String getControllerModel() {
        return controllerModel;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getMemorySlotIndex() {
        return memorySlotIndex;
    }

    public String getName() {
        return name;
    }

    public String getProfileId() {
        return profileId;
    }

    public ProfileInfoEntity getProfileInfoEntity() {
        return profileInfoEntity;
    }

    public int getType() {
        return type;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSyncedWithCloud() {
        return syncedWithCloud;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setControllerModel(String controllerModel) {
        this.controllerModel = controllerModel;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setMemorySlotIndex(int memorySlotIndex) {
        this.memorySlotIndex = memorySlotIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setProfileInfoEntity(ProfileInfoEntity profileInfoEntity) {
        this.profileInfoEntity = profileInfoEntity;
    }

    public void setSyncedWithCloud(boolean syncedWithCloud) {
        this.syncedWithCloud = syncedWithCloud;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ProfileEntity{" +
                "id=" + id +
                ", profileId='" + profileId + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", isActive=" + active +
                ", controllerModel='" + controllerModel + '\'' +
                ", memorySlotIndex=" + memorySlotIndex +
                ", profileInfoEntity=" + profileInfoEntity +
                ", type=" + type +
                ", isSyncedWithCloud=" + syncedWithCloud +
                ", lastUpdated=" + lastUpdated +
                '}';
    }
}
