/*
 * Static helpers that turn a Context into the Intent for each screen of the sign-in, account and
 * profile flows; none of them starts an activity, callers do. Most return a bare explicit intent,
 * while createStartIntent and getLandingPageIntent branch on values read through
 * ConfigurationHelper and CreateWebViewIntent adds title and URL extras. The public static
 * sSupportMutipleAccount is shared state. readConfig rewrites it on every createAuth or
 * createStartIntent call, so readers see the value from the most recent of those calls.
 */
package com.tallavik.android.ui.base;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.UiCore;
import com.tallavik.android.ui.activity.CuxPrimerCSFeedbackActivity;
import com.tallavik.android.ui.activity.CuxV2ActivityCreateRazerId;
import com.tallavik.android.ui.activity.CuxV4EditPassword;
import com.tallavik.android.ui.activity.FeedbackActivity;
import com.tallavik.android.ui.activity.LogoutOrSSOScreen;
import com.tallavik.android.ui.activity.SSOStartActivity;
import com.tallavik.android.ui.activity.SplashActivity;
import com.tallavik.android.ui.activity.StartActivityV4;
import com.tallavik.android.ui.activity.WebLogin;
import com.tallavik.android.ui.activity.WebViewActivity;

/**
 * The library's navigation: builds the intents of its screens from the settings that
 * UiCore.setConfig stored (KEY_IS_WEBVIEW, KEY_LANDING_INTENT, KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT).
 */
public class IntentFactory {
    private static final String TAG = "IntentFactory";

    /**
     * Multiple-account mode as last read from the settings; refreshed by createStartIntent and
     * createAuth.
     */
    public static boolean sSupportMutipleAccount = false;

    /**
     * Fields CuxV2ActivityCreateRazerId asks for when the account lacks them: bit 1 the Razer ID,
     * bit 2 the nickname; bits 4 and 8 make each optional.
     */
    private static int sRequestedFieldFlags = 1 | 2;

    /**
     * No method here writes sRequestedFieldFlags after its initializer, so this always returns 1 |
     * 2 = 3: both fields asked for, neither optional.
     */
    public static int getRequestedFieldFlags() {
        return sRequestedFieldFlags;
    }

    /**
     * Overwrites the shared multiple-account flag with the stored setting; only the two flow entry
     * points call it.
     */
    private static void readConfig(Context context) {
        sSupportMutipleAccount = ConfigurationHelper.getInstance(context).getBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT");
    }

    /**
     * Entry of the sign-in flow: the splash screen, which goes on to the landing page when signed
     * in and to the start screen otherwise.
     */
    public static Intent createAuth(Context context) {
        // Reads the settings first so sSupportMutipleAccount matches them from the moment the
        // sign-in flow starts.
        readConfig(context);
        return new Intent(context, SplashActivity.class);
    }

    /**
     * The sign-in screen: the web login page when the app configured it (UiConfig.setWebViewLogin),
     * else the native start screen.
     */
    public static Intent createStartIntent(Context context) {
        readConfig(context);
        // The KEY_IS_WEBVIEW setting alone picks the screen; when it is false the native start
        // screen is returned.
        if (ConfigurationHelper.getInstance(context).getBoolean("KEY_IS_WEBVIEW"))
            return new Intent(context, WebLogin.class);
        return new Intent(context, StartActivityV4.class);
    }

    /**
     * The landing page the app configured (UiConfig landing page), or null when none is set or it
     * cannot be parsed.
     */
    public static Intent getLandingPageIntent(Context context) {
        // A missing key ends here with null; a stored but malformed string fails in parseUri
        // below.
        String landingString = ConfigurationHelper.getInstance(context).getString("KEY_LANDING_INTENT");
        if (landingString == null)
            return null;
        try {
            // The stored string is the URI form of an Intent, so parseUri rebuilds its action,
            // component and extras from it.
            return Intent.parseUri(landingString, Intent.URI_ALLOW_UNSAFE);
        } catch (Exception e) {
            // Any parse failure is logged and turned into null, the same result as a missing
            // setting, so callers test only for null.
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * The account chooser. It opens the landing page itself (getLandingPageIntent) once an account
     * is chosen.
     */
    public static Intent createSwitchScreen(Context context, Intent landingIntent) {
        return new Intent(context, LogoutOrSSOScreen.class);
    }

    /**
     * Goes straight to the single sign-on start screen, without the splash step and without
     * reading the settings.
     */
    public static Intent CreateSSOStartIntent(Context context) {
        return new Intent(context, SSOStartActivity.class);
    }

    /**
     * The screen asking for the Razer ID and nickname; it opens the landing page itself when done.
     */
    public static Intent CreateRazerIdIntent(Context context, Intent landingIntent) {
        return new Intent(context, CuxV2ActivityCreateRazerId.class);
    }

    /**
     * The feedback screen; it returns to the screen that opened it.
     */
    public static Intent CreateFeedbackIntent(Context context, Intent backIntent) {
        return new Intent(context, FeedbackActivity.class);
    }

    public static Intent createCustomerSupportIntent(Context context) {
        return new Intent(context, CuxPrimerCSFeedbackActivity.class);
    }

    public static Intent CreateWebViewIntent(Context context, Intent backIntent, String title, String url) {
        // The extras use fixed key strings that WebViewActivity has to read under the same names;
        // a null title or url is stored as a null extra.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_TITLE", title);
        intent.putExtra("com.tallavik.cux.base.IntentFactory.EXTRA_PAGE_URL", url);
        return intent;
    }

    /**
     * The profile navigation screen the app registered with UiCore.init.
     */
    public static Intent CreateProfileNavIntent(Context context) {
        // The target class is looked up from UiCore on every call rather than cached here.
        return new Intent(context, UiCore.getProfileNavClass());
    }

    /**
     * E-mail addresses are managed on the account web page, the same page ProfileBase.openRazerId
     * opens.
     */
    public static Intent createChangeEmailIntent(Context context, String oldEmail, String newEmail) {
        return new Intent(context, WebLogin.class);
    }

    public static Intent createChangePasswordntent(Context context, String email) {
        return new Intent(context, CuxV4EditPassword.class);
    }
}
