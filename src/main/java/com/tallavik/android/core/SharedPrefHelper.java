package com.tallavik.android.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import org.json.JSONObject;

/**
 * Static helpers over SharedPreferences, one preferences file per prefsName. Every write calls
 * commit(), which persists before returning, so a read right after a save sees the new value, but
 * the caller's thread waits for the disk write.
 */
public class SharedPrefHelper {
    /*
     * Delete a value from SharedPreferences based on its key
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key The name of the preference to remove
     */
    public static void deleteData(String prefsName, Context context, String key) {
        // Mode 0 is the value of Context.MODE_PRIVATE, the mode the getters use, so reads and
        // writes open the same private file.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Get a boolean value from SharedPreferences based on the key
     *
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key     Key of the value you want to retrieve
     * @return value found in SharedPreferences, false otherwise
     */
    public static boolean getBooleanData(String prefsName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // A missing key reads as false, the same as a stored false. Reading a key stored with
        // another type throws ClassCastException.
        return settings.getBoolean(key, false);
    }

    /**
     * Get a float value from SharedPreferences based on the key
     *
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key     Key of the value you want to retrieve
     * @return value found in SharedPreferences, 0.0f otherwise
     */
    public static float getFloatData(String prefsName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // A missing key reads as 0.0f, the same as a stored zero.
        return settings.getFloat(key, 0.0f);
    }

    /**
     * Get an int value from SharedPreferences based on the key
     *
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key     Key of the value you want to retrieve
     * @return value found in SharedPreferences, 0 otherwise
     */
    public static int getIntData(String prefsName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // A missing key reads as 0, so callers cannot tell "never saved" from a saved 0.
        return settings.getInt(key, 0);
    }

    /**
     * Get a long value from SharedPreferences based on the key
     *
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key     Key of the value you want to retrieve
     * @return value found in SharedPreferences, 0L otherwise
     */
    public static long getLongData(String prefsName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // A missing key reads as 0L, the same as a stored zero.
        return settings.getLong(key, 0L);
    }

    /**
     * Get a String value from SharedPreferences based on the key
     *
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key     Key of the value you want to retrieve
     * @return value found in SharedPreferences or null if not found
     */
    public static String getStringData(String prefsName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Null means the key is absent. Callers must check for null before using the result.
        return settings.getString(key, null);
    }

    /**
     * Get a Set of String value from SharedPreferences based on the key
     *
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key     Key of the value you want to retrieve
     * @return value found in SharedPreferences or null if not found
     */
    public static Set<String> getStringSetData(String prefsName, Context context, String key) {
        SharedPreferences settings = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Null means the key is absent. The saveData Set overload removes the key for an empty
        // set, so an empty set never comes back here. Do not modify the returned set; copy it
        // first.
        return settings.getStringSet(key, null);
    }

    /*
     * Save a <String> data to SharedPreferences
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String prefsName, Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /*
     * Save a <JSONObject> data to SharedPreferences
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key An identifier for your data
     * @param jsonValue The data to save
     */
    public static void saveData(String prefsName, Context context, String key, JSONObject jsonValue) {
        // A null object writes nothing, so any older value under this key is kept. The Set
        // overload removes the key instead.
        if (jsonValue == null)
            return;
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        // Stored as JSON text. Read it back with getStringData and parse it again.
        editor.putString(key, jsonValue.toString());
        editor.commit();
    }

    /*
     * Save a <Boolean> data to SharedPreferences
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String prefsName, Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /*
     * Save a <Float> data to SharedPreferences
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String prefsName, Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    /*
     * Save a <Integer> data to SharedPreferences
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String prefsName, Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /*
     * Save a <Long> data to SharedPreferences
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String prefsName, Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /*
     * Save a <Set of String> data to SharedPreferences; a null or empty set removes the key
     * @param context Valid Context of your application, possibly getApplicationContext()
     * @param key An identifier for your data
     * @param value The data to save
     */
    public static void saveData(String prefsName, Context context, String key, Set<String> value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        // A null or empty set removes the key, so a later getStringSetData returns null rather
        // than an empty set.
        if (value != null && value.size() > 0) {
            editor.putStringSet(key, value);
        }
        else
            editor.remove(key);
        editor.commit();
    }

}
