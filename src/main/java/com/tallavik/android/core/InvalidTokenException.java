/*
 * Checked exception whose message always says the user token is invalid or expired.
 */
package com.tallavik.android.core;

public class InvalidTokenException extends Exception
{
	public InvalidTokenException()
	{
		super("The user token is invalid or expired");
	}

	private static final long serialVersionUID = 1798773417025135315L;

}
