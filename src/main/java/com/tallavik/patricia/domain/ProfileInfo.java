/*
 * Holds one controller profile's settings: a key mapping, left and right motor vibration, left and
 * right sensitivity, and chroma lighting. The two static factories fill in the default constants
 * and differ only in whether chroma is set. equals and hashCode use the same six fields, and both
 * handle null object fields.
 */
package com.tallavik.patricia.domain;

public class ProfileInfo {

    public static final int LEFT_FOCUS_CLUTCH_DEFAULT_SENSITIVITY = 55;
    public static final int RIGHT_FOCUS_CLUTCH_DEFAUT_SENSITIVITY = 55;
    public static final int LEFT_MOTOR_DEFAULT_VIBRATION = 100;
    public static final int RIGHT_MOTOR_DEFAULT_VIBRATION = 100;

    public KeyMapping keyMapping;
    public int leftMotorVibration;
    public int rigtMotorVibration;
    public int leftSensitivity;
    public int rightSensitivity;

    public Chroma chroma;

    /**
     * Builds the full default profile: a CENTER_OUT wave chroma created with 0xff, the default key
     * mapping, sensitivity 55 on both sides and vibration 100 on both sides.
     */
    public static ProfileInfo getDefaultProfileInfo(){
        ProfileInfo pf    = new ProfileInfo();
        pf.chroma         = Chroma.getWaveChroma( CHROMA_WAVE_DIRECTION.CENTER_OUT, 0xff);
        pf.keyMapping     = KeyMapping.getDefaultMapping();
        pf.leftSensitivity = LEFT_FOCUS_CLUTCH_DEFAULT_SENSITIVITY;
        pf.rightSensitivity = RIGHT_FOCUS_CLUTCH_DEFAUT_SENSITIVITY;
        pf.leftMotorVibration = LEFT_MOTOR_DEFAULT_VIBRATION;
        pf.rigtMotorVibration = RIGHT_MOTOR_DEFAULT_VIBRATION;
        return  pf;
    }

    /**
     * Same defaults as getDefaultProfileInfo, but chroma stays null. Such a profile equals only
     * profiles whose chroma is also null, and toString prints chroma=null.
     */
    public static ProfileInfo getDefaultProfileInfoWithoutChroma(){
        ProfileInfo pf    = new ProfileInfo();
        pf.keyMapping     = KeyMapping.getDefaultMapping();
        pf.leftSensitivity = LEFT_FOCUS_CLUTCH_DEFAULT_SENSITIVITY;
        pf.rightSensitivity = RIGHT_FOCUS_CLUTCH_DEFAUT_SENSITIVITY;
        pf.leftMotorVibration = LEFT_MOTOR_DEFAULT_VIBRATION;
        pf.rigtMotorVibration = RIGHT_MOTOR_DEFAULT_VIBRATION;
        return  pf;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals a ProfileInfo.
        if (o == null || ProfileInfo.class != o.getClass()) return false;

        ProfileInfo that = (ProfileInfo) o;

        if (leftMotorVibration != that.leftMotorVibration) return false;
        if (rigtMotorVibration != that.rigtMotorVibration) return false;
        if (leftSensitivity != that.leftSensitivity) return false;
        if (rightSensitivity != that.rightSensitivity) return false;
        if (keyMapping != null ? !keyMapping.equals(that.keyMapping) : that.keyMapping != null)
            return false;
        return chroma != null ? chroma.equals(that.chroma) : that.chroma == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields that equals compares, so equal profiles get equal hashes; a null
        // keyMapping or chroma contributes 0.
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
