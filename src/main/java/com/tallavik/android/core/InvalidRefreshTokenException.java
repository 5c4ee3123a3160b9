/*
 * Checked exception for a rejected refresh token; it carries no message.
 */
package com.tallavik.android.core;

public class InvalidRefreshTokenException extends Exception
{
	private static final long serialVersionUID = -950171774250886835L;
}
