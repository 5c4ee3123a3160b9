/*
 * Checked exception with a fixed message for a user without two-factor authentication.
 */
package com.tallavik.android.core;

public class TfaNotSetupException extends Exception
{
	private static final long serialVersionUID = 4950227016613384011L;

	public TfaNotSetupException()
	{
		super("Two factor authentication is not set up for this user.");
	}
}
