/*
 * KeyMapping assigns a command to each of four buttons, M1 to M4, as int codes taken from the CMD_
 * constants. getDefaultMapping builds the standard assignment. equals and hashCode compare all
 * four slots in order. The fields start at 0, which is CMD_UNASSIGNED_Button, so new KeyMapping()
 * leaves every slot unassigned until set.
 */
package com.tallavik.patricia.domain;

public class KeyMapping {
    /**
     * The codes are not contiguous: 0x20–0x29, 0x2c–0x2f and 0x34–0x38, with no constant in the
     * gaps. Code that checks ranges must allow for this.
     */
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
    public static final int CMD_D_PAD_UP_Button = 0x2c;
    public static final int CMD_D_PAD_DOWN_Button = 0x2d;
    public static final int CMD_D_PAD_LEFT_Button = 0x2e;
    public static final int CMD_D_PAD_RIGHT_Button = 0x2f;
    public static final int CMD_SHARE_Button = 0x34;
    public static final int CMD_OPTIONS_Button = 0x35;
    public static final int CMD_DUAL_FOCUS_Button = 0x36;
    public static final int CMD_LEFT_FOCUS_Button = 0x37;
    public static final int CMD_RIGHT_FOCUS_Button = 0x38;

    public int M1;
    public int M2;
    public int M3;
    public int M4;

    /**
     * Each call returns a new instance, so a caller may edit it without affecting later defaults.
     */
    public static KeyMapping getDefaultMapping() {
        KeyMapping keyMapping = new KeyMapping();
        keyMapping.M1 = CMD_SQUARE_X_Button;
        keyMapping.M2 = CMD_TRIANGLE_Y_Button;
        keyMapping.M3 = CMD_CROSS_A_Button;
        keyMapping.M4 = CMD_CIRCLE_B_Button;

        return keyMapping;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || KeyMapping.class != o.getClass()) return false;

        KeyMapping that = (KeyMapping) o;

        // Order matters: swapping two slots' commands gives a mapping that is not equal.
        if (M1 != that.M1) return false;
        if (M2 != that.M2) return false;
        if (M3 != that.M3) return false;
        return M4 == that.M4;
    }

    /**
     * For the default mapping (34, 35, 32, 33): ((34·31+35)·31+32)·31+33 = 1047554.
     */
    @Override
    public int hashCode() {
        int result = M1;
        result = 31 * result + M2;
        result = 31 * result + M3;
        result = 31 * result + M4;
        return result;
    }

    @Override
    public String toString() {
        return "KeyMapping{" +
                "M1=" + M1 +
                ", M2=" + M2 +
                ", M3=" + M3 +
                ", M4=" + M4 +
                '}';
    }
}
