/*
 * URL is a public mutable static, so code reading it sees a replacement only after it is made.
 */
package com.tallavik.android.core;

/**
 * Base address of the utils service (remote configuration files). SynapseSDK.setUtilsURL
 * replaces it.
 */
public class UtilsRequest
{
	public static String URL = SynapseAuthenticationConfig.RAZER_ID_UTILS_PROD;
}
