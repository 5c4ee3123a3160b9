/*
 * Checked exception with a fixed message for a rejected one-time code.
 */
package com.tallavik.android.core;

public class InvalidOtpCode extends Exception
{
	private static final long serialVersionUID = -7704612095173409238L;

	public InvalidOtpCode()
	{
		super("The one time code is invalid.");
	}
}
