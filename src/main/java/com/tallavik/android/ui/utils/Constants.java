/*
 * Static fields, public and not final, that any screen in the process may read or overwrite at any
 * time.
 */
package com.tallavik.android.ui.utils;

import com.tallavik.android.core.UserDataV7;

/**
 * Process-wide values shared by the library's screens.
 */
public class Constants {
    /**
     * Whether the background video plays; the play/pause toggle of BgCustomizableActivity sets it.
     */
    public static boolean playVideo = true;

    /**
     * The signed-in user's data as last loaded, shared between the account screens.
     */
    public static UserDataV7 cachedAccountData;

    /**
     * Holds DEV_BUILD unless some other code assigns it, since the field is neither final nor
     * private.
     */
    public static String JENKINS_BUILD_NUMBER = "DEV_BUILD";

    /**
     * Broadcast action sent once a user has signed in.
     */
    public static String FILTER_USER_LOGGED_IN = "com.tallavik.cux.utils.Constants.FILTER_USER_LOGGED_IN";
}
