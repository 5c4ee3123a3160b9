/*
 * Shared constants for the app: a timestamp pattern, storage names, service and help endpoints,
 * numeric command codes, error and status codes, and string keys. Nothing here computes anything;
 * callers compare against these values or pass them on. Every field is a static final constant of
 * a primitive or String type, so Java copies its value into each class that reads it. A changed
 * value therefore takes effect only where the readers are rebuilt.
 */
package com.tallavik.patricia.utils;

public final class AppConstants {
    /**
     * Read as a Java date pattern, this gives a four-digit year, month and day, an underscore,
     * then the 24-hour hour, minute and second, 15 characters in all, so such stamps sort in time
     * order as plain text.
     */
    public static final String TIMESTAMP_FORMAT = "yyyyMMdd_HHmmss";

    public static final String TWITCH_DEBUG = "YOUR_TWITCH_CLIENT_ID_DEBUG";
    public static final String TWITCH_PROD = "YOUR_TWITCH_CLIENT_ID_PROD";

    /**
     * These are the names for the preferences file and the database. DaggerNames has keys spelled
     * FILE_NAME and DB_NAME, but those hold the key text, not these values.
     */
    public static final String FILE_NAME = "PAT_PREFS";
    public static final String DB_NAME = "PAT_DB";
    public static final boolean DEBUG = false;

    public static final String PATRICIA_END_POINT = "https://api.vendor.example";
    public static final String PATRICIA_STAGING_END_POINT = "https://api-staging.vendor.example";
    public static final String FAQ = "https://support.vendor.example/faq";
    public static final String TERMS_OF_SERVICE = "https://www.vendor.example/legal/terms-of-service-mobile";
    public static final String PRIVACY_POLICY = "https://www.vendor.example/legal/privacy-policy-mobile";

    /**
     * Error codes in the 400 and 500 range. 401 here is also the value of
     * STATUS_INVALID_CONTROLLER_DATA, so a bare 401 only has meaning against the group the caller
     * compares it with.
     */
    public static final int AUTH_FAILED = 400;
    public static final int NOT_IN_PAIRING_MODE = 401;
    public static final int READ_FAILED = 500;
    public static final int WRITE_FAILED = 501;

    /**
     * Command identifiers sit in the 1000 to 1023 range, above every error and status code in this
     * class, so a single int can carry either kind without overlap.
     */
    public static final int COMMAND_ASSOCIATE = 1000;
    public static final int COMMAND_AUTH = 1001;
    public static final int COMMAND_SERIAL = 1003;
    public static final int COMMAND_READ_PROFILES = 1010;
    public static final int COMMAND_READ_PROFILE_NAMES = 1011;
    public static final int COMMAND_SET_PROFILE_NAME = 1012;
    public static final int COMMAND_SET_ASSIGN_PROFILE = 1013;
    public static final int COMMAND_SET_PROFILE_ACTIVE = 1014;
    public static final int COMMAND_SET_CHROMA_EFFECT = 1015;
    public static final int COMMAND_SET_CHROMA_BRIGHTNESS = 1016;
    public static final int COMMAND_SET_HAPTIC_VIBRATION = 1017;
    public static final int COMMAND_RESET_DEVICE = 1018;
    public static final int COMMAND_SET_REMAP = 1019;
    public static final int COMMAND_SET_CLUTCH_SENSITIVITY = 1020;
    public static final int COMMAND_SET_NORMAL_MODE = 1021;
    public static final int COMMAND_RESET_PROFILES = 1021;
    public static final int COMMAND_SET_DRIVER_MODE = 1022;
    public static final int COMMAND_BATTERY_LEVEL = 1023;



    public static final String GO_SETTINGS_FROM_WHERE = "from_where";

    //STATUS codes
    public static final int STATUS_SUCCESS = 100;
    /**
     * Status codes are grouped by hundreds: 100-101 for progress, 201-212 for failed controller
     * operations, 401 for bad controller data, 700s for local cache and storage, 800s for account
     * and cloud profile work, and 900 for no network.
     */
    public static final int STATUS_LOADING = 101;
    public static final int STATUS_INVALID_PIN = 201;
    public static final int STATUS_INVALID_MODE = 202;
    public static final int STATUS_ACTIVE_PROFILE_FAILED = 203;
    public static final int STATUS_ASSIGN_PROFILE_FAILED = 204;
    public static final int STATUS_SET_VIBRATION_FAILED = 205;
    public static final int STATUS_SET_SENSITIVITY_FAILED = 206;
    public static final int STATUS_SET_CHROMA_EFFECT_FAILED = 207;
    public static final int STATUS_SET_CHROMA_BRIGHTNESS_FAILED = 208;
    public static final int STATUS_SET_REMAP_FAILED = 209;
    public static final int STATUS_SET_PROFILE_NAME_FAILED = 210;
    public static final int STATUS_RESET_FAILED = 211;
    public static final int STATUS_RENAME_FAILED = 212;
    public static final int STATUS_INVALID_CONTROLLER_DATA = 401;
    public static final int STATUS_NO_CACHED_CONTROLLER = 700;
    public static final int STATUS_DB_SAVE_FAILED = 701;
    public static final int STATUS_NOT_LOGGED_IN = 801;
    public static final int STATUS_DELETE_PROFILE_FAILED = 810;
    public static final int STATUS_MERGE_PROFILE_FAILED = 811;
    public static final int STATUS_ADD_PROFILE_FAILED = 812;
    public static final int STATUS_CLOUD_FAIL = 813;
    public static final int STATUS_NO_NETWORK = 900;
    /**
     * INVALID_NAME lacks the STATUS_ prefix, but its 301 fits the same numbering and matches no
     * other code in this class.
     */
    public static final int INVALID_NAME = 301;

    public static final String IS_COMPLETED_FEEDBACK = "is_completed_feedback";

    private AppConstants() {
        // This utility class is not publicly instantiable
    }
}
