/*
 * Bundles a profile's settings: the button mapping, left and right motor vibration, left and right
 * focus clutch sensitivity, and an optional chroma setup. The two factories build defaults that
 * differ only in chroma: one uses a center-out wave at DEFAULT_CHROMA_BRIGHTNESS, the other leaves
 * chroma null. equals and hashCode cover all six fields and treat a null keyMapping or chroma as
 * equal only to null.
 */
package com.tallavik.patricia.model;

import com.tallavik.patricia.model.enums.ChromaWaveDirection;

public class ProfileInfo {
    /**
     * The defaults are 100 for each motor and 55 for each clutch sensitivity; nothing in this
     * class checks or bounds these values.
     */
    public static final int LEFT_MOTOR_DEFAULT_VIBRATION = 100;
    public static final int RIGHT_MOTOR_DEFAULT_VIBRATION = 100;

    public static final int LEFT_FOCUS_CLUTCH_DEFAULT_SENSITIVITY = 55;
    public static final int RIGHT_FOCUS_CLUTCH_DEFAUT_SENSITIVITY = 55;

    public KeyMapping keyMapping;
    public int leftMotorVibration;
    public int rigtMotorVibration;
    public int leftSensitivity;
    public int rightSensitivity;
    public Chroma chroma;

    public static ProfileInfo getDefaultProfileInfo() {
        ProfileInfo profileInfo = new ProfileInfo();
        // Uses the same arguments as Chroma.getDefaultWaveChroma, so this chroma equals a freshly
        // made default wave chroma.
        profileInfo.chroma = Chroma.getWaveChroma(ChromaWaveDirection.CENTER_OUT, Chroma.DEFAULT_CHROMA_BRIGHTNESS);
        profileInfo.keyMapping = KeyMapping.getDefaultMapping();
        profileInfo.leftSensitivity = LEFT_FOCUS_CLUTCH_DEFAULT_SENSITIVITY;
        profileInfo.rightSensitivity = RIGHT_FOCUS_CLUTCH_DEFAUT_SENSITIVITY;
        profileInfo.leftMotorVibration = LEFT_MOTOR_DEFAULT_VIBRATION;
        profileInfo.rigtMotorVibration = RIGHT_MOTOR_DEFAULT_VIBRATION;

        return profileInfo;
    }

    /**
     * chroma stays null here, so code that reads profileInfo.chroma must handle null.
     */
    public static ProfileInfo getDefaultProfileInfoWithoutChroma() {
        ProfileInfo profileInfo = new ProfileInfo();
        profileInfo.keyMapping = KeyMapping.getDefaultMapping();
        profileInfo.leftSensitivity = LEFT_FOCUS_CLUTCH_DEFAULT_SENSITIVITY;
        profileInfo.rightSensitivity = RIGHT_FOCUS_CLUTCH_DEFAUT_SENSITIVITY;
        profileInfo.leftMotorVibration = LEFT_MOTOR_DEFAULT_VIBRATION;
        profileInfo.rigtMotorVibration = RIGHT_MOTOR_DEFAULT_VIBRATION;

        return profileInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProfileInfo that = (ProfileInfo) o;

        if (leftMotorVibration != that.leftMotorVibration) return false;
        if (rigtMotorVibration != that.rigtMotorVibration) return false;
        if (leftSensitivity != that.leftSensitivity) return false;
        if (rightSensitivity != that.rightSensitivity) return false;
        // Calls KeyMapping.equals when keyMapping is present; when it is null, the other side's
        // keyMapping must be null too.
        if (keyMapping != null ? !keyMapping.equals(that.keyMapping) : that.keyMapping != null)
            return false;
        return chroma != null ? chroma.equals(that.chroma) : that.chroma == null;

    }

    /**
     * Nested values contribute through their own hashCode, and a null keyMapping or chroma
     * contributes 0.
     */
    @Override
    public int hashCode() {
        int result = keyMapping != null ? keyMapping.hashCode() : 0;
        result = 31 * result + leftMotorVibration;
        result = 31 * result + rigtMotorVibration;
        result = 31 * result + leftSensitivity;
        result = 31 * result + rightSensitivity;
        result = 31 * result + (chroma != null ? chroma.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ProfileInfo{" +
                "keyMapping=" + keyMapping +
                ", leftMotorVibration=" + leftMotorVibration +
                ", rigtMotorVibration=" + rigtMotorVibration +
                ", leftSensitivity=" + leftSensitivity +
                ", rightSensitivity=" + rightSensitivity +
                ", chroma=" + chroma +
                '}';
    }
}
