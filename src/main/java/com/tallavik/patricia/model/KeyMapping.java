/*
 * Holds the command code assigned to each of the six slots M1 to M6, using the CMD_ constants.
 * getDefaultMapping fills all six slots; a plain new KeyMapping leaves every slot at 0, which is
 * the value of CMD_UNASSIGNED_Button. equals and hashCode compare the six slots by position, so
 * swapping two codes gives a different mapping.
 */
package com.tallavik.patricia.model;

public class KeyMapping {
    public static final int CMD_UNASSIGNED_Button = 0x00;

    public static final int CMD_CROSS_A_Button = 0x20;
    public static final int CMD_CIRCLE_B_Button = 0x21;
    public static final int CMD_SQUARE_X_Button = 0x22;
    public static final int CMD_TRIANGLE_Y_Button = 0x23;
    public static final int CMD_LEFT_BUMPER_Button = 0x24;
    public static final int CMD_RIGHT_BUMPER_Button = 0x25;
    public static final int CMD_LEFT_TRIGGER_Button = 0x26;
    public static final int CMD_RIGHT_TRIGGER_Button = 0x27;
    public static final int CMD_LEFT_STICK_Button = 0x28;
    public static final int CMD_RIGHT_STICK_Button = 0x29;
    public static final int CMD_SHARE_Button = 0x34;
    public static final int CMD_OPTIONS_Button = 0x35;
    public static final int CMD_DUAL_FOCUS_Button = 0x36;
    public static final int CMD_LEFT_FOCUS_Button = 0x37;
    public static final int CMD_RIGHT_FOCUS_Button = 0x38;

    public static final int CMD_D_PAD_UP_Button = 0x2C;
    public static final int CMD_D_PAD_DOWN_Button = 0x2D;
    public static final int CMD_D_PAD_LEFT_Button = 0x2E;
    public static final int CMD_D_PAD_RIGHT_Button = 0x2F;


    public int M1;
    public int M2;
    public int M3;
    public int M4;
    public int M5;
    public int M6;

    /**
     * The defaults put square/X 0x22 on M1, triangle/Y 0x23 on M2, cross/A 0x20 on M3, circle/B
     * 0x21 on M4, right focus 0x38 on M5 and left focus 0x37 on M6.
     */
    public static KeyMapping getDefaultMapping(){
        KeyMapping keyMapping = new KeyMapping();
        keyMapping.M1 = KeyMapping.CMD_SQUARE_X_Button;
        keyMapping.M2 = KeyMapping.CMD_TRIANGLE_Y_Button;
        keyMapping.M3 = KeyMapping.CMD_CROSS_A_Button;
        keyMapping.M4 = KeyMapping.CMD_CIRCLE_B_Button;
        keyMapping.M5 = KeyMapping.CMD_RIGHT_FOCUS_Button;
        keyMapping.M6 = KeyMapping.CMD_LEFT_FOCUS_Button;

        return keyMapping;
    }

    @Override
    public boolean equals(Object o) {
        boolean bRet = true;
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyMapping that = (KeyMapping) o;

        if (M1 != that.M1) return false;
        if (M2 != that.M2) return false;
        if (M3 != that.M3) return false;
        if (M4 != that.M4) return false;
        if (M5 != that.M5) return false;
        if (M6 != that.M6) return false;

        return bRet;
    }

    /**
     * For the default mapping the running value goes 34, 1089, 33791, 1047554, 32474230 and ends
     * at 1006701185, which still fits in an int.
     */
    @Override
    public int hashCode() {
        int result = M1;
        result = 31 * result + M2;
        result = 31 * result + M3;
        result = 31 * result + M4;
        result = 31 * result + M5;
        result = 31 * result + M6;
        return result;
    }

    @Override
    public String toString() {
        return "KeyMapping{" +
                "M1=" + M1 +
                ", M2=" + M2 +
                ", M3=" + M3 +
                ", M4=" + M4 +
                ", M5=" + M5 +
                ", M6=" + M6 +
                '}';
    }
}
