/*
 * Holds the built-in table of supported controller types, each described by a type and model code,
 * a name and its capability flags, plus lookups into that table. The get method builds three
 * entities, and both getControllerTypeByName overloads scan that result, returning the first match
 * or null. The static constants supply the codes and lengths that the entities and
 * isCathyT1PController share.
 */
package com.tallavik.patricia.repository.db;

import android.text.TextUtils;

import com.tallavik.patricia.repository.entity.db.ControllerTypeEntity;

public class ControllerTypeHelper {
    public static String ID_T1 = "190000001";
    public static String T1_NAME = "Raiju Ultimate";
    public static String ID_T2 = "190000002";
    public static String T2_NAME = "Raiju Tournament Edition";
    public static String ID_CATHYT1P = "190000003";
    public static String CATHYT1P_MODEL = "10";
    public static String CATHYT1P_TYPE = "0D";
    public static String CATHYT1P_NAME = "Razer Wolverine V2 Pro";
    public static String T_TYPE = "04";
    public static final String RAIJU_PROFILE_LEN_STR = "19";
    /**
     * Parsed from the string constant, so this gives 19, the same value as the profile_len column
     * default in the controller_type schema.
     */
    public static int RAIJU_PROFILE_LEN = Integer.parseInt(RAIJU_PROFILE_LEN_STR);
    public static int CATHYT1P_PROFILE_LEN = 18;

    public static boolean isCathyT1PController(String type, String model){
        // Uses exact, case-sensitive comparison, so ("0D", "10") returns true but ("0d", "10")
        // returns false, even though the lookup below accepts lowercase.
        return CATHYT1P_TYPE.equals(type) && CATHYT1P_MODEL.equals(model);
    }


    /**
     * Builds new entities on each call, so changes a caller makes to a returned entity never reach
     * later lookups. The order is CathyT1P, then T1, then T2.
     */
    public ControllerTypeEntity[] get() {
        ControllerTypeEntity type1 = new ControllerTypeEntity();
        type1.setType(T_TYPE);
        type1.setModel("01");
        type1.setName("CONTROLLER_T1");
        type1.setDisplayName(T1_NAME);
        type1.setNumOfMemorySlots(4);
        type1.setChromaSupported(true);
        type1.setChromaBrightSupported(true);
        type1.setVibrationSupported(true);
        type1.setProfileLen(RAIJU_PROFILE_LEN);
        type1.setRemapKeyNum(4);

        ControllerTypeEntity type2 = new ControllerTypeEntity();
        type2.setType(T_TYPE);
        type2.setModel("02");
        type2.setName("CONTROLLER_T2");
        type2.setDisplayName(T2_NAME);
        type2.setNumOfMemorySlots(1);
        type2.setChromaSupported(false);
        type2.setChromaBrightSupported(false);
        type2.setVibrationSupported(true);
        type2.setProfileLen(RAIJU_PROFILE_LEN);
        type2.setRemapKeyNum(4);

        ControllerTypeEntity typeCathyT1P = new ControllerTypeEntity();
        typeCathyT1P.setType(CATHYT1P_TYPE);
        typeCathyT1P.setModel(CATHYT1P_MODEL);
        typeCathyT1P.setName("CONTROLLER_T3");
        typeCathyT1P.setDisplayName(CATHYT1P_NAME);
        typeCathyT1P.setNumOfMemorySlots(4);
        typeCathyT1P.setChromaSupported(true);
        typeCathyT1P.setChromaBrightSupported(false);
        typeCathyT1P.setVibrationSupported(false);
        typeCathyT1P.setProfileLen(CATHYT1P_PROFILE_LEN);
        typeCathyT1P.setRemapKeyNum(6);
        return new ControllerTypeEntity[] {typeCathyT1P, type1, type2};
    }

    public ControllerTypeEntity getControllerTypeByName(String type, String model) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(model)) return null;
        for (ControllerTypeEntity entity : get()) {
            // Both codes are compared ignoring case, and the first entry that matches wins. For
            // example, ("04", "02") returns the Tournament Edition entity and ("0d", "10") returns
            // the CathyT1P entity; null or empty input returns null before any scan.
            if (entity.getType().equalsIgnoreCase(type) && entity.getModel().equalsIgnoreCase(model)) {
                return entity;
            }
        }
        return null;
    }

    public ControllerTypeEntity getControllerTypeByName(String name) {
        // Null or empty names return null. Otherwise the match ignores case, so "controller_t3"
        // finds the CathyT1P entity, while an unknown name scans all three and returns null.
        if (TextUtils.isEmpty(name)) return null;
        for (ControllerTypeEntity entity : get()) {
            if (entity.getName().equalsIgnoreCase(name)) {
                return entity;
            }
        }
        return null;
    }
}
