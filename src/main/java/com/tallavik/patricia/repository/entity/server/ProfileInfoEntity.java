/*
 * Describes the settings carried in a profile payload: a display name, the key mapping, left and
 * right clutch sensitivity and motor vibration, and the chroma lighting settings. Gson fills it
 * from nested JSON, so one payload yields this object with a KeyMappingEntity and a ChromaEntity
 * inside it. Writing it back produces the same nesting. Each field's JSON key comes from
 * @SerializedName, not from the Java name.
 */
package com.tallavik.patricia.repository.entity.server;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileInfoEntity {
    @Expose
    @SerializedName("display_name")
    private String displayName;
    /**
     * This field and chromaEntity are package-private, unlike the others, so classes in this
     * package can reach them without the getters. It is null when the payload has no mapping key.
     */
    @Expose
    @SerializedName("mapping")
    KeyMappingEntity keyMappingEntity;
    /**
     * Left and right are separate keys and fields. No range is enforced here for sensitivity or
     * vibration, and an absent key reads as 0.
     */
    @Expose
    @SerializedName("left_clutch_sensitivity")
    private int leftClutchSensitivity;
    @Expose
    @SerializedName("right_clutch_sensitivity")
    private int rightClutchSensitivity;
    @Expose
    @SerializedName("left_motor_vibration")
    private int leftMotorVibration;
    @Expose
    @SerializedName("right_motor_vibration")
    private int rightMotorVibration;
    @Expose
    @SerializedName("chroma")
    ChromaEntity chromaEntity;

    public ChromaEntity getChromaEntity() {
        return chromaEntity;
    }

    public String getDisplayName() {
        return displayName;
    }

    public KeyMappingEntity getKeyMappingEntity() {
        return keyMappingEntity;
    }

    public int getLeftClutchSensitivity() {
        return leftClutchSensitivity;
    }

    public int getLeftMotorVibration() {
        return leftMotorVibration;
    }

    public int getRightClutchSensitivity() {
        return rightClutchSensitivity;
    }

    /**
     * Reads the same field that setRigtMotorVibration writes, which is bound to the
     * right_motor_vibration key.
     */
    public int getRigtMotorVibration() {
        return rightMotorVibration;
    }

    public void setChromaEntity(ChromaEntity chromaEntity) {
        this.chromaEntity = chromaEntity;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setKeyMappingEntity(KeyMappingEntity keyMappingEntity) {
        this.keyMappingEntity = keyMappingEntity;
    }

    public void setLeftClutchSensitivity(int leftClutchSensitivity) {
        this.leftClutchSensitivity = leftClutchSensitivity;
    }

    public void setLeftMotorVibration(int leftMotorVibration) {
        this.leftMotorVibration = leftMotorVibration;
    }

    public void setRightClutchSensitivity(int rightClutchSensitivity) {
        this.rightClutchSensitivity = rightClutchSensitivity;
    }

    public void setRigtMotorVibration(int rigtMotorVibration) {
        this.rightMotorVibration = rigtMotorVibration;
    }

    @Override
    public String toString() {
        // Embeds the toString output of the mapping and chroma objects, so one call prints the
        // whole payload. Either object prints as null when absent.
        return "ProfileInfoEntity{" +
                ", displayName='" + displayName + '\'' +
                ", keyMappingEntity=" + keyMappingEntity +
                ", leftClutchSensitivity=" + leftClutchSensitivity +
                ", rightClutchSensitivity=" + rightClutchSensitivity +
                ", leftMotorVibration=" + leftMotorVibration +
                ", rigtMotorVibration=" + rightMotorVibration +
                ", chromaEntity=" + chromaEntity +
                '}';
    }
}
