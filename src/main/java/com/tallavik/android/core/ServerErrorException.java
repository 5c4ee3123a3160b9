/*
 * Checked exception for a server-side failure, with either a default or a custom detail message.
 */
package com.tallavik.android.core;

public class ServerErrorException extends Exception
{
	public ServerErrorException()
	{
		super("Server error during request.");
	}

	public ServerErrorException(String strDetailMsg)
	{
		super(strDetailMsg);
	}

	private static final long serialVersionUID = 1251672472341L;
}
