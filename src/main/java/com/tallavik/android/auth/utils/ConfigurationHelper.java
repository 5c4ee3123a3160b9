/*
 * Gives read access to a private SharedPreferences file of configuration values, shared
 * process-wide through one lazily created instance. The string constants are the stored key names,
 * and each typed getter returns a fixed default when a key is absent: null for strings and string
 * sets, zero for numbers, and false for booleans except the dark-theme key, which defaults to
 * true.
 */
package com.tallavik.android.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class ConfigurationHelper {
    public static final String KEY_BOOLEAN_IS_DARK_THEME = "KEY_BOOLEAN_IS_DARK_THEME";

    // MKIT supplied values
    public static final String KEY_LONG_MINIMUM_SPLASH_TIME = "KEY_LONG_MINIMUM_SPLASH_TIME";
    public static final String KEY_INT_SPLASH_ICON = "KEY_INT_SPLASH_ICON";
    // Background
    public static final String KEY_STRING_BG_WEBP_OR_SINGLE_IMAGE = "KEY_STRING_BG_WEBP_OR_SINGLE_IMAGE";
    public static final String KEY_STRING_BG_MP4_VIDEO_SOURCE = "KEY_STRING_BG_MP4_VIDEO_SOURCE";
    public static final String KEY_STRING_ARRAY_BG_IMAGES = "KEY_STRING_ARRAY_BG_IMAGES";
    public static final String KEY_LONG_ARRAY_BG_IMAGES_TRANSITION_TIME = "KEY_LONG_ARRAY_BG_IMAGES_TRANSITION_TIME";

    public static final String KEY_BOOLEAN_HAS_SKIP = "KEY_BOOLEAN_HAS_SKIP";
    public static final String KEY_BOOLEAN_HAS_TFA = "KEY_BOOLEAN_HAS_TFA";

    // Workflow-related keys
    public static final String KEY_BOOLEAN_PARALLAX = "KEY_BOOLEAN_PARALLAX";
    public static final String KEY_INT_APP_ICON = "KEY_INT_APP_ICON";
    public static final String KEY_INT_TITLE_RESOURCE = "KEY_INT_TITLE_RESOURCE";
    public static final String KEY_INT_FIELD_FLAGS = "KEY_INT_FIELD_FLAGS";
    public static final String KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT = "KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT";
    public static final String KEY_BOOLEAN_SYNCHRONIZED_REFRESH = "KEY_BOOLEAN_SYNCHRONIZED_REFRESH";
    public static final String KEY_BOOLEAN_CLEAR_TASK = "KEY_BOOLEAN_CLEAR_TASK";
    public static final String KEY_BOOLEAN_USE_TEST_SERVER = "KEY_BOOLEAN_USE_TEST_SERVER";


    // Auth provider related keys
    public static final String KEY_STRING_FACEBOOK_ID = "KEY_STRING_FACEBOOK_ID";
    public static final String KEY_STRING_TWITCH_ID = "KEY_STRING_TWITCH_ID";
    public static final String KEY_STRING_QQ_ID = "KEY_STRING_QQ_ID";
    public static final String KEY_STRING_GOOGLE_ID = "KEY_STRING_GOOGLE_ID";
    public static final String KEY_STRING_WECHAT_ID = "KEY_STRING_WECHAT_ID";
    public static final String KEY_STRING_WECHAT_SECRET = "KEY_STRING_WECHAT_SECRET";

    // Skippable intent
    public static final String KEY_LANDING_INTENT = "KEY_LANDING_INTENT";
    public static final String KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST = "KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST";

    public static final String KEY_INT_SPLASH_THEME = "KEY_INT_SPLASH_THEME";

    /**
     * Created by the first getInstance call; the Context passed on later calls is ignored, because
     * the instance is never replaced.
     */
    private static ConfigurationHelper instance;
    SharedPreferences preferences;
    Context appContext;

    ConfigurationHelper(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not keep a caller such as an Activity reachable.
        appContext = context.getApplicationContext();
        preferences = context.getSharedPreferences("MKIT_CONFIG", Context.MODE_PRIVATE);
    }

    public static ConfigurationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigurationHelper(context);
        }
        return instance;
    }

    /**
     * This class has no setters, so any value written must go through the returned preferences.
     */
    public SharedPreferences getPreferences() {
        return preferences;
    }

    public String getString(String preferenceKey) {
        return preferences.getString(preferenceKey, null);
    }

    public Set<String>getStringSet(String preferenceKey) {
        return preferences.getStringSet(preferenceKey, null);
    }

    /**
     * Zero is returned both for an unset key and a stored zero, so callers cannot tell the two
     * apart; getLong below behaves the same.
     */
    public int getInt(String preferenceKey) {
        return preferences.getInt(preferenceKey, 0);
    }

    public long getLong(String preferenceKey) {
        return preferences.getLong(preferenceKey, 0);
    }

    public boolean getBoolean(String preferenceKey) {
        // An unset KEY_BOOLEAN_IS_DARK_THEME reads true, while an unset
        // KEY_BOOLEAN_USE_TEST_SERVER reads false, which makes the request interceptor send the
        // production origin.
        return preferences.getBoolean(preferenceKey, KEY_BOOLEAN_IS_DARK_THEME.equals(preferenceKey));
    }

    public static final String KEY_STRING_FACEBOOK_SHERYL_REDIRECT_URL = "KEY_STRING_FACEBOOK_SHERYL_REDIRECT_URL";
    public static final String KEY_STRING_SSI_CALLBACK = "KEY_STRING_SSI_CALLBACK";
    public static final String KEY_IS_WEBVIEW = "KEY_IS_WEBVIEW";
    /**
     * Here the stored key differs from the constant name: this one reads darkmode, a key separate
     * from KEY_BOOLEAN_IS_DARK_THEME, so read through getBoolean its unset default is false.
     */
    public static final String KEY_FORCE_DARK_MODE = "darkmode";
    public static final String KEY_ALLOW_BIOMETRIC_AUTH = "allowBiometricAuth";
    public static final String KEY_AUTHENTICATION_METHOD = "AUTHENTICATION_METHOD";
}
