/*
 * Groups a profile's settings: the embedded key mappings, left and right clutch sensitivity, left
 * and right motor vibration, and the embedded chroma lighting. ProfileEntity embeds it, so these
 * four integer columns and the columns of both embedded parts are stored in the profile row. Each
 * value passes through its getter and setter unchanged.
 */
package com.tallavik.patricia.repository.entity.db;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;

@Entity(tableName = "profileInfo")
public class ProfileInfoEntity {

    /**
     * Neither embedded field is created here, so both stay null until set.
     */
    @Embedded
    private KeyMappingEntity keyMappingEntity;

    /**
     * Sensitivity and vibration values are stored as given, with no range enforced.
     */
    @ColumnInfo(name = "left_clutch_sensitivity")
    private int leftClutchSensitivity;

    @ColumnInfo(name = "right_clutch_sensitivity")
    private int rightClutchSensitivity;

    @ColumnInfo(name = "left_motor_vibration")
    private int leftMotorVibration;

    @ColumnInfo(name = "right_motor_vibration")
    private int rightMotorVibration;

    @Embedded
    private ChromaEntity chromaEntity;

    public ChromaEntity getChromaEntity() {
        return chromaEntity;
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
     * The accessors for rightMotorVibration are spelled getRigtMotorVibration and
     * setRigtMotorVibration, and callers must use those names.
     */
    public int getRigtMotorVibration() {
        return rightMotorVibration;
    }

    public void setChromaEntity(ChromaEntity chromaEntity) {
        this.chromaEntity = chromaEntity;
    }

    public void setKeyMappingEntity(KeyMappingEntity keyMappingEntity) {
        this.keyMappingEntity = keyMappingEntity;
    }

    public void setLeftClutchSensitivity(int leftClutchSensivity) {
        this.leftClutchSensitivity = leftClutchSensivity;
    }

    public void setLeftMotorVibration(int leftMotorVibration) {
        this.leftMotorVibration = leftMotorVibration;
    }

    public void setRightClutchSensitivity(int rightClutchSensivity) {
        this.rightClutchSensitivity = rightClutchSensivity;
    }

    public void setRigtMotorVibration(int rigtMotorVibration) {
        this.rightMotorVibration = rigtMotorVibration;
    }

    @Override
    public String toString() {
        // The nested parts print through their own toString, or as null when unset.
        return "ProfileInfoEntity{" +
                "keyMappingEntity=" + keyMappingEntity +
                ", leftClutchSensitivity=" + leftClutchSensitivity +
                ", rightClutchSensitivity=" + rightClutchSensitivity +
                ", leftMotorVibration=" + leftMotorVibration +
                ", rigtMotorVibration=" + rightMotorVibration +
                ", chromaEntity=" + chromaEntity +
                '}';
    }
}
