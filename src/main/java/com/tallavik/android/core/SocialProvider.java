/*
 * Social networks the core layer knows by name.
 */
package com.tallavik.android.core;

public enum SocialProvider
{
	FACEBOOK,
	SKYPE
}
