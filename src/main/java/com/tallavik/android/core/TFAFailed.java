/*
 * Checked exception with a fixed, general message; the reason comes from where it is thrown.
 */
package com.tallavik.android.core;

/**
 * The server refused to send another two-factor code (maximum allowed SMS already sent).
 */
public class TFAFailed extends Exception
{
	private static final long serialVersionUID = -1148624270377264510L;

	public TFAFailed()
	{
		super("Two factor authentication failed.");
	}
}
