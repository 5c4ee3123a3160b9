/*
 * Copies the caller's configuration into the library's shared preferences in one commit. It then
 * creates the authentication model cache, the WebAuthn service and the Facebook SDK, in that
 * order. Each later step reads those preferences, so the writes must come first. A second init
 * overwrites every key with the new config.
 */
package com.tallavik.android.auth;

import android.app.Application;
import android.content.SharedPreferences;

import com.tallavik.android.auth.base.BaseAuthConfig;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.services.WebAuthNService;
import com.tallavik.android.auth.utils.ConfigurationHelper;

/**
 * Entry point of the account library. init stores the app's configuration where the library
 * reads it (server choice, social sign-in ids, SSI callback), creates the authentication models
 * (so CertAuthenticationModel.getInstance() works) and the WebAuthn service, and starts the
 * Facebook SDK when a Facebook id is given.
 */
public class AuthCore {

    public static void init(Application app, BaseAuthConfig config) {
        ConfigurationHelper helper = ConfigurationHelper.getInstance(app);
        SharedPreferences.Editor editor = helper.getPreferences().edit();
        editor.putBoolean(ConfigurationHelper.KEY_BOOLEAN_USE_TEST_SERVER, config.isStaging());
        // A null id from the config removes that key, because SharedPreferences treats putString
        // with null as remove.
        editor.putString(ConfigurationHelper.KEY_STRING_FACEBOOK_ID, config.getFacebookid());
        editor.putString(ConfigurationHelper.KEY_STRING_GOOGLE_ID, config.getGoogleid());
        editor.putString(ConfigurationHelper.KEY_STRING_TWITCH_ID, config.getTwitchid());
        editor.putString(ConfigurationHelper.KEY_STRING_WECHAT_ID, config.getWechatid());
        editor.putString(ConfigurationHelper.KEY_STRING_WECHAT_SECRET, config.getWechatSecret());
        editor.putString(ConfigurationHelper.KEY_STRING_SSI_CALLBACK, config.ssiRedirectUri());
        // commit writes synchronously, so the models created below read the values just stored.
        editor.commit();

        // Called only so the model gets created; the returned instance is not kept here.
        ModelCache.getInstance(app).getAuthenticationModel();
        WebAuthNService.Companion.init(app);
        // Reads the Facebook id stored above, so this call must stay after the commit.
        FBSsiCore.init(app);
    }
}
