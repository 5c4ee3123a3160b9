/*
 * Checked exception with no fields beyond the message, so the server reply's text is the only
 * detail.
 */
package com.tallavik.android.core;

/**
 * Thrown when the server answers 401 or reports an invalid token. The message carries the
 * server's reply, which callers inspect for the reason.
 */
public class UnauthorizedException extends Exception
{
	private static final long serialVersionUID = 2468120458233316572L;

	public UnauthorizedException(String detailMessage)
	{
		super(detailMessage);
	}
}
