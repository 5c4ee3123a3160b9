/*
 * Reads Synapse settings from the app manifest metadata into the public static fields, checks
 * them, picks staging or production endpoints, sets up certificate authentication and builds the
 * SynapseSDK instance. getUserAgent supplies the user agent string that createSdk hands to the
 * SDK. The static APP_ fields are shared state overwritten on every createSdk call, so other code
 * reading them sees the values from the last call.
 */
package com.tallavik.android.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.tallavik.android.core.cert.CertAuthentication;

public class SynapseAuthenticationConfig {

	/**
	 * Set by createSdk from manifest metadata, where a missing key yields -1, which createSdk
	 * rejects.
	 */
	public static int APP_SERVICE_CODE;
	public static String APP_CLIENT_ID = null;
	public static String APP_SCOPE = null;
	public static String APP_CLIENT_NAME = null;

	public static final String RAZER_ID_UTILS_STAGING = "https://utils-staging.api.example";
	public static final String RAZER_ID_UTILS_PROD = "https://utils.api.example";

	public static final String RAZER_ID_CHECK_PROD = "https://ec.main.example";
	public static final String RAZER_ID_CHECK_STAGING = "https://ec-staging.portal.example";

	public static final String PUBSUB_STAGING = "https://pubsub-api-staging.hub.example";
	public static final String PUBSUB_PROD = "https://pubsub-api.hub.example";

	public static final String TOS_ENDPOINT_STAGING = "https://tos-staging.api.example";
	public static final String TOS_ENDPOINT_PROD = "https://tos.api.example";

	public static final String EMAIL_PREF_ENDPOINT_STAGING = "https://emailpreference-staging.api.example";
	public static final String EMAIL_PREF_ENDPOINT_PROD = "https://emailpreference.api.example";

	public static final String SYNAPSE_PROD_ENDPOINT 	= "https://ec.main.example";
	public static final String SYNAPSE_TEST_ENDPOINT 	= "https://ec-staging.portal.example";

	public static final String OAUTH_TEST_ENDPOINT 		= "https://oauth2-staging.portal.example";
	public static final String OAUTH_PROD_ENDPOINT 		= "https://oauth2.main.example";

	public static final String CERT_AUTH_TEST_ENDPOINT 		= "https://csr-sign-staging.api.example";
	public static final String CERT_AUTH_PROD_ENPOINT 		= "https://csr-sign.api.example";

	static String pubSubHost = "pubsub.hub.example";
	/**
	 * Built once when the class loads, so later changes to pubSubHost do not change this URL.
	 */
	public static String ENDPOINT_PUB_SUB_TEMPORARY = "wss://" + pubSubHost + "/ws";

	public static SynapseSDK createSdk(Context ctx, boolean isStaging) {
		Application app = (Application) ctx.getApplicationContext();
		String projectName = null;
		// If the package lookup fails or metaData is null, the exception is swallowed and
		// projectName stays null, so the project name check below throws; the APP_ fields keep
		// whatever values they held before.
		try {
			ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metadata = appInfo.metaData;
			APP_SERVICE_CODE = metadata.getInt("synapse_service_code", -1);
			projectName = metadata.getString("synapse_project_name", null);
			APP_CLIENT_ID = metadata.getString("synapse_app_id", null);
			APP_SCOPE = metadata.getString("synapse_scopes", null);
			// Reads the same synapse_project_name key as projectName, so APP_CLIENT_NAME matches
			// the project name.
			APP_CLIENT_NAME = metadata.getString("synapse_project_name", null);
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NullPointerException e) {

		}

		// Required values are checked in turn and the first missing one throws a RuntimeException
		// before any endpoint or SDK setup runs.
		if (APP_SERVICE_CODE == -1)
			throw new RuntimeException("Manifest missing Synapse Service Code.");

		if (projectName == null)
			throw new RuntimeException("Manifest missing Synapse Project Name.");

		if (APP_CLIENT_ID == null)
			throw new RuntimeException("Manifest missing Synapse App Id.");

		if (APP_SCOPE == null)
			throw new RuntimeException("Manifest missing Synapse Scopes.");

		String[] scopes = new String[]{};
		// Splits on commas without trimming: "read,write" gives [read, write], while "read, write"
		// gives [read, " write"].
		if (APP_SCOPE != null)
			scopes = APP_SCOPE.split(",");

		String synapseEndpoint = isStaging ? SYNAPSE_TEST_ENDPOINT : SYNAPSE_PROD_ENDPOINT;
		String oauthEndpoint = isStaging ? OAUTH_TEST_ENDPOINT : OAUTH_PROD_ENDPOINT;
		// Both cert endpoints go in along with the staging flag, and the service code is passed as
		// text, so 42 becomes "42".
		CertAuthentication.initialize(isStaging, CERT_AUTH_PROD_ENPOINT, CERT_AUTH_TEST_ENDPOINT,
				String.valueOf(SynapseAuthenticationConfig.APP_SERVICE_CODE));
		Log.d("Synapse", "Using cert endpoint: " + (isStaging ? CERT_AUTH_TEST_ENDPOINT : CERT_AUTH_PROD_ENPOINT));
		Log.d("Synapse", "Using emily endpoint: " + synapseEndpoint);
		Log.d("Synapse", "Using oauth endpoint: " + oauthEndpoint, new Throwable());

		String userAgent = getUserAgent(ctx);
		// Receives the validated manifest values, the endpoints chosen by isStaging and the user
		// agent built above.
		SynapseSDK sdk = SynapseSDK.createInstance(
				ctx,
				SynapseAuthenticationConfig.APP_SERVICE_CODE,
				projectName,
				synapseEndpoint,
				oauthEndpoint,
				userAgent,
				SynapseAuthenticationConfig.APP_CLIENT_ID,
				scopes,
				AuthenticatorType.NONE,
				7);
		sdk.enableLog(true);
		return sdk;
	}

	public static String getUserAgent(Context context) {
		StringBuffer sb = new StringBuffer();
		sb.append("VendorAndroidMK");
		sb.append('/');
		sb.append("core");
		sb.append(' ');

		sb.append('(');
		sb.append("Linux; Android");
		sb.append(' ');
		sb.append(Build.VERSION.RELEASE);
		sb.append(';');
		sb.append(' ');
		sb.append(Build.MODEL);
		sb.append(' ');
		sb.append("Build/");
		sb.append(Build.ID);
		sb.append(')');
		sb.append(' ');

		sb.append("VendorAndroidMK");
		sb.append('/');
		sb.append("core");
		sb.append(' ');
		sb.append('(');
		sb.append("pkg:");
		sb.append(context.getPackageName());
		sb.append(')');
		return sb.toString();
	}

}
