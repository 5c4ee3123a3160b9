/*
 * Which kind of account authenticator backs sign-in, if any.
 */
package com.tallavik.android.core;

public enum AuthenticatorType
{
	NONE,
	COMMS
}
