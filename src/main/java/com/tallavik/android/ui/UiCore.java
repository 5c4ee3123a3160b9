/*
 * Static entry point that initializes the UI library and remembers which activity classes it
 * navigates to. init records the ProfileNavActivity and AccountActivity subclasses and runs
 * initInternal, which sets display metrics, initializes Fresco and initializes FBSsiCore. When
 * init is given a UiConfig, setConfig persists it into the ConfigurationHelper preferences under
 * fixed keys. getAccountClass and getProfileNavClass throw until init has stored the classes, so
 * init must run before either is called.
 */
package com.tallavik.android.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tallavik.android.auth.FBSsiCore;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.activity.account.AccountActivity;
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity;
import com.tallavik.android.ui.base.UiConfig;
import com.tallavik.android.ui.utils.UiUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class UiCore {
    /**
     * Set to true by initInternal; nothing in this class sets it back to false.
     */
    public static boolean hasBeenInitialized = false;

    private static Class<? extends ProfileNavActivity> profileNavClass;
    private static Class<? extends AccountActivity> accountClass;

    public static Class<? extends AccountActivity> getAccountClass() {
        if (accountClass == null) {
            throw new RuntimeException("AccountActivity class not set in UiCore!");
        }
        return accountClass;
    }

    public static Class<? extends ProfileNavActivity> getProfileNavClass() {
        if (profileNavClass == null) {
            throw new RuntimeException("ProfileNavActivity Class not set in UiCore!");
        }
        return profileNavClass;
    }

    public static void init(Context context, Class<? extends ProfileNavActivity> onLogoutRedirect, Class<? extends AccountActivity> accountClz, UiConfig config) {
        initInternal(context);

        profileNavClass = onLogoutRedirect;
        accountClass = accountClz;

        // setConfig calls initInternal again. Fresco is guarded by its own hasBeenInitialized
        // check, while FBSsiCore.init runs once more on each call.
        if (config != null)
            setConfig(context, config);

        // The callbacks are registered only when an Application context is passed; with any other
        // context this step is skipped.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }


                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
        }
    }

    /**
     * May be called repeatedly. Display metrics are refreshed each time, but Fresco is initialized
     * only on the first call.
     */
    public static void initInternal(Context context) {
        hasBeenInitialized = true;
        UiUtils.setDisplayMetrics(context.getResources().getDisplayMetrics());
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context);
        }

        FBSsiCore.init(context);
    }

    /**
     * Passes a null config, so no preferences are written and previously saved settings stay as
     * they are.
     */
    public static void init(Context context, Class<? extends ProfileNavActivity> onLogoutRedirect, Class<? extends AccountActivity> accountClz) {
        init(context, onLogoutRedirect, accountClz, null);
    }

    public static void setConfig(Context context, UiConfig config) {
        // All later calls use the application context, whatever context the caller passed in.
        context = context.getApplicationContext();

        initInternal(context);

        ConfigurationHelper helper = ConfigurationHelper.getInstance(context);
        SharedPreferences.Editor editor = helper.getPreferences().edit();
        editor.putBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT", config.isMuliptleAccount());
        editor.putLong("KEY_LONG_MINIMUM_SPLASH_TIME", config.getSplashMinShowTime());
        editor.putBoolean("KEY_BOOLEAN_IS_DARK_THEME", config.isDarkTheme());
        editor.putInt("KEY_INT_SPLASH_ICON", config.getSplashLogo());
        editor.putInt("KEY_INT_TITLE_RESOURCE", config.getAppTitle());
        editor.putInt("KEY_INT_APP_ICON", config.getAppIcon());
        // When a video URL is set, the slide images and their transition time are not written, so
        // any values stored earlier under those keys remain.
        if (config.getBgVideoUrl() != null) {
            editor.putString("KEY_STRING_BG_MP4_VIDEO_SOURCE", config.getBgVideoUrl());
            editor.putBoolean("KEY_BOOLEAN_PARALLAX", config.isBgVideoParallax());
        } else {
            try {
                // LinkedHashSet drops duplicate slide entries, so [a, b, a] becomes {a, b}. If
                // getBgSlides returns null, Arrays.asList throws; the exception is printed and the
                // remaining settings are still committed.
                Set<String> slides = new LinkedHashSet<>(Arrays.asList(config.getBgSlides()));
                editor.putStringSet("KEY_STRING_ARRAY_BG_IMAGES", slides);
                editor.putLong("KEY_LONG_ARRAY_BG_IMAGES_TRANSITION_TIME", config.getBgSlidesTransition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (config.getLandingPage() != null) {
            // 4 is Intent.URI_ALLOW_UNSAFE
            String landingIntentString = config.getLandingPage().toUri(4);
            editor.putString("KEY_LANDING_INTENT", landingIntentString);
        } else {
            // The key is removed when there is no landing page, so a landing intent saved by an
            // earlier config does not carry over.
            editor.remove("KEY_LANDING_INTENT");
        }

        editor.putBoolean("KEY_BOOLEAN_CLEAR_TASK", config.isClearTaskAfterLogin());
        editor.putBoolean("KEY_IS_WEBVIEW", config.isWebView());
        editor.putBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST", config.goInDirectlyWhenGuest());
        editor.putBoolean("KEY_BOOLEAN_HAS_SKIP", config.isEnableGuest());
        // The enum is stored as its ordinal, so reordering that enum's constants changes the
        // meaning of values already saved.
        editor.putInt("darkmode", config.getDarkSettingsMode().ordinal());
        editor.putBoolean("allowBiometricAuth", config.isAllowBiometricAuth());
        // commit writes synchronously and returns only after the write, before FBSsiCore.init
        // runs.
        editor.commit();
        FBSsiCore.init(context);
    }
}
