/*
 * Delegates to Utilities.GetLocaleString, which decides the exact format.
 */
package com.tallavik.android.core;

/**
 * Language code in the form the account back ends expect ("en", "zh-CN", ...).
 */
public class RazerBackedStandardsSynapseHelper
{
	public static String getBackendFriendlyLanguage()
	{
		return Utilities.GetLocaleString();
	}
}
