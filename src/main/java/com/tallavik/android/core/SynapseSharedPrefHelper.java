package com.tallavik.android.core;

import java.util.Set;

import org.json.JSONObject;

/**
 * Shortcuts over SharedPrefHelper that always use the "SynapseSDK" file and SynapseSDK.AppContext.
 * AppContext must be set before any call.
 */
public class SynapseSharedPrefHelper {
    /**
     * Renaming this points at a different file, so values stored under the old name are no longer
     * found.
     */
    private static String prefsName = "SynapseSDK";

    /**
     * Delete a value from SharedPreferences based on its key
     *
     * @param key The name of the preference to remove
     */
    public static void deleteData(String key) {
        // Removes the key from the "SynapseSDK" file only. Other preference files are untouched.
        SharedPrefHelper.deleteData(prefsName, SynapseSDK.AppContext, key);
    }

    /**
     * Get a boolean value from SharedPreferences based on the key
     *
     * @param key Key of the value you want to retrieve
     * @return value found in SharedPreferences, false otherwise
     */
    public static boolean getBooleanData(String key) {
        // Same defaults as SharedPrefHelper: a missing key reads as false.
        return SharedPrefHelper.getBooleanData(prefsName, SynapseSDK.AppContext, key);
    }

    /**
     * Get a float value from SharedPreferences based on the key
     *
     * @param key Key of the value you want to retrieve
     * @return value found in SharedPreferences, 0.0f otherwise
     */
    public static float getFloatData(String key) {
        return SharedPrefHelper.getFloatData(prefsName, SynapseSDK.AppContext, key);
    }

    /**
     * Get an int value from SharedPreferences based on the key
     *
     * @param key Key of the value you want to retrieve
     * @return value found in SharedPreferences, 0 otherwise
     */
    public static int getIntData(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return SharedPrefHelper.getIntData(prefsName, SynapseSDK.AppContext, key);
    }

    /**
     * Get a long value from SharedPreferences based on the key
     *
     * @param key Key of the value you want to retrieve
     * @return value found in SharedPreferences, 0L otherwise
     */
    public static long getLongData(String key) {
        return SharedPrefHelper.getLongData(prefsName, SynapseSDK.AppContext, key);
    }

    /**
     * Get a String value from SharedPreferences based on the key
     *
     * @param key Key of the value you want to retrieve
     * @return value found in SharedPreferences or null if not found
     */
    public static String getStringData(String key) {
        // Returns null when the key was never saved or has been deleted.
        return SharedPrefHelper.getStringData(prefsName, SynapseSDK.AppContext, key);
    }

    /**
     * Get a Set of String value from SharedPreferences based on the key
     *
     * @param key Key of the value you want to retrieve
     * @return value found in SharedPreferences or null if not found
     */
    public static Set<String> getStringSetData(String key) {
        // Returns null when absent. Do not modify the returned set.
        return SharedPrefHelper.getStringSetData(prefsName, SynapseSDK.AppContext, key);
    }

    /*
     * Save a <String> data to SharedPreferences
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String key, String value) {
        // Saved with commit(), so the write is finished when this returns.
        SharedPrefHelper.saveData(prefsName, SynapseSDK.AppContext, key, value);
    }

    /*
     * Save a <JSONObject> data to SharedPreferences
     * @param key An identifier for your data
     * @param jsonValue The data to save
     */
    public static void saveData(String key, JSONObject jsonValue) {
        // A null object is ignored, and the previous value under the key remains.
        SharedPrefHelper.saveData(prefsName, SynapseSDK.AppContext, key, jsonValue);
    }

    /*
     * Save a <Boolean> data to SharedPreferences
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String key, boolean value) {
        SharedPrefHelper.saveData(prefsName, SynapseSDK.AppContext, key, value);
    }

    /*
     * Save a <Float> data to SharedPreferences
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String key, float value) {
        SharedPrefHelper.saveData(prefsName, SynapseSDK.AppContext, key, value);
    }

    /*
     * Save a <Integer> data to SharedPreferences
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String key, int value) {
        SharedPrefHelper.saveData(prefsName, SynapseSDK.AppContext, key, value);
    }

    /*
     * Save a <Long> data to SharedPreferences
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String key, long value) {
        SharedPrefHelper.saveData(prefsName, SynapseSDK.AppContext, key, value);
    }

    /*
     * Save a <Set of String> data to SharedPreferences
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String key, Set<String> value) {
        // A null or empty set deletes the key rather than storing an empty set.
        SharedPrefHelper.saveData(prefsName, SynapseSDK.AppContext, key, value);
    }

}
