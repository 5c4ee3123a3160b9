/*
 * How the user identifies at sign-in: email, phone or OAuth.
 */
package com.tallavik.android.core;

public enum LoginType
{
	Email,
	Phone,
	OAUTH
}
