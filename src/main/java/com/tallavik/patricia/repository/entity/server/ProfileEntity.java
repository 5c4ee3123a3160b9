/*
 * Models one profile as exchanged with the server: device and profile identifiers and a name at
 * the top level, the detailed settings nested as a ProfileInfoEntity under "payload", and an
 * update timestamp. Gson maps each field to its JSON key through @SerializedName.
 */
package com.tallavik.patricia.repository.entity.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileEntity {
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("profile_id")
    private String profileId;
    @Expose
    @SerializedName("profile_name")
    private String name;
    /**
     * Null when the JSON has no payload key, so code that reads the nested settings must allow for
     * that.
     */
    @Expose
    @SerializedName("payload")
    private ProfileInfoEntity profileInfoEntity;
    @Expose (serialize = false)
    @SerializedName("updated_at")
    private long lastUpdated;

    public String getDeviceId() {
        return deviceId;
    }

    public long getLastUpdated() {
        return lastUpdated;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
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

    @Override
    public String toString() {
        return "ProfileEntity{" +
                "deviceId='" + deviceId + '\'' +
                ", profileId='" + profileId + '\'' +
                ", name='" + name + '\'' +
                ", profileInfoEntity=" + profileInfoEntity +
                ", lastUpdated=" + lastUpdated +
                '}';
    }
}
