/*
 * Holds the staging and production endpoint URLs and the app identity that createSdk reads from
 * the manifest's application meta-data into static fields. createSdk checks those values and
 * chooses endpoints from the test flag or from system-property overrides. It then initializes
 * CertAuthentication and creates the SynapseSDK instance. The static fields, and
 * getFormattedServiceCode built on them, are only filled once createSdk has run, so other code
 * that sends the service code depends on that call coming first.
 */
package com.tallavik.android.auth.model;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.certificate.exceptions.CustomRuntimeException;
import com.tallavik.android.core.AuthenticatorType;
import com.tallavik.android.core.SynapseSDK;
import com.tallavik.android.core.cert.CertAuthentication;

public class SynapseAuthenticationConfig {
    public final static String KEY_SERVICE_CODE = "synapse_service_code";
    public final static String KEY_APP_ID = "synapse_app_id";
    public final static String KEY_SCOPES = "synapse_scopes";
    public final static String KEY_PROJECT_NAME = "synapse_project_name";
    /**
     * Set by createSdk from meta-data; it stays 0 until then.
     */
    public static int APP_SERVICE_CODE;
    public static String APP_CLIENT_NAME;
    public static String APP_SCOPE;
    public static String APP_CLIENT_ID;

    public static final String PUBSUB_STAGING = "https://pubsub-api-staging.sync.example";
    public static final String PUBSUB_PROD = "https://pubsub-api.sync.example";
    public final static String ENDPOINT_PUB_SUB_TEMPORARY = "wss://pubsub.sync.example/ws";
    public static final String RAZER_ID_CHECK_STAGING = "https://ec-staging.accounts.example";
    public static final String RAZER_ID_CHECK_PROD = "https://ec.vendor.example";
    public static final String RAZER_ID_UTILS_STAGING = "https://utils-staging.api.example";
    public static final String RAZER_ID_UTILS_PROD = "https://utils.api.example";

    /**
     * Adds one leading zero below 1000: 42 gives "042", 999 gives "0999", 1234 gives "1234", and
     * the unset value 0 gives "00".
     */
    public static String getFormattedServiceCode() {
        if (APP_SERVICE_CODE < 1000) {
            return "0" + APP_SERVICE_CODE;
        } else {
            return APP_SERVICE_CODE + "";
        }
    }

    public static final String CERT_AUTH_TEST_ENDPOINT = "https://csr-sign-staging.api.example";
    public static final String CERT_AUTH_PROD_ENPOINT = "https://csr-sign.api.example";

    public static final String EMAIL_PREF_ENDPOINT_STAGING = "https://emailpreference-staging.api.example";
    public static final String EMAIL_PREF_ENDPOINT_PROD = "https://emailpreference.api.example";

    public static final String SYNAPSE_TEST_ENDPOINT = "https://ec-staging.accounts.example";
    public static final String SYNAPSE_PROD_ENDPOINT = "https://ec.vendor.example";
    public static final String OAUTH_TEST_ENDPOINT = "https://oauth2-staging.vendor.example";
    public static final String OAUTH_PROD_ENDPOINT = "https://oauth2.vendor.example";
    public static final String TOS_ENDPOINT_STAGING = "https://tos-staging.api.example";
    public static final String TOS_ENDPOINT_PROD = "https://tos.api.example";

    /**
     * The result has the form "VendorAndroidMK/DEV_BUILD (Linux; Android <release>; <model>
     * Build/<build id>) VendorAndroidMK/DEV_BUILD (pkg:<package name>)", with the device values
     * read from Build and the package name from the context.
     */
    public static String getUserAgent(Context context) {
        StringBuffer buffer = new StringBuffer();

        buffer.append("VendorAndroidMK").append("/").append("DEV_BUILD")
                .append(" ")
                .append("(").append("Linux; ").append("Android").append(" ").append(Build.VERSION.RELEASE)
                .append(";").append(" ").append(Build.MODEL).append(" ").append("Build/")
                .append(Build.ID).append(")").append(" ").append("VendorAndroidMK").append("/")
                .append("DEV_BUILD").append(" ").append("(").append("pkg:").append(context.getPackageName()).append(")");

        return buffer.toString();
    }

    public static SynapseSDK createSdk(Context context, boolean useTestServer) {
        int apiVersion = 7;
        Application application = (Application) context.getApplicationContext();

        String synapseProject = null;
        try {
            final PackageManager pm = application.getPackageManager();
            ApplicationInfo ai;
            // GET_META_DATA is needed for metaData to be filled in.
            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle aBundle = ai.metaData;
            // Missing keys fall back to -1 or null, which the checks below turn into exceptions.
            APP_SERVICE_CODE = aBundle.getInt(SynapseAuthenticationConfig.KEY_SERVICE_CODE, -1);
            synapseProject = aBundle.getString(SynapseAuthenticationConfig.KEY_PROJECT_NAME, null);
            APP_CLIENT_ID = aBundle.getString(SynapseAuthenticationConfig.KEY_APP_ID, null);
            APP_SCOPE = aBundle.getString(KEY_SCOPES, null);
            APP_CLIENT_NAME = aBundle.getString(KEY_PROJECT_NAME, null);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("ModelCache", Log.getStackTraceString(e));
        } catch (NullPointerException e) {
            Log.e("ModelCache", Log.getStackTraceString(e));
        }

        if (APP_SERVICE_CODE == -1) {
            throw new CustomRuntimeException("Manifest missing Synapse Service Code.");
        }

        if (synapseProject == null) {
            throw new CustomRuntimeException("Manifest missing Synapse Project Name.");
        }

        if (APP_CLIENT_ID == null) {
            throw new CustomRuntimeException("Manifest missing Synapse App Id.");
        }
        // An empty string leaves an empty scope list; otherwise the value is split on commas
        // without trimming, so "a,b" gives ["a","b"] and "a, b" gives ["a"," b"].
        String[] scopes = {};
        if (APP_SCOPE == null) {
            throw new CustomRuntimeException("Manifest missing Synapse Scopes.");
        }

        if (!TextUtils.isEmpty(APP_SCOPE)) {
            scopes = APP_SCOPE.split(",");
        }

        // The test flag always picks the staging constant; otherwise a system property, if set,
        // replaces the production URL.
        String emilyTestEndpoint = useTestServer ? SYNAPSE_TEST_ENDPOINT : System.getProperty("patricia.auth.ec.url", SYNAPSE_PROD_ENDPOINT);
        String oauthEndpoint = useTestServer ? OAUTH_TEST_ENDPOINT : System.getProperty("patricia.auth.oauth.url", OAUTH_PROD_ENDPOINT);
        // Both certificate URLs are handed over with the flag, so the choice between them is left
        // to CertAuthentication; only the production one can be replaced by a system property.
        CertAuthentication.initialize(
                useTestServer,
                System.getProperty("patricia.auth.cert.url", CERT_AUTH_PROD_ENPOINT),
                CERT_AUTH_TEST_ENDPOINT,
                getFormattedServiceCode());

        Log.d("Synapse", "Using cert endpoint: " + (useTestServer ? CERT_AUTH_TEST_ENDPOINT : CERT_AUTH_PROD_ENPOINT));
        Log.d("Synapse", "Using emily endpoint: " + emilyTestEndpoint);
        // The new Throwable attaches the current stack trace to this log entry.
        Log.d("Synapse", "Using oauth endpoint: " + oauthEndpoint, new Throwable());

        String agent = getUserAgent(context);
        // APP_CLIENT_NAME is not passed here; it holds the same project-name value as
        // synapseProject.
        SynapseSDK instance = SynapseSDK.createInstance(
                context,
                APP_SERVICE_CODE,
                synapseProject,
                emilyTestEndpoint,
                oauthEndpoint,
                agent,
                APP_CLIENT_ID,
                scopes,
                AuthenticatorType.NONE,
                apiVersion);

        instance.enableLog(true);
        return instance;
    }
}
