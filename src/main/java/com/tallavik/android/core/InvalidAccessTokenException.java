/*
 * Checked exception for a rejected access token, with an optional detail message.
 */
package com.tallavik.android.core;

public class InvalidAccessTokenException extends Exception
{
	public InvalidAccessTokenException()
	{

	}

	public InvalidAccessTokenException(String strDetailMsg)
	{
		super(strDetailMsg);
	}

	private static final long serialVersionUID = -950171774250886835L;
}
